/*
 * Relays a Snackbar's lifecycle as broadcast Intents, logged under the tag SNACK: showing sends
 * action "Shown" and dismissal sends "Dismissed", both through the holder's adapter context.
 */
package app.clock.ui;

import android.content.Intent;
import android.util.Log;

import com.google.android.material.snackbar.Snackbar;

public class SnackbarBroadcastCallback extends Snackbar.Callback {
    public final AlarmAdapter.AlarmViewHolder host;

    public SnackbarBroadcastCallback(AlarmAdapter.AlarmViewHolder alarmViewHolder) {
        this.host = alarmViewHolder;
    }

    @Override
    public void onDismissed(Snackbar snackbar, int i) {
        Log.d("SNACK", "SNACKBAR DISMISSED");
        // Sent for every dismissal cause; the event code i is ignored.
        this.host.adapter.context.sendBroadcast(new Intent("Dismissed"));
    }

    @Override
    public void onShown(Snackbar snackbar) {
        Log.d("SNACK", "SNACKBAR DISPLAYED");
        this.host.adapter.context.sendBroadcast(new Intent("Shown"));
    }
}
