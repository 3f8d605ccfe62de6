/*
 * Switches the JalreRex screen between weather details and the errors layout. True shows details
 * and hides errors, and false does the reverse. Being a Runnable, it can be posted for later
 * execution.
 */
package app.jalrerex.listeners;

import android.view.View;

import com.valrorix.clock.timer.theme.ui.jalrerex.JalreRexActivity;

public class VisibilityToggleRunnable implements Runnable{
    public final JalreRexActivity activity;
    public final boolean visible;

    public VisibilityToggleRunnable(JalreRexActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public void run(){
        if (visible) {
            activity.errorsLayout.setVisibility(View.GONE);
            activity.weatherDetailLayout.setVisibility(View.VISIBLE);
        } else {
            activity.errorsLayout.setVisibility(View.VISIBLE);
            activity.weatherDetailLayout.setVisibility(View.GONE);
        }
    }
}
