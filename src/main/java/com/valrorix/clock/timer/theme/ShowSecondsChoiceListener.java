/*
 * Keeps the shared selected index list in step with the dialog checkboxes. Removal uses
 * Integer.valueOf so remove(Object) deletes the value rather than the element at position i.
 */
package com.valrorix.clock.timer.theme;

import android.content.DialogInterface;

public class ShowSecondsChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    public final ShowSecondsClickListener clickListener;

    public ShowSecondsChoiceListener(ShowSecondsClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i, boolean b) {
        if (b) {
            clickListener.selected.add(i);
        } else if (clickListener.selected.contains(i)) {
            clickListener.selected.remove(Integer.valueOf(i));
        }
    }

}
