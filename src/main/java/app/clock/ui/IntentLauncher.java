/*
 * Click listener that starts, from the about activity, the intent given at construction.
 */
package app.clock.ui;

import android.content.Intent;
import android.view.View;

import com.valrorix.clock.timer.theme.AboutActivity;

public final class IntentLauncher implements View.OnClickListener {
    public final AboutActivity activity;
    public final Intent intent;

    @Override
    public final void onClick(View view) {
        // Every click starts the same Intent object again.
        activity.startActivity(intent);
    }

    public IntentLauncher(AboutActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }
}
