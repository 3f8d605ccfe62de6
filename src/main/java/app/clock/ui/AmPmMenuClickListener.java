/*
 * Opens a popup with AM and PM entries labelled with the given texts. Choosing AM sets
 * AppState.isMenuItemAltDisabled to false and choosing PM sets it to true; either way the chosen
 * text is shown in textView.
 */
package app.clock.ui;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;
import com.valrorix.clock.timer.theme.R;

public class AmPmMenuClickListener implements View.OnClickListener {
    public final Context context;
    public final String amText, pmText;
    public final TextView textView;

    public AmPmMenuClickListener(ActivitySubAlarm alarm, Context context, String amText, String pmText, TextView textView) {
        this.context = context;
        this.amText = amText;
        this.pmText = pmText;
        this.textView = textView;
    }

    @Override
    public void onClick(View view) {
        // A new popup is built on every click and anchored to the clicked view.
        PopupMenu popupMenu = new PopupMenu(context, view);
        popupMenu.getMenuInflater().inflate(R.menu.ampm_menu, popupMenu.getMenu());

        Menu menu = popupMenu.getMenu();
        menu.findItem(R.id.menuAM).setTitle(amText);
        menu.findItem(R.id.menuPM).setTitle(pmText);
        popupMenu.show();

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // The item ids are tested separately. Any other id leaves the state unchanged and
                // still returns true.
                if (menuItem.getItemId() == R.id.menuAM) {
                    AppState.isMenuItemAltDisabled = false;
                    textView.setText(amText);
                }
                if (menuItem.getItemId() == R.id.menuPM) {
                    AppState.isMenuItemAltDisabled = true;
                    textView.setText(pmText);
                }
                return true;
            }
        });
    }
}
