/*
 * An Rx mapping function that turns loaded Stories into a ViewState. Its only set field is a
 * SleepStoryItem holding the data plus a mutable copy of the stories' sounds. Changes to that copy
 * do not reach the list inside the data.
 */
package app.bedtime.ui;

import kotlin.collections.CollectionsKt;
import com.valrorix.clock.timer.theme.model.Stories;

import io.reactivex.rxjava3.functions.Function;

public final class StoriesToStateMapper implements Function<Stories, HomeViewModel.ViewState> {
    
    public static final StoriesToStateMapper INSTANCE = new StoriesToStateMapper();

    /**
     * data.getStories() must not be null here. The mask 125 is binary 1111101, so only bit 1 is
     * clear and only the second argument, the item, is kept.
     */
    @Override
    public final HomeViewModel.ViewState apply(Stories data) {
        // 125: default-argument mask, only the sleep story item is set
        return new HomeViewModel.ViewState(null, new HomeViewModel.HomeItem.SleepStoryItem(data, CollectionsKt.toMutableList(data.getStories().getSounds())), null, null, null, null, null, 125);
    }
}
