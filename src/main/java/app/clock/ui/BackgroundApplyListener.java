/*
 * Applies the background picked on the selection screen. It copies
 * ActivityBackgroundSelect.selectedBackgroundIndex into AppState.appliedBackground, closes the
 * activity, refreshes widgets and shows a confirmation toast.
 */
package app.clock.ui;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.valrorix.clock.timer.theme.ActivityBackgroundSelect;

import java.util.Objects;

public final class BackgroundApplyListener implements View.OnClickListener {
    public final ActivityBackgroundSelect activity;

    public BackgroundApplyListener(ActivityBackgroundSelect activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ActivityBackgroundSelect activity = this.activity;
        Objects.requireNonNull(activity);
        AppState.appliedBackground = ActivityBackgroundSelect.selectedBackgroundIndex;

        // finish only schedules the close, so the activity still works as a context for the widget
        // refresh and the toast below.
        activity.finish();

        Log.d("selectbackground", "click Apply background");

        AppUtils.refreshWidgets(null, activity);

        // Uses the application context so the toast outlives the finishing activity.
        Toast toast = Toast.makeText(activity.getApplicationContext(), "The background is set",
                Toast.LENGTH_LONG);
        toast.show();

    }
}
