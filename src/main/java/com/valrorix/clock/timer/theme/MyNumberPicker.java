/*
 * A NumberPicker that, from every constructor, replaces the selection divider's drawable and
 * height through reflection. It also restyles each EditText child as it is added, with a fixed
 * text colour and a 16 sp size.
 */
package com.valrorix.clock.timer.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.core.content.ContextCompat;

import java.lang.reflect.Field;

// class define bộ chọn số tuỳ chỉnh, đổi màu của divider ...
public class MyNumberPicker extends NumberPicker {
    public MyNumberPicker(Context context) {
        super(context);
        styleDivider();
    }

    public MyNumberPicker(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        styleDivider();
    }

    public MyNumberPicker(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        styleDivider();
    }

    /**
     * Writes NumberPicker's private mSelectionDivider and mSelectionDividerHeight fields. If a
     * platform build lacks them or refuses the access, the exception is printed and the default
     * divider stays.
     */
    public final void styleDivider() {
        try {
            Field divider = NumberPicker.class.getDeclaredField("mSelectionDivider");
            divider.setAccessible(true);
            divider.set(this, ContextCompat.getDrawable(getContext(), R.drawable.divider_bar));

            Field divider2 = NumberPicker.class.getDeclaredField("mSelectionDividerHeight");
            divider2.setAccessible(true);
            divider2.set(this, 1);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * All three addView overloads style the child, so the picker's text input is restyled
     * whichever overload adds it.
     */
    @Override
    public void addView(View child) {
        super.addView(child);
        styleEditText(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        styleEditText(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        styleEditText(child);
    }

    /**
     * Only EditText children change, and setTextSize(16) is in sp units.
     */
    public void styleEditText(View view) {
        if (!(view instanceof EditText)) {
            return;
        }
        EditText editText = (EditText) view;
        editText.setTextColor(ContextCompat.getColor(getContext(), R.color.textFullBlack));
        editText.setTextSize(16);
    }
}
