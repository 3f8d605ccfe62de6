/*
 * Sends a RelaxClickEvent with the row's sound list and tapped position to a
 * SecondSoundViewHolder's clickEvent callback. Both values are fixed when the listener is made, so
 * a holder showing other data needs a new listener.
 */
package app.bedtime.ui;

import android.view.View;

import java.util.List;

public final class SoundsClickListener implements View.OnClickListener {
    
    public final BedtimeListAdapter.SecondSoundViewHolder host;
    public final List sounds;
    public final int position;

    public SoundsClickListener(BedtimeListAdapter.SecondSoundViewHolder host, List sounds, int position) {
        this.host = host;
        this.sounds = sounds;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        host.clickEvent.invoke(new ClickEvent.RelaxClickEvent(sounds, position));
    }
}
