/*
 * Holds the views of a picker dialog: an icon, a confirm button and a NumberPicker. getRoot
 * returns the root ConstraintLayout.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class TimePickerBinding {
    public final ImageView iconImage;
    public final Button confirmButton;
    public final NumberPicker numberPicker;
    public final ConstraintLayout rootView;

    /**
     * constraintLayout2, textView and textView2 are accepted but kept in no field. Only the icon,
     * button and picker are exposed.
     */
    public TimePickerBinding(ConstraintLayout constraintLayout, ImageView imageView, ConstraintLayout constraintLayout2, Button button, NumberPicker numberPicker2, TextView textView, TextView textView2) {
        this.rootView = constraintLayout;
        this.iconImage = imageView;
        this.confirmButton = button;
        this.numberPicker = numberPicker2;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
