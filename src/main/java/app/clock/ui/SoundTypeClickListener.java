/*
 * Opens a single-choice dialog of seven sound types for the timer settings activity, after first
 * calling its resetPlayButton. The preselected row is AppState.menuItemGroup. Choices go to
 * TimerSettingsPickerListener, OK goes to TonePickerClickListener along with the clicked view, and
 * Cancel only closes the dialog.
 */
package app.clock.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.valrorix.clock.timer.theme.ActivityTimerSettings;
import com.valrorix.clock.timer.theme.R;

public final class SoundTypeClickListener implements View.OnClickListener {
    public final ActivityTimerSettings activity;
    public SoundTypeClickListener(ActivityTimerSettings activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View view) {
        ActivityTimerSettings this_ = this.activity;
        this_.resetPlayButton();
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        // The item order fixes the indices: 0 silent, 1 ringtone, 2 music, 3 online radio, 4 loud
        // tones, 5 timer tones, 6 music box.
        builder.setSingleChoiceItems(new CharSequence[]{this_.getString(R.string.strAlarmOptionSoundTypeSilent), this_.getString(R.string.strAlarmOptionSoundTypeRingtone), this_.getString(R.string.strAlarmOptionSoundTypeMusic), this_.getString(R.string.strAlarmOptionSoundTypeOnlineRadio), this_.getString(R.string.loud_tones), this_.getString(R.string.timer_tones), this_.getString(R.string.music_box)}, AppState.menuItemGroup, new TimerSettingsPickerListener(this_));
        builder.setPositiveButton(R.string.strOK, new TonePickerClickListener(this_, view));
        builder.setNegativeButton(R.string.strCancel, null);
        builder.setTitle(R.string.selectSoundType);
        builder.show();
    }
}
