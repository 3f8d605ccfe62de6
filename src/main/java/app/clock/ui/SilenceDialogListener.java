/*
 * Opens the "silence after" dialog for the sub-alarm screen with the current choice already
 * selected. The labels run from never, through seconds, to minutes. The stored code in
 * AppState.menuItemAltLetterSpacing numbers the minutes first, so a switch translates the code
 * into a list position. Tapping a row goes to AlarmHourSelectListener, OK goes to
 * AlarmSoundConfirmListener, and Cancel just dismisses.
 */
package app.clock.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;
import com.valrorix.clock.timer.theme.R;

import java.util.Objects;

public final class SilenceDialogListener implements View.OnClickListener {

    public final ActivitySubAlarm activity;

    @Override
    public final void onClick(View view) {
        Objects.requireNonNull(activity);
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        // The array order fixes each list position, so reordering the labels means updating the
        // switch below to match.
        CharSequence[] strings = new CharSequence[]{
                /*0*/ activity.getString(R.string.strNever),
                /*1*/ 5 + " " + activity.getString(R.string.seconds_plural_lower),
                /*2*/ 10 + " " + activity.getString(R.string.seconds_plural_lower),
                /*3*/ 15 + " " + activity.getString(R.string.seconds_plural_lower),
                /*4*/ 20 + " " + activity.getString(R.string.seconds_plural_lower),
                /*5*/ 30 + " " + activity.getString(R.string.seconds_plural_lower),
                /*6*/ 45 + " " + activity.getString(R.string.seconds_plural_lower),
                /*7*/ 1 + " " + activity.getString(R.string.minute_singular_lower),
                /*8*/ 2 + " " + activity.getString(R.string.minutes_plural_lower),
                /*9*/ 3 + " " + activity.getString(R.string.minutes_plural_lower),
                /*10*/ 4 + " " + activity.getString(R.string.minutes_plural_lower),
                /*11*/ 5 + " " + activity.getString(R.string.minutes_plural_lower),
                /*12*/ 6 + " " + activity.getString(R.string.minutes_plural_lower),
                /*13*/ 7 + " " + activity.getString(R.string.minutes_plural_lower),
                /*14*/ 8 + " " + activity.getString(R.string.minutes_plural_lower),
                /*15*/ 9 + " " + activity.getString(R.string.minutes_plural_lower),
                /*16*/ 10 + " " + activity.getString(R.string.minutes_plural_lower),
        };
        // 1..10 are minutes, 11..16 the second steps; anything else means "never"
        int idx = 0;
        // For example, a stored 3 selects position 9, "3 minutes", and a stored 13 selects
        // position 3, "15 seconds".
        switch (AppState.menuItemAltLetterSpacing) {
            case 1:
                idx = 7;
                break;
            case 2:
                idx = 8;
                break;
            case 3:
                idx = 9;
                break;
            case 4:
                idx = 10;
                break;
            case 5:
                idx = 11;
                break;
            case 6:
                idx = 12;
                break;
            case 7:
                idx = 13;
                break;
            case 8:
                idx = 14;
                break;
            case 9:
                idx = 15;
                break;
            case 10:
                idx = 16;
                break;
            // Code 11 starts the second steps, so it maps back to position 1, the first seconds
            // label.
            case 11:
                idx = 1;
                break;
            case 12:
                idx = 2;
                break;
            case 13:
                idx = 3;
                break;
            case 14:
                idx = 4;
                break;
            case 15:
                idx = 5;
                break;
            case 16:
                idx = 6;
                break;
        }
        // The second argument is the position whose radio button is shown filled when the dialog
        // opens.
        builder.setSingleChoiceItems(strings, idx, new AlarmHourSelectListener(activity));
        builder.setPositiveButton(activity.getString(R.string.strOK), new AlarmSoundConfirmListener(activity));
        // A null listener means Cancel only closes the dialog and leaves the stored code
        // unchanged.
        builder.setNegativeButton(activity.getString(R.string.strCancel), null);
        builder.setTitle(R.string.silence_after);
        // show() creates the dialog from the builder and displays it in one call.
        builder.show();
    }

    public SilenceDialogListener(ActivitySubAlarm activity) {
        this.activity = activity;
    }
}
