/*
 * Opens a popup menu anchored on the tapped view, with two entries titled by the given labels, and
 * hands the user's choice to an AmPmMenuListener built from the same label view and labels.
 */
package app.clock.ui;

import android.media.MediaPlayer;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;
import com.valrorix.clock.timer.theme.R;

/** AmPmMenuClickListener2 – shows an AM/PM popup menu titled with the given labels;
 *  the chosen item is handled by AmPmMenuListener for the label view. */
public final class AmPmMenuClickListener2 implements View.OnClickListener {
    public final String amLabel;
    public final String pmLabel;

    public final TextView label;

    @Override
    public final void onClick(View v) {
        String amLabel = this.amLabel;
        String pmLabel = this.pmLabel;
        TextView label = this.label;
        MediaPlayer mediaPlayer = ActivitySubAlarm.mediaPlayer;
        PopupMenu popup = new PopupMenu(v.getContext(), v);
        popup.getMenuInflater().inflate(R.menu.ampm_menu, popup.getMenu());
        Menu menu = popup.getMenu();
        // The titles from ampm_menu are replaced by the constructor's labels, so the menu shows
        // whatever text the caller supplies.
        menu.findItem(R.id.menuAM).setTitle(amLabel);
        menu.findItem(R.id.menuPM).setTitle(pmLabel);
        popup.show();
        // The listener is attached after show(); this still works because item clicks only arrive
        // later, from user input.
        popup.setOnMenuItemClickListener(new AmPmMenuListener(label, amLabel, pmLabel));
    }
    public AmPmMenuClickListener2(String amLabel, String pmLabel, TextView label) {
        this.amLabel = amLabel;
        this.pmLabel = pmLabel;
        this.label = label;
    }
}
