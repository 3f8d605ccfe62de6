package app.clock.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;
import com.valrorix.clock.timer.theme.R;
import com.valrorix.clock.timer.theme.ui.alarm_sound.ActivitySoundSelect;

/** SoundSelectClickListener – listener that stops any active sound preview
 *  before opening ActivitySoundSelect where the user selects an alarm sound. */
public final class SoundSelectClickListener implements View.OnClickListener {
    public final ActivitySubAlarm activity;

    @Override
    public final void onClick(View v) {
        ActivitySubAlarm owner = activity;
        // A running preview is stopped before the sound picker opens, so it does not keep playing
        // behind it. The play icon and the flag are reset to match.
        if (owner.playIconActive) {
            owner.stopSoundPreview();
            ImageView playIcon = owner.playIconView;
            // The icon variant depends on darkThemeFlags at index selectedTheme.
            if (AlarmSlots.darkThemeFlags[AlarmSlots.selectedTheme]) {
                playIcon.setImageResource(R.drawable.play_icon_real_white);
            } else {
                playIcon.setImageResource(R.drawable.play_icon_white);
            }
            owner.playIconActive = false;
        }
        owner.startActivity(new Intent(owner, ActivitySoundSelect.class));
    }
    public SoundSelectClickListener(ActivitySubAlarm activity) {
        this.activity = activity;
    }
}
