/*
 * Callback given the view holder whose swipe state has changed.
 */
package app.touch;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemStateListener {
    void onSwipeStateChanged(RecyclerView.ViewHolder viewHolder);
}
