package app.bedtime.ui;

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
        // The sounds go into the fifth slot as a TherapySoundList, not into the plain sound-list
        // slot, and all other slots stay null.
        return new BedtimeListViewModel.ViewState(null, null, null, null,
                new BedtimeListViewModel.BedtimeListItem.TherapySoundList(h.m.c_2.i(soundList)),
                null, null, 111);
    }
}
