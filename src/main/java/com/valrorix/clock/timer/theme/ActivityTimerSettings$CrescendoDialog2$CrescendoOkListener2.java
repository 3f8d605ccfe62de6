/*
 * When OK is pressed, commits the pending crescendo choice. It copies the choice into the shared
 * AlarmSlots field, shows its label text and saves the timer preferences.
 */
package com.valrorix.clock.timer.theme;

import android.content.DialogInterface;
import android.view.View;

import app.clock.ui.AlarmSlots;
import app.clock.ui.SettingsStore;

public class ActivityTimerSettings$CrescendoDialog2$CrescendoOkListener2 implements DialogInterface.OnClickListener {
    public final ActivityTimerSettings$CrescendoDialog2 crescendoDialog;
    public final View label;

    public ActivityTimerSettings$CrescendoDialog2$CrescendoOkListener2(ActivityTimerSettings$CrescendoDialog2 crescendoDialog, View label) {
        super();
        this.crescendoDialog = crescendoDialog;
        this.label = label;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // maxValue holds the last tapped index, or, if nothing was tapped, the stored index seeded
        // when the dialog opened.
        AlarmSlots.menuItemAltTickIndex = this.crescendoDialog.settings.maxValue;
        this.crescendoDialog.label.setText(this.crescendoDialog.settings.getCrescendoLabel(this.crescendoDialog.settings.maxValue));
        // label is the view that opened the dialog and is used here only for its Context.
        SettingsStore.saveTimerPrefs(this.label.getContext());
    }
}
