/*
 * Plain mutable holder for a title, subtitle and count.
 */
package app.clock.ui;

public class ItemInfo {
    public String title;
    public String subtitle;
    public int count;
}
