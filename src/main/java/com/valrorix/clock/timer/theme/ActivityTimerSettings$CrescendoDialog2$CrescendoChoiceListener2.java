/*
 * Stores the crescendo option the user taps in the single-choice list in the settings activity's
 * maxValue. The OK listener later commits that value.
 */
package com.valrorix.clock.timer.theme;

import android.content.DialogInterface;

public class ActivityTimerSettings$CrescendoDialog2$CrescendoChoiceListener2 implements DialogInterface.OnClickListener {
    public final ActivityTimerSettings$CrescendoDialog2 crescendoDialog;

    public ActivityTimerSettings$CrescendoDialog2$CrescendoChoiceListener2(ActivityTimerSettings$CrescendoDialog2 crescendoDialog) {
        super();
        this.crescendoDialog = crescendoDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichOption) {
        // The tapped index (0 to 4) stays pending here and is never saved, so Cancel leaves the
        // stored crescendo unchanged.
        crescendoDialog.settings.maxValue = whichOption;
    }
}
