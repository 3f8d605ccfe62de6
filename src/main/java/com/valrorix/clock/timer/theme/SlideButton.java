package com.valrorix.clock.timer.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

import app.clock.ui.AlarmFireCallback;
import app.clock.ui.AlarmFireCallbackImpl;

/**
 * Custom SeekBar implementation.
 */
public class SlideButton  extends AppCompatSeekBar {

    /**
     * Kept so onTouchEvent can hit-test the thumb. It stays null until setThumb runs, and a touch
     * before that would dereference it.
     */
    public Drawable thumb;
    public AlarmFireCallback listener;

    public SlideButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideButtonListener(AlarmFireCallback l) {
        listener = l;
    }

    @Override
    public void setThumb(Drawable thumb) {
        super.setThumb(thumb);
        this.thumb = thumb;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only start sliding when the touch begins on the thumb
            if (!thumb.getBounds().contains((int) event.getX(), (int) event.getY())) {
                // Returning false on ACTION_DOWN means the view gets no further events from this
                // gesture.
                return false;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Releasing past 70 dismisses the alarm. The listener must be an
            // AlarmFireCallbackImpl, or the cast fails. Every release snaps progress back to 0.
            if (this.getProgress() > 70) {
                AlarmFireActivity1 activity = ((AlarmFireCallbackImpl) listener).activity;
                Log.d(AlarmFireActivity1.class.getSimpleName(), "dismissStyle 2 onSwipeButton");
                activity.dismissAlarm(activity.getApplicationContext());
            }
            this.setProgress(0);
            return true;
        }
        super.onTouchEvent(event);
        return true;
    }
}
