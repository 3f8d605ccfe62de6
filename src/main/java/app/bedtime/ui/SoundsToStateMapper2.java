package app.bedtime.ui;

import kotlin.collections.CollectionsKt;
import com.valrorix.clock.timer.theme.model.Sound;
import com.valrorix.clock.timer.theme.model.Sounds;

import io.reactivex.rxjava3.functions.Function;

import java.util.List;

/**
 * Maps a Sounds response to a ViewState carrying only a RelaxItem, with every other list and error
 * slot null.
 */
public final class SoundsToStateMapper2 implements Function {
    public static final SoundsToStateMapper2 INSTANCE;

    static {
        INSTANCE = new SoundsToStateMapper2();
    }

    @Override
    public final Object apply(final Object o) {
        final Sounds sounds = (Sounds) o;
        final List<Sound> soundList = sounds.getSounds();
        return new HomeViewModel.ViewState(null, null,
                new HomeViewModel.HomeItem.RelaxItem(CollectionsKt.toMutableList(soundList)),
                null, null, null, null, 123);
    }
}
