package app.clock.ui;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;

import c.r.j0;
import h.q.a.a;
import h.q.b.j_2;
import h.q.b.k_2;

    /**
     * Supplies the activity's ViewModelStore, so the view model outlives this fragment and is
     * shared by the activity. requireActivity throws when detached.
     */
    public final class ViewModelStoreGetter extends k_2 implements a {
        public final Fragment $this_viewModels;

        @Override
        public Object a() {
            ComponentActivity componentActivity = this.$this_viewModels.requireActivity();
            j_2.e(componentActivity, "requireActivity()");
            j0 viewModelStore = componentActivity.getViewModelStore();
            j_2.e(viewModelStore, "requireActivity().viewModelStore");
            return viewModelStore;
        }

        public ViewModelStoreGetter(Fragment fragment) {
            super(0);
            this.$this_viewModels = fragment;
        }
    }
