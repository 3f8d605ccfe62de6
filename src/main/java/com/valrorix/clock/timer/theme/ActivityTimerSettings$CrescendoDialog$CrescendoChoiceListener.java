package com.valrorix.clock.timer.theme;

import android.content.DialogInterface;

public class ActivityTimerSettings$CrescendoDialog$CrescendoChoiceListener implements DialogInterface.OnClickListener {
    public final ActivityTimerSettings$CrescendoDialog crescendoDialog;

    public ActivityTimerSettings$CrescendoDialog$CrescendoChoiceListener(ActivityTimerSettings$CrescendoDialog crescendoDialog) {
        super();
        this.crescendoDialog = crescendoDialog;
    }

    /**
     * Records the tapped row, 0 to 4, in settings.maxValue. Nothing is stored until OK is pressed.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.crescendoDialog.settings.maxValue = which;
    }
}
