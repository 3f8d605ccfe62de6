/*
 * Attached to a RecyclerView as an item touch listener, it sees every touch before the rows do and
 * feeds it to a GestureDetector whose listener accepts only a completed single tap. When that tap
 * ends over a row, the callback gets the row's view and adapter position. Scrolls and long presses
 * never reach onSingleTapUp, so they produce no callback.
 */
package app.clock.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports a tap on a RecyclerView row with the row's view and adapter position.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickCallback {
        void onItemClick(View view, int position);
    }

    public final OnItemClickCallback callback;
    public final GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, OnItemClickCallback callback) {
        this.callback = callback;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null && callback != null && gestureDetector.onTouchEvent(e)) {
            // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for a row that is
            // being removed or isn't laid out yet, so callbacks must check for it.
            callback.onItemClick(child, recyclerView.getChildAdapterPosition(child));
        }
        // The touch is not taken, so the row's own views still get it.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
