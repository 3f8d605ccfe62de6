/*
 * A floating action button that the user can drag within its parent and still tap. It registers
 * itself as its own touch listener. ACTION_DOWN stores the finger's screen position and its offset
 * from the view, ACTION_MOVE places the view at the finger plus that offset, kept inside the
 * parent, and ACTION_UP treats a small movement as a click.
 */
package com.valrorix.clock.timer.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class MovableFloatingActionButton extends FloatingActionButton implements View.OnTouchListener {
    public float downX, downY;
    public float offsetX, offsetY;

    public MovableFloatingActionButton(Context context) {
        super(context);
        setOnTouchListener(this);
    }

    public MovableFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }

    public MovableFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                // Offset between the view position and the finger; e.g. view x 100 and rawX 130
                // give -30, so the touched point stays under the finger.
                offsetX = view.getX() - downX;
                offsetY = view.getY() - downY;
                return true;

            case MotionEvent.ACTION_MOVE:
                int viewWidth = view.getWidth();
                int viewHeight = view.getHeight();

                View parentView = (View) view.getParent();
                int parentWidth = parentView.getWidth();
                int parentHeight = parentView.getHeight();

                float newX = x + offsetX;
                newX = Math.max(0, newX);
                // Keeps the button inside its parent: with parent width 500 and button width 56, x
                // stays between 0 and 444.
                newX = Math.min(parentWidth - viewWidth, newX);

                float newY = y + offsetY;
                newY = Math.max(0, newY);
                newY = Math.min(parentHeight - viewHeight, newY);

                view.animate()
                        .x(newX)
                        .y(newY)
                        .setDuration(0)
                        .start();
                return true;

            case MotionEvent.ACTION_UP:
                float upX = event.getRawX();
                float upY = event.getRawY();

                float deltaX = upX - downX;
                float deltaY = upY - downY;

                // Compares against the down position, not the path taken, so a drag that ends
                // within 10px of its start also counts as a click.
                if (Math.abs(deltaX) < 10 && Math.abs(deltaY) < 10) {
                    return performClick();
                } else {
                    return true;
                }

            default:
                return super.onTouchEvent(event);
        }
    }

}
