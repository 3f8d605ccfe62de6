/*
 * Holds the views of a time picker with separate AM/PM, hour and minute NumberPickers, a cancel
 * image and a save button. It has no getRoot, so callers use rootView directly.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class TimeRangePickerBinding {
    public final ImageView cancelImageView;
    public final NumberPicker numberPickerAMPM;
    public final NumberPicker numberPickerHour;
    public final NumberPicker numberPickerMinute;
    public final Button saveButton;
    public final ConstraintLayout rootView;

    /**
     * The three NumberPickers bind by position as AM/PM, hour and minute; swapping argument order
     * swaps which picker each field holds.
     */
    public TimeRangePickerBinding(ConstraintLayout constraintLayout, ImageView imageView, TextView textView, TextView textView2, NumberPicker numberPicker, NumberPicker numberPicker2, NumberPicker numberPicker3, ConstraintLayout constraintLayout2, Button button, TextView textView3, TextView textView4, TextView textView5) {
        // Of the twelve arguments only six are kept. The five TextViews and the second
        // ConstraintLayout are received and dropped.
        this.rootView = constraintLayout;
        this.cancelImageView = imageView;
        this.numberPickerAMPM = numberPicker;
        this.numberPickerHour = numberPicker2;
        this.numberPickerMinute = numberPicker3;
        this.saveButton = button;
    }

}
