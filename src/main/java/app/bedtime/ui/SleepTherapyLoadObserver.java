package app.bedtime.ui;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.Collection;
import java.util.List;

/**
 * Replaces the fragment's sleep-therapy items with the loaded ones; there is no append mode here.
 */
public final class SleepTherapyLoadObserver implements Consumer {
    public final BedtimeListFragment fragment;

    public SleepTherapyLoadObserver(final BedtimeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(final Object o) {
        final BedtimeListFragment fragment = this.fragment;
        final BedtimeListViewModel.ViewState state = (BedtimeListViewModel.ViewState) o;
        final BedtimeListViewModel.BedtimeListItem.SleepTherapyList therapyList = state.sleepTherapyList;
        Collection items;
        boolean hasItems;
        if (therapyList != null && (items = therapyList.items) != null) {
            hasItems = !items.isEmpty();
        } else {
            hasItems = false;
        }
        // An empty or missing list without an error is only logged. The old items stay and the
        // loading indicator is left as it is.
        if (hasItems && !state.isError()) {
            fragment.showLoading(false);
            final BedtimeListViewModel.BedtimeListItem.SleepTherapyList loaded = state.sleepTherapyList;
            List list;
            if (loaded == null) {
                list = null;
            } else {
                list = loaded.items;
            }
            if (list == null) {
                list = h.m.e_2.c;
            }
            final BedtimeListViewModel.BedtimeListItem.SleepTherapyList current =
                    (BedtimeListViewModel.BedtimeListItem.SleepTherapyList) fragment.bedtimeListItem;
            current.items.clear();
            current.items.addAll(list);
            final RecyclerView.Adapter adapter = fragment.adapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else if (state.isError()) {
            FirebaseCrashlytics.getInstance().log("getSoundInSleepTherapy: " + state.getErrorMessage());
            fragment.showLoading(false);
            fragment.showError();
        } else {
            Log.i("BedtimeListFragment", "getSoundInSleepTherapy: invalid");
        }
    }
}
