/*
 * Gesture callbacks for a SwipeController: any touch-down cancels its pending dimTask, and a
 * single tap while its timer runs sets the screen back to currentBrightness.
 */
package app.bedtime.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class SeekGestureListener extends GestureDetector.SimpleOnGestureListener
{
    public final SwipeController owner;

    public SeekGestureListener(final SwipeController owner) {
        this.owner = owner;
    }
    
    @Override
    public boolean onDown(final MotionEvent motionEvent) {
        final SwipeController owner = this.owner;
        // removeCallbacks drops dimTask only if it is still queued; if it has already run, nothing
        // changes here.
        owner.handler.removeCallbacks(owner.dimTask);
        return super.onDown(motionEvent);
    }
    
    @Override
    public boolean onSingleTapUp(final MotionEvent motionEvent) {
        final SwipeController owner = this.owner;
        // A tap while no timer runs leaves the brightness as it is.
        if (owner.timerRunning) {
            owner.setScreenBrightness(owner.currentBrightness);
        }
        return super.onSingleTapUp(motionEvent);
    }
}
