/*
 * Shows the time goal popup anchored to the clicked view and hands the user's choice to
 * ModeMenuItemListener for the activity.
 */
package app.clock.ui;

import android.view.View;
import android.widget.PopupMenu;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;
import com.valrorix.clock.timer.theme.R;

import java.util.Objects;

/**
 * Shows the time goal popup menu unless it is disabled.
 */
public final class TimeGoalMenuClickListener implements View.OnClickListener {
    public final ActivitySubAlarm activity;

    public TimeGoalMenuClickListener(ActivitySubAlarm activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ActivitySubAlarm activity = this.activity;
        Objects.requireNonNull(activity);
        // When AppState.isMenuItemAltHidden is true, the click does nothing.
        if (!AppState.isMenuItemAltHidden) {
            PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
            popupMenu.getMenuInflater().inflate(R.menu.timegoal_menu, popupMenu.getMenu());
            popupMenu.show();
            popupMenu.getMenu();
            popupMenu.setOnMenuItemClickListener(new ModeMenuItemListener(activity));
        }
    }
}
