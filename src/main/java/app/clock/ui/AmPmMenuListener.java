/*
 * Handles a pick in an AM/PM popup menu by storing in the shared AppState flag whether PM was
 * chosen and showing the matching text in the given view.
 */
package app.clock.ui;

import android.media.MediaPlayer;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;
import com.valrorix.clock.timer.theme.R;

/**
 * Listener for selecting AM or PM in a popup menu.
 * Stores whether PM was chosen and shows the matching label.
 */
public final class AmPmMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final TextView textView;
    public final String amText;
    public final String pmText;

    public AmPmMenuListener(TextView textView, String am, String pm) {
        this.textView = textView;
        this.amText = am;
        this.pmText = pm;
    }

    /**
     * The item id is tested by two separate ifs, so any other id leaves the flag and text
     * unchanged, yet true is still returned to mark the click as handled.
     */
    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        TextView tv = this.textView;
        String am = this.amText;
        String pm = this.pmText;

        MediaPlayer mp = ActivitySubAlarm.mediaPlayer;

        if (item.getItemId() == R.id.menuAM) {
            AppState.isMenuItemAltDisabled = false;
            tv.setText(am);
        }

        if (item.getItemId() == R.id.menuPM) {
            AppState.isMenuItemAltDisabled = true;
            tv.setText(pm);
        }

        return true;
    }
}
