/*
 * Applies HomeViewModel.ViewState values to a BedtimeListFragment that shows sleep therapy
 * categories. Non-empty categories with no error turn off loading, refill the categories inside
 * listItem in place and redraw the adapter, then return early. An error logs a prefixed message to
 * Crashlytics, turns off loading and shows the error view. Empty or missing categories without an
 * error only log at info level.
 */
package app.bedtime.ui;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.Collection;
import java.util.List;

public final class SleepTherapyConsumer implements Consumer {
    public final BedtimeListFragment owner;

    @Override
    public final void accept(Object viewState) {
        BedtimeListFragment fragment = this.owner;
        int noCategory = BedtimeListFragment.NO_CATEGORY;

        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Any value that is not a ViewState makes this cast throw ClassCastException.
        HomeViewModel.ViewState state = (HomeViewModel.ViewState) viewState;

        HomeViewModel.HomeItem.SleepTherapyItem sleepTherapy = state.sleepTherapy;
        boolean isSuccessful;
        Collection categories;
        if (sleepTherapy != null && (categories = sleepTherapy.categories) != null) {
            isSuccessful = !categories.isEmpty();
        } else {
            isSuccessful = false;
        }

        // For example, an empty category list with no error skips this branch and, because
        // hasError is false, ends at the info log.
        if (isSuccessful && !state.hasError()) {
            fragment.setLoading(false);

            HomeViewModel.HomeItem.SleepTherapyItem current = state.sleepTherapy;
            List items;
            if (current != null) {
                items = current.categories;
            } else {
                items = null;
            }

            if (items == null) {
                items = CollectionsKt.emptyList();
            }

            HomeViewModel.HomeItem bedtimeItem = fragment.listItem;
            // A null listItem throws naming bedtimeListItem, after loading has already been turned
            // off.
            if (bedtimeItem == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bedtimeListItem");
                throw null;
            }

            // listItem must be a SleepTherapyItem, or this cast throws ClassCastException.
            sleepTherapy = (HomeViewModel.HomeItem.SleepTherapyItem) bedtimeItem;
            sleepTherapy.categories.clear();
            sleepTherapy.categories.addAll(items);

            RecyclerView.Adapter adapter = fragment.adapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            // Returning here keeps the error check below from running for a successful state.
            return;
        }

        if (state.hasError()) {
            StringBuilder errorMessage = new StringBuilder();
            errorMessage.append("getSleepTherapy: ");
            errorMessage.append(state.getErrorMessageOrEmpty());
            String message = errorMessage.toString();
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.log(message);

            fragment.setLoading(false);
            fragment.showError();
        } else {
            Log.i("BedtimeListFragment", "getSleepTherapy: invalid");
        }
    }

    public SleepTherapyConsumer(BedtimeListFragment owner) {
        super();
        this.owner = owner;
    }


}
