/*
 * Applies the seconds dialog's selection when OK is pressed. A non-empty selection rebuilds
 * AppState.menuItemEnabled and the summary text from the shared list. An empty one shows the
 * "none" string and leaves the array as the dialog clicks left it.
 */
package com.valrorix.clock.timer.theme;

import android.content.DialogInterface;

import app.util.StringHelper;
import app.clock.ui.AppState;

public class ShowSecondsOkListener implements DialogInterface.OnClickListener {

    public final ShowSecondsClickListener clickListener;

    public ShowSecondsOkListener(ShowSecondsClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        if (clickListener.selected.size() != 0) {
            for (int l = 0; l < 2; l++) {
                // Clearing both entries first means only indices still in the list end up enabled.
                AppState.menuItemEnabled[l] = false;
            }
            Object[] ar = clickListener.selected.toArray();
            String hr = "";
            // Labels follow the order in which entries were picked, so a list of [1, 0] gives
            // "digital, analog" before the trailing ", " is dropped.
            for (int l = 0; l < clickListener.selected.size(); l++) {
                AppState.menuItemEnabled[(int) ar[l]] = true;
                hr = StringHelper.appendAndBuild(StringHelper.startBuilder(hr), (String) clickListener.labels[(int) ar[l]], ", ");
            }
            hr = StringHelper.dropLast(hr, 2, 0);
            clickListener.valueView.setText(hr);
        } else if (clickListener.selected.size() == 2) {
            clickListener.valueView.setText(clickListener.settings.getString(R.string.strAnalogClock) + ", " + clickListener.settings.getString(R.string.digital_clock));
        } else if (clickListener.selected.size() == 0) {
            clickListener.valueView.setText(clickListener.settings.getString(R.string.strNone));
        }

    }

}
