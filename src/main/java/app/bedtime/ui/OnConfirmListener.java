/*
 * A single-method callback with no arguments and no result, so a lambda can implement it.
 */
package app.bedtime.ui;

public interface OnConfirmListener
{
    void onConfirm();
}
