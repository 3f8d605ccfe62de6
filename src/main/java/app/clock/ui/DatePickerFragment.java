/*
 * Shows a date picker dialog that opens at the year, month and day in its arguments, with earlier
 * dates blocked above API 19. The hosting activity must implement
 * DatePickerDialog.OnDateSetListener, because it is cast to that type in onAttach and again as the
 * dialog's listener. Below API 21 the dialog gets its own OK and Cancel buttons, and OK passes the
 * picker's current date to the listener stored in onAttach.
 */
package app.clock.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment {
   public DatePickerDialog.OnDateSetListener dateSetListener;

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      this.dateSetListener = (DatePickerDialog.OnDateSetListener)activity;
   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      // The arguments must hold year, month and day: a missing key reads as 0, and a null bundle
      // throws here.
      Bundle args = super.getArguments();
      int year = args.getInt("year");
      int month = args.getInt("month");
      int day = args.getInt("day");
      final DatePickerDialog dialog;
      if (AlarmSlots.selectedTheme > 9) {
         dialog = new DatePickerDialog(super.getActivity(), (DatePickerDialog.OnDateSetListener)super.getActivity(), year, month, day);
      } else {
         dialog = new DatePickerDialog(super.getActivity(), (DatePickerDialog.OnDateSetListener)super.getActivity(), year, month, day);
      }

      if (Build.VERSION.SDK_INT > 19) {
         // The minimum is the current moment, so today can still be picked but earlier days
         // cannot.
         dialog.getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis());
      }

      if (Build.VERSION.SDK_INT < 21) {
         dialog.setButton(-1, super.getActivity().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
               DatePicker datePicker = dialog.getDatePicker();
               dateSetListener.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            }
         });
         dialog.setButton(-2, super.getActivity().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
            }
         });
      }

      return dialog;
   }

   @Override
   public void onDetach() {
      // Cleared on detach so the fragment keeps no reference to the departed activity.
      this.dateSetListener = null;
      super.onDetach();
   }
}
