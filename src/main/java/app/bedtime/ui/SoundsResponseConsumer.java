/*
 * Applies HomeViewModel.ViewState values to a BedtimeListFragment that shows the sounds of a
 * meditation. When soundsInMeditation holds at least one sound and there is no error, loading is
 * turned off, the sounds inside listItem are replaced in place and the whole adapter is notified.
 * Any error is logged to Crashlytics with a getSoundsInMeditation prefix, loading is turned off
 * and the error view is shown. A null or empty list without an error only leaves an info log.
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

public final class SoundsResponseConsumer implements Consumer {
    public final BedtimeListFragment owner;

    @Override
    public final void accept(Object p1) {
        BedtimeListFragment fragment = this.owner;
        int noCategory = BedtimeListFragment.NO_CATEGORY;

        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // A value of any other type makes this cast throw ClassCastException.
        HomeViewModel.ViewState state = (HomeViewModel.ViewState) p1;

        HomeViewModel.HomeItem.SoundsInMeditationItem soundsItem = state.soundsInMeditation;
        boolean hasSounds;
        Collection sounds;
        if (soundsItem != null && (sounds = soundsItem.sounds) != null) {
            hasSounds = !sounds.isEmpty();
        } else {
            hasSounds = false;
        }

        if (hasSounds && !state.hasError()) {
            fragment.setLoading(false);

            HomeViewModel.HomeItem.SoundsInMeditationItem current = state.soundsInMeditation;
            List newSounds;
            if (current != null) {
                newSounds = current.sounds;
            } else {
                newSounds = null;
            }

            if (newSounds == null) {
                newSounds = CollectionsKt.emptyList();
            }

            HomeViewModel.HomeItem listItem = fragment.listItem;
            if (listItem == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bedtimeListItem");
                throw null;
            }

            // listItem must be a SoundsInMeditationItem. It is null-checked above, and any other
            // type throws on this cast.
            HomeViewModel.HomeItem.SoundsInMeditationItem target = (HomeViewModel.HomeItem.SoundsInMeditationItem) listItem;
            // Clearing and refilling keeps the same list object inside listItem.
            target.sounds.clear();
            target.sounds.addAll(newSounds);

            RecyclerView.Adapter adapter = fragment.adapter;
            if (adapter != null) {
                // notifyDataSetChanged redraws every row. A null adapter skips it, which leaves
                // the list updated but not redrawn.
                adapter.notifyDataSetChanged();
            }

            return;
        }

        if (state.hasError()) {
            StringBuilder errorMessage = new StringBuilder();
            errorMessage.append("getSoundsInMeditation: ");
            errorMessage.append(state.getErrorMessageOrEmpty());
            String message = errorMessage.toString();
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.log(message);

            fragment.setLoading(false);
            fragment.showError();
        } else {
            Log.i("BedtimeListFragment", "getSoundsInMeditation: invalid");
        }
    }

    public SoundsResponseConsumer(BedtimeListFragment owner) {
        super();
        this.owner = owner;
    }
}
