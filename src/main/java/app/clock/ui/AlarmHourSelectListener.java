package app.clock.ui;

import android.content.DialogInterface;
import android.media.MediaPlayer;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;

import java.util.Objects;

/**
 * Selection handler for a single-choice dialog in the alarm editor.
 *
 * <p>Maps the chosen item to a value and stores it in
 * {@link ActivitySubAlarm#selectedValue}.
 */
public class AlarmHourSelectListener implements DialogInterface.OnClickListener {

    public final ActivitySubAlarm activity;

    public AlarmHourSelectListener(ActivitySubAlarm activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivitySubAlarm activity = this.activity;
        MediaPlayer player = ActivitySubAlarm.previewPlayer;
        Objects.requireNonNull(activity);

        // Items 1-6 map to 11-16, items 7-16 to 1-10, anything else to 0
        activity.selectedValue = mapPreset(which);
    }

    /**
     * Items 1-6 add 10 and items 7-16 subtract 6; for example, 9 gives 3. Item 0, negative button
     * codes and indexes above 16 all give 0, so a stored 0 cannot tell these cases apart.
     */
    private static int mapPreset(int event) {
        switch (event) {
            case 1:  return 11;
            case 2:  return 12;
            case 3:  return 13;
            case 4:  return 14;
            case 5:  return 15;
            case 6:  return 16;
            case 7:  return 1;
            case 8:  return 2;
            case 9:  return 3;
            case 10: return 4;
            case 11: return 5;
            case 12: return 6;
            case 13: return 7;
            case 14: return 8;
            case 15: return 9;
            case 16: return 10;
            default: return 0;
        }
    }
}
