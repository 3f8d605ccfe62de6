/*
 * Applies the ViewState produced by loading sleep therapy sounds to a BedtimeListFragment. A
 * non-empty sound list with no error turns loading off, replaces the contents of the fragment's
 * current SoundsInSleepTherapyItem and refreshes the adapter. An error is logged to Crashlytics
 * and shown, and anything else is only logged.
 */
package app.bedtime.ui;

import kotlin.collections.CollectionsKt;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.Collection;
import java.util.List;

public final class SleepTherapyLoadObserver implements Consumer {
    public final BedtimeListFragment fragment;

    public SleepTherapyLoadObserver(final BedtimeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(final Object o) {
        final BedtimeListFragment fragment = this.fragment;
        final HomeViewModel.ViewState state = (HomeViewModel.ViewState) o;
        final HomeViewModel.HomeItem.SoundsInSleepTherapyItem therapyList = state.soundInSleepTherapy;
        Collection items;
        boolean hasItems;
        // A null item, a null list and an empty list all count as no data; with no error either,
        // the state is only logged and setLoading is not called.
        if (therapyList != null && (items = therapyList.sounds) != null) {
            hasItems = !items.isEmpty();
        } else {
            hasItems = false;
        }
        if (hasItems && !state.hasError()) {
            fragment.setLoading(false);
            final HomeViewModel.HomeItem.SoundsInSleepTherapyItem loaded = state.soundInSleepTherapy;
            List list;
            if (loaded == null) {
                list = null;
            } else {
                list = loaded.sounds;
            }
            if (list == null) {
                list = CollectionsKt.emptyList();
            }
            // The cast requires the fragment's listItem to already be a SoundsInSleepTherapyItem;
            // any other item type throws ClassCastException.
            final HomeViewModel.HomeItem.SoundsInSleepTherapyItem current =
                    (HomeViewModel.HomeItem.SoundsInSleepTherapyItem) fragment.listItem;
            // Clearing before addAll makes each load a full replacement: a list of 8 followed by a
            // load of 5 leaves 5.
            current.sounds.clear();
            current.sounds.addAll(list);
            final RecyclerView.Adapter adapter = fragment.adapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else if (state.hasError()) {
            // A state that has items but also carries an error is reported here and is not shown
            // as data.
            FirebaseCrashlytics.getInstance().log("getSoundInSleepTherapy: " + state.getErrorMessageOrEmpty());
            fragment.setLoading(false);
            fragment.showError();
        } else {
            Log.i("BedtimeListFragment", "getSoundInSleepTherapy: invalid");
        }
    }
}
