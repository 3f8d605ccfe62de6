/*
 * Handles a dialog click in ActivitySubAlarm. It stores the current AlarmSlots.yearIndex as the
 * alarm's difficulty in menuItemAltEnd, refreshes the editor's views and marks AlarmSlots as
 * loaded. It then shows the level's name as the summary of option 3.
 */
package app.clock.ui;

import android.content.DialogInterface;
import android.media.MediaPlayer;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;
import com.valrorix.clock.timer.theme.MyApplication;
import com.valrorix.clock.timer.theme.R;

public class DifficultyChoiceListener2 implements DialogInterface.OnClickListener {
    public final ActivitySubAlarm activity;

    public DifficultyChoiceListener2(ActivitySubAlarm activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AlarmSlots.menuItemAltEnd = AlarmSlots.yearIndex;
        ActivitySubAlarm activitySubAlarm = activity;
        MediaPlayer mediaPlayer = ActivitySubAlarm.mediaPlayer;
        activitySubAlarm.refreshViews();
        AlarmSlots.isLoaded = true;
        // yearIndex values 0 to 4 map to the None, Easy, Medium, Hard and very-hard strings; any
        // other value gives an empty summary.
        String string2 = AlarmSlots.yearIndex == 0 ? MyApplication.appContext.getString(R.string.strNone) : AlarmSlots.yearIndex == 1 ? MyApplication.appContext.getString(R.string.strEasy) : AlarmSlots.yearIndex == 2 ? MyApplication.appContext.getString(R.string.strMedium) : AlarmSlots.yearIndex == 3 ? MyApplication.appContext.getString(R.string.strHard) : AlarmSlots.yearIndex == 4 ? MyApplication.appContext.getString(R.string.very_hard) : "";
        AppUtils.setOptionSummary(activitySubAlarm, 3, string2);
    }
}
