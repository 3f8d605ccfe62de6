/*
 * Consumes the ViewState produced by loading sleep stories into a BedtimeListFragment. A state
 * with at least one sound and no error updates the fragment's current SleepStoryItem in place: an
 * initial load replaces its list, any other load appends to it, and the adapter is then refreshed.
 * An error state is logged to Crashlytics and shows the fragment's error view. An empty or
 * incomplete state is only logged.
 */
package app.bedtime.ui;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.valrorix.clock.timer.theme.model.Sound;
import com.valrorix.clock.timer.theme.model.Stories;
import com.valrorix.clock.timer.theme.model.Story;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class SleepStoryLoadObserver implements Consumer {
    public final BedtimeListFragment fragment;
    public final BedtimeListFragment.LoadMode loadMode;

    public SleepStoryLoadObserver(final BedtimeListFragment fragment, final BedtimeListFragment.LoadMode loadMode) {
        this.fragment = fragment;
        this.loadMode = loadMode;
    }

    @Override
    public final void accept(final Object o) {
        final BedtimeListFragment fragment = this.fragment;
        final BedtimeListFragment.LoadMode loadMode = this.loadMode;
        final HomeViewModel.ViewState state = (HomeViewModel.ViewState) o;
        final HomeViewModel.HomeItem.SleepStoryItem storyList = state.sleepStory;
        Stories stories;
        Story story;
        Collection sounds;
        boolean hasSounds;
        // Every link from sleepStory down to the story's sound list must be non-null, and the list
        // must be non-empty, for the state to count as usable; otherwise the state goes to the
        // error or logging branch.
        if (storyList != null && (stories = storyList.stories) != null && (story = stories.getStories()) != null
                && (sounds = story.getSounds()) != null) {
            hasSounds = !sounds.isEmpty();
        } else {
            hasSounds = false;
        }
        if (hasSounds && !state.hasError()) {
            fragment.loaded = false;
            fragment.setLoading(false);
            final HomeViewModel.HomeItem.SleepStoryItem loaded = state.sleepStory;
            // The fragment's current item must already be a SleepStoryItem, otherwise this cast throws.
            final HomeViewModel.HomeItem current =
                    (HomeViewModel.HomeItem.SleepStoryItem) fragment.listItem;
            final HomeViewModel.HomeItem.SleepStoryItem currentStories =
                    (HomeViewModel.HomeItem.SleepStoryItem) current;
            // The story metadata is replaced outright, while the sounds are merged into the
            // existing list object rather than swapping it, so anything holding that list sees the
            // update.
            currentStories.stories = loaded == null ? null : loaded.stories;
            // An initial load replaces the list, later loads append to it
            if (loadMode == BedtimeListFragment.LoadMode.Initial) {
                currentStories.sounds.clear();
            }
            final List<Sound> target = currentStories.sounds;
            List<Sound> list = null;
            if (loaded != null) {
                list = loaded.sounds;
            }
            // The loaded item's own sound list is checked separately from the one tested above; if
            // it is missing, an empty list is used and addAll adds nothing.
            if (list == null) {
                list = new ArrayList<>();
            }
            // Example: an initial load of 10 sounds followed by a later load of 10 more leaves 20
            // items, and another Initial load resets it to 10.
            target.addAll(list);
            final RecyclerView.Adapter adapter = fragment.adapter;
            if (adapter != null) {
                // The whole list is redrawn because the change is not reported as an inserted
                // range.
                adapter.notifyDataSetChanged();
            }
        } else if (state.hasError()) {
            // This branch also receives a state that has sounds and an error set, because the
            // first branch requires no error.
            FirebaseCrashlytics.getInstance().log("getSleepStory: " + state.getErrorMessageOrEmpty());
            fragment.setLoading(false);
            fragment.showError();
        } else {
            // A state with no sounds and no error never calls setLoading, so the loading state
            // stays as it was.
            Log.i("BedtimeListFragment", "getSleepStory invalid");
        }
    }
}
