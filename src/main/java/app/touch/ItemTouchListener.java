/*
 * Drag and swipe callbacks; onItemMove reports whether the move was applied.
 */
package app.touch;

public interface ItemTouchListener {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemSwiped(int position);
}
