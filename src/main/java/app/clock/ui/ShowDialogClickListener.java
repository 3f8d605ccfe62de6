/*
 * Click handler for the background selection screen that opens a new AccentColorFragment, tagged
 * "dialog", through the activity's fragment manager on each click.
 */
package app.clock.ui;

import android.view.View;

import com.valrorix.clock.timer.theme.ActivityBackgroundSelect;

public final class ShowDialogClickListener implements View.OnClickListener {
    public final ActivityBackgroundSelect activity;

    public ShowDialogClickListener(ActivityBackgroundSelect activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        new AccentColorFragment().show(this.activity.getFragmentManager(), "dialog");
    }
}
