/*
 * Hooks a row's holder implements to react when a drag or swipe starts and ends.
 */
package app.touch;

public interface TouchViewHolder {
    void onItemClear();

    void onItemSelected();
}
