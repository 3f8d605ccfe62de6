/*
 * Supplies the host activity's ViewModelStore to a fragment's lazy view model, so the model is
 * kept in, and shared through, the activity rather than the fragment. invoke calls
 * requireActivity, which throws IllegalStateException if the fragment has no activity, and returns
 * that activity's store.
 */
package app.clock.ui;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;

import androidx.lifecycle.ViewModelStore;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

    public final class ViewModelStoreGetter extends Lambda implements Function0 {
        public final Fragment $this_viewModels;

        @Override
        public Object invoke() {
            ComponentActivity componentActivity = this.$this_viewModels.requireActivity();
            Intrinsics.checkNotNullExpressionValue(componentActivity, "requireActivity()");
            ViewModelStore viewModelStore = componentActivity.getViewModelStore();
            Intrinsics.checkNotNullExpressionValue(viewModelStore, "requireActivity().viewModelStore");
            return viewModelStore;
        }

        public ViewModelStoreGetter(Fragment fragment) {
            super(0);
            this.$this_viewModels = fragment;
        }
    }
