package com.valrorix.clock.timer.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

public class CustomNumberPicker extends NumberPicker {

    public CustomNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The picker's text field arrives through addView (every overload ends here), so it gets a
     * 25sp text size. Other children keep their own size.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);

        if (child instanceof EditText) {
            int textSize = 25;
            ((EditText) child).setTextSize(textSize);
        }
    }
}
