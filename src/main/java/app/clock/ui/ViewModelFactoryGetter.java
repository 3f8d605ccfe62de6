/*
 * Supplies the host activity's default ViewModel factory to a fragment's lazy view model, as a
 * Kotlin no-argument function. invoke calls requireActivity, which throws IllegalStateException if
 * the fragment is not attached to an activity.
 */
package app.clock.ui;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

    public final class ViewModelFactoryGetter extends Lambda implements Function0 {
        public final Fragment $this_viewModels;

        @Override
        public Object invoke() {
            ComponentActivity activity = this.$this_viewModels.requireActivity();
            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
            return activity.getDefaultViewModelProviderFactory();
        }

        public ViewModelFactoryGetter(Fragment fragment) {
            super(0);
            this.$this_viewModels = fragment;
        }
    }
