package com.valrorix.clock.timer.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

public class CustomNumberPicker extends NumberPicker {

    public CustomNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The picker's text field arrives through addView, so it gets a 25sp text size here. Other
     * children keep their own size.
     */
    @Override
    public void addView(View child) {
        super.addView(child);

        if (child instanceof EditText) {
            int textSize = 25;
            ((EditText) child).setTextSize(textSize);
        }
    }
}
