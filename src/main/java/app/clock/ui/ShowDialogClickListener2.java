/*
 * Opens a time-entry dialog for a tapped row. When neither menuItemAltFlags nor
 * menuItemAltEnabledFlags is set for the row, it copies three of the row's values and its index
 * into AlarmSlots globals, then shows a TimePickerFragment if isListSorted is set and a
 * NumpadFragment otherwise, each under the tag "dialog". A row with either flag set ignores the
 * tap.
 */
package app.clock.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.view.View;

/** ShowDialogClickListener2 – unless either flag of the tapped timer row is set, stores the row's
 *  values and shows a TimePickerFragment or a NumpadFragment, depending on a global flag. */
public final class ShowDialogClickListener2 implements View.OnClickListener {
    public final AlarmAdapterHelper.AlarmViewHolder holder;

    @Override
    public final void onClick(View v) {
        // A negative adapter position, from an unbound holder, is clamped to row 0 before it
        // indexes the flag arrays.
        int position = this.holder.getAdapterPosition();
        if (position < 0) {
            position = 0;
        }
        if (!AlarmSlots.menuItemAltFlags[position] && !AlarmSlots.menuItemAltEnabledFlags[position]) {
            // The position is read again here instead of being reused, with the same clamp.
            int position2 = this.holder.getAdapterPosition();
            if (position2 < 0) {
                position2 = 0;
            }
            // These globals are set before either dialog is created, so any code that reads them
            // during the dialog sees this row; minuteOfHour receives the row index itself.
            AlarmSlots.selectedTabIndex = AlarmSlots.menuItemAltCounts[position2];
            AlarmSlots.volumeLevel = AlarmSlots.menuItemAltTotals[position2];
            AlarmSlots.repeatMode = AlarmSlots.menuItemAltRanks[position2];
            AlarmSlots.minuteOfHour = position2;
            if (AlarmSlots.isListSorted) {
                // isGridRefreshing is set only on the TimePickerFragment path.
                AlarmSlots.isGridRefreshing = true;
                FragmentTransaction transaction2 = ((Activity) this.holder.helper.context).getFragmentManager().beginTransaction();
                // Any fragment already tagged "dialog" is removed in the same transaction before
                // the new one is shown; the NumpadFragment path below repeats this.
                Fragment prev = ((Activity) this.holder.helper.context).getFragmentManager().findFragmentByTag("dialog");
                if (prev != null) {
                    transaction2.remove(prev);
                }
                transaction2.addToBackStack(null);
                DialogFragment dialog = new TimePickerFragment();
                dialog.show(transaction2, "dialog");
                // Returning here keeps the NumpadFragment block from also running.
                return;
            }
            FragmentTransaction transaction = ((Activity) this.holder.helper.context).getFragmentManager().beginTransaction();
            Fragment prev2 = ((Activity) this.holder.helper.context).getFragmentManager().findFragmentByTag("dialog");
            if (prev2 != null) {
                transaction.remove(prev2);
            }
            transaction.addToBackStack(null);
            DialogFragment dialog2 = new NumpadFragment();
            dialog2.show(transaction, "dialog");
        }
    }
    public ShowDialogClickListener2(AlarmAdapterHelper.AlarmViewHolder holder) {
        this.holder = holder;
    }
}
