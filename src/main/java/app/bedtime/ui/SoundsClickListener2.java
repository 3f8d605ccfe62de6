/*
 * Reports a tap as a SoundsInMeditationClickEvent through the holder's clickEvent callback. The
 * event carries the sound list and the position captured when the listener was built.
 * NavigationHandler answers this event type by adding a SoundFragment.
 */
package app.bedtime.ui;

import android.view.View;

import java.util.List;

public final class SoundsClickListener2 implements View.OnClickListener {

    public final BedtimeListAdapter.FourthSoundViewHolder viewHolder;
    /**
     * Kept by reference, so the event carries the list as it stands at click time.
     */
    public final List sounds;
    public final int position;

    @Override
    public final void onClick(final View v) {
        final BedtimeListAdapter.FourthSoundViewHolder viewHolder = this.viewHolder;
        final List sounds = this.sounds;
        final int position = this.position;
        viewHolder.clickEvent.invoke(new ClickEvent.SoundsInMeditationClickEvent(sounds, position));
    }

    public SoundsClickListener2(BedtimeListAdapter.FourthSoundViewHolder viewHolder, List sounds, int position) {
        this.viewHolder = viewHolder;
        this.sounds = sounds;
        this.position = position;
    }
}
