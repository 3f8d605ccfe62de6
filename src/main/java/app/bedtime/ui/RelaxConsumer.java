/*
 * Applies HomeViewModel.ViewState values to a BedtimeListFragment that shows relax sounds. With a
 * non-empty sound list and no error, it turns off loading, swaps the sounds inside listItem in
 * place and redraws the adapter. With an error, it logs to Crashlytics, turns off loading and
 * shows the error view. In any other case it only writes an info log.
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

public final class RelaxConsumer implements Consumer {
    public final BedtimeListFragment owner;

    @Override
    public final void accept(Object p1) {
        BedtimeListFragment fragment = owner;
        int NO_CATATOGORY = BedtimeListFragment.NO_CATEGORY;
        Intrinsics.checkNotNullParameter(fragment, "this$0");

        HomeViewModel.ViewState o = (HomeViewModel.ViewState) p1;

        HomeViewModel.HomeItem.RelaxItem relaxItem = o.relax;
        boolean isSuccessful;
        Collection sounds;
        if (relaxItem != null && (sounds = relaxItem.sounds) != null) {
            isSuccessful = !sounds.isEmpty();
        } else {
            isSuccessful = false;
        }

        if (isSuccessful && !o.hasError()) {
            // Loading is turned off before listItem is checked, so a null listItem throws with the
            // loading indicator already hidden.
            fragment.setLoading(false);

            HomeViewModel.HomeItem.RelaxItem currentRelax = o.relax;
            List newSounds;
            if (currentRelax != null) {
                newSounds = currentRelax.sounds;
            } else {
                newSounds = null;
            }

            if (newSounds == null) {
                newSounds = CollectionsKt.emptyList();
            }

            HomeViewModel.HomeItem listItem = fragment.listItem;

            if (listItem != null) {
                // listItem must be a RelaxItem; any other HomeItem type throws ClassCastException
                // here.
                HomeViewModel.HomeItem.RelaxItem target = (HomeViewModel.HomeItem.RelaxItem) listItem;
                target.sounds.clear();
                // Clearing and refilling keeps the same list object inside listItem, and a null
                // adapter below leaves the list updated but not redrawn.
                target.sounds.addAll(newSounds);

                RecyclerView.Adapter adapter = fragment.adapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("bedtimeListItem");
                throw null;
            }

        } else if (o.hasError()) {
            // Reached whenever hasError is true, even when sounds are present.
            StringBuilder sb = new StringBuilder();
            sb.append("getRelax: ");
            sb.append(o.getErrorMessageOrEmpty());
            String message = sb.toString();

            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.log(message);

            fragment.setLoading(false);
            fragment.showError();
        } else {
            // Null or empty sounds without an error end here, and loading and the list are left as
            // they were.
            Log.i("BedtimeListFragment", "getRelax invalid");
        }
    }

    public RelaxConsumer(BedtimeListFragment owner) {
        this.owner = owner;
    }
}
