/*
 * Receives HomeViewModel.ViewState values for a BedtimeListFragment and copies the meditation
 * categories into the fragment's listItem. A non-empty category list with no error turns off
 * loading, refills listItem's categories in place and redraws the whole adapter. An error,
 * whatever the data, logs a message to Crashlytics, turns off loading and shows the error view. A
 * null or empty category list with no error only writes an info log and leaves loading unchanged.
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

public final class MeditationDataConsumer implements Consumer {
    public final BedtimeListFragment owner;

    @Override
    public final void accept(Object viewState)
    {
        BedtimeListFragment bedtimeListFragment = this.owner;

        int noCategory = BedtimeListFragment.NO_CATEGORY;
        Intrinsics.checkNotNullParameter(bedtimeListFragment, "this$0");
        // Any value that is not a ViewState makes this cast throw ClassCastException.
        HomeViewModel.ViewState state = (HomeViewModel.ViewState) viewState;

        HomeViewModel.HomeItem.MeditationItem meditationItemGroup = state.meditation;
        boolean shouldProceed;
        Collection categories;
        if (meditationItemGroup != null && (categories = meditationItemGroup.categories) != null) {
            shouldProceed = !categories.isEmpty();
        } else {
            shouldProceed = false;
        }

        // For example, three categories and no error take this branch, while three categories with
        // an error take the error branch.
        if (shouldProceed && !state.hasError()) {
            bedtimeListFragment.setLoading(false);

            HomeViewModel.HomeItem.MeditationItem currentItem = state.meditation;
            List items;
            if (currentItem != null) {
                items = currentItem.categories;
            } else {
                items = null;
            }

            if (items == null) {
                items = CollectionsKt.emptyList();
            }

            // listItem must be set and must be a MeditationItem. A null item throws and so does a
            // wrong type.
            HomeViewModel.HomeItem listItem = bedtimeListFragment.listItem;
            if (listItem != null) {
                List targetCategories = ((HomeViewModel.HomeItem.MeditationItem) listItem).categories;
                // The list inside listItem is cleared and refilled, not replaced, so every holder
                // of that list object sees the new categories.
                targetCategories.clear();
                targetCategories.addAll(items);
                RecyclerView.Adapter adapter = bedtimeListFragment.adapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("bedtimeListItem");
                throw null;
            }

        } else if(state.hasError()) {
            StringBuilder sbErrorMessage = new StringBuilder();
            sbErrorMessage.append("getMeditationData: ");
            // The message is the fixed prefix followed by getErrorMessageOrEmpty, so an error
            // without text still logs the prefix alone.
            sbErrorMessage.append(state.getErrorMessageOrEmpty());
            String message = sbErrorMessage.toString();

            FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
            firebaseCrashlytics.log(message);

            bedtimeListFragment.setLoading(false);
            bedtimeListFragment.showError();
        } else {
            Log.i("BedtimeListFragment", "getMeditationData invalid");
        }
    }

    public MeditationDataConsumer(BedtimeListFragment owner) {
        super();
        this.owner = owner;
    }

}
