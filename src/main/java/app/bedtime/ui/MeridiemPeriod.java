/*
 * Names the two halves of a 12-hour clock, with AM as 0 and PM as 1.
 */
package app.bedtime.ui;

public enum MeridiemPeriod
{
    AM(0),
    PM(1);
    
    public final int value;
    
    private MeridiemPeriod(final int value) {
        this.value = value;
    }
}
