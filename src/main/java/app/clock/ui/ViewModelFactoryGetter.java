package app.clock.ui;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;

import h.q.a.a;
import h.q.b.j_2;
import h.q.b.k_2;

    public final class ViewModelFactoryGetter extends k_2 implements a {
        public final Fragment $this_viewModels;

        /**
         * Supplies the activity's default factory; runs on first access, so the fragment must be
         * attached then.
         */
        @Override
        public Object a() {
            ComponentActivity activity = this.$this_viewModels.requireActivity();
            j_2.e(activity, "requireActivity()");
            return activity.getDefaultViewModelProviderFactory();
        }

        public ViewModelFactoryGetter(Fragment fragment) {
            super(0);
            this.$this_viewModels = fragment;
        }
    }
