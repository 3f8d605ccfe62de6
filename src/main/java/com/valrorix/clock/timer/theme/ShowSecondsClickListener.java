/*
 * Opens the seconds dialog with its checkboxes bound directly to AppState.menuItemEnabled.
 * Android's multi-choice list writes each click into that array, while ShowSecondsChoiceListener
 * mirrors the clicks into the shared selected list. OK hands the result to ShowSecondsOkListener,
 * and Cancel restores both the array and the list from copies taken when the dialog opened.
 */
package com.valrorix.clock.timer.theme;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.clock.ui.AppState;

import java.util.ArrayList;

public class ShowSecondsClickListener implements View.OnClickListener {

    public final ActivityDreamSettings settings;
    public final CharSequence[] choiceItems;
    public final ArrayList selected;
    public final String[] labels;
    public final TextView valueView;

    public ShowSecondsClickListener(ActivityDreamSettings settings, CharSequence[] items, ArrayList<Integer> selected, String[] items2, TextView modeValue2) {
        this.settings = settings;
        choiceItems = items;
        this.selected = selected;
        labels = items2;
        valueView = modeValue2;
    }

    @Override
    public void onClick(View view) {
        // The snapshots are taken on every open, so Cancel undoes only the clicks made in this
        // dialog session.
        final boolean[] savedEnabled = AppState.menuItemEnabled.clone();
        final ArrayList savedSelected = new ArrayList(selected);
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setTitle(R.string.show_seconds)
                .setMultiChoiceItems(choiceItems, AppState.menuItemEnabled, new ShowSecondsChoiceListener(this))
                .setPositiveButton(settings.getString(R.string.strOK), new ShowSecondsOkListener(this))
                .setNegativeButton(settings.getString(R.string.strCancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The array is copied back in place because the dialog and AppState share
                        // that same array object.
                        System.arraycopy(savedEnabled, 0, AppState.menuItemEnabled, 0, savedEnabled.length);
                        selected.clear();
                        selected.addAll(savedSelected);
                    }
                })
                .create();
        builder.show();
    }

}
