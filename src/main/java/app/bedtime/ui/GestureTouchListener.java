/*
 * Keeps a delayed task from running while the view is being touched. Each touch cancels the
 * pending dimTask and posts it again, so the task runs only after hideDelayMillis pass with no
 * touch.
 */
package app.bedtime.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * Passes touches to the gesture detector and reschedules the owner's delayed task.
 */
public final class GestureTouchListener implements View.OnTouchListener {
    public final GestureDetector gestureDetector;
    public final SwipeController owner;

    public GestureTouchListener(GestureDetector gestureDetector, SwipeController owner) {
        this.gestureDetector = gestureDetector;
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent e) {
        GestureDetector gestureDetector = this.gestureDetector;
        final SwipeController this$0 = this.owner;
        Intrinsics.checkNotNullParameter(gestureDetector, "$gestureDetector");
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        gestureDetector.onTouchEvent(e);
        // Removing the task before posting stops repeated touches from queuing extra copies of the
        // same task.
        this$0.handler.removeCallbacks(this$0.dimTask);
        this$0.handler.postDelayed(this$0.dimTask, this$0.hideDelayMillis);
        // Returning true consumes each event, so the view's own touch handling does not run.
        return true;
    }
}
