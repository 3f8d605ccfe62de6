/*
 * Sends a SleepStoryClickEvent with the row's sound list and position to the
 * FirstSoundViewHolder's clickEvent callback. Both values are fixed when the listener is created,
 * so a listener kept past a rebind reports the old row.
 */
package app.bedtime.ui;

import android.view.View;

import java.util.List;

public final class SleepStoryClickListener implements View.OnClickListener {
    
    public final BedtimeListAdapter.FirstSoundViewHolder host;
    public final List sounds;
    public final int position;

    public SleepStoryClickListener(BedtimeListAdapter.FirstSoundViewHolder host, List sounds, int position) {
        this.host = host;
        this.sounds = sounds;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        host.clickEvent.invoke(new ClickEvent.SleepStoryClickEvent(sounds, position));
    }
}
