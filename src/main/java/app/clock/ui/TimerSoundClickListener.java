/*
 * On click, shows a SwipeController dialog that lists the fragment's current sound. The dialog is
 * given the stored TIMER_SOUND_KEY value, or 1800000 when that value is unset.
 */
package app.clock.ui;

import android.view.View;

import app.bedtime.ui.BedtimeListTabViewModel;
import app.bedtime.ui.SwipeController;

import com.valrorix.clock.timer.theme.model.Sound;

public final class TimerSoundClickListener implements View.OnClickListener {

    public final BedtimeFragment fragment;

    @Override
    public final void onClick(View it) {
        int idx = BedtimeFragment.INITIAL_INDEX;
        Sound sound = fragment.sound;
        // With no sound on the fragment, the click does nothing.
        if (sound != null) {
            // The list always holds exactly one item, wrapping the current sound.
            new SwipeController(0, AlarmUtils.singletonList(new BedtimeListTabViewModel.ListItem.SoundItem(sound)), true, fragment.getViewModel().preferences.getLong("TIMER_SOUND_KEY", 1800000L)).show(fragment.getParentFragmentManager(), "");
        }
    }

    public TimerSoundClickListener(BedtimeFragment fragment) {
        this.fragment = fragment;
    }
}
