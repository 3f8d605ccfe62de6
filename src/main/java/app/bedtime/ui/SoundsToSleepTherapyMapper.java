package app.bedtime.ui;

import kotlin.collections.CollectionsKt;
import com.valrorix.clock.timer.theme.model.Sound;
import com.valrorix.clock.timer.theme.model.Sounds;

import io.reactivex.rxjava3.functions.Function;

import java.util.List;

public final class SoundsToSleepTherapyMapper implements Function {
    public static final SoundsToSleepTherapyMapper INSTANCE;

    static {
        INSTANCE = new SoundsToSleepTherapyMapper();
    }

    @Override
    public final Object apply(final Object o) {
        final Sounds sounds = (Sounds) o;
        final List<Sound> soundList = sounds.getSounds();
        // The sounds go into the fifth slot as a SoundsInMeditationItem, not into the plain sound-list
        // slot, and all other slots stay null.
        return new HomeViewModel.ViewState(null, null, null, null,
                new HomeViewModel.HomeItem.SoundsInMeditationItem(CollectionsKt.toMutableList(soundList)),
                null, null, 111);
    }
}
