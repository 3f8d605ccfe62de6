/*
 * Holds a title and a url string, which RadioSelectionAdapter shows in each row.
 */
package app.clock.ui;

public class RadioItem {
    
    public String url;
    public String title;

}
