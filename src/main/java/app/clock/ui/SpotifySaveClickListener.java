/*
 * Saves the track shown in SpotifyActivity as a new entry in the AlarmSlots tick arrays and
 * selects it as the edited sound. The entry takes the track name and artist as its long label, the
 * track URI as its short label and the album art URL as its text. The counter then advances, the
 * data is saved through SettingsStore.saveSpotify and the activity closes.
 */
package app.clock.ui;

import android.view.View;

import com.valrorix.clock.timer.theme.SpotifyActivity;

import java.util.Objects;

public final class SpotifySaveClickListener implements View.OnClickListener {

    public final SpotifyActivity activity;

    public SpotifySaveClickListener(SpotifyActivity spotifyActivity) {
        this.activity = spotifyActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        SpotifyActivity spotifyActivity = this.activity;
        Objects.requireNonNull(spotifyActivity);
        AlarmSlots.editedSoundType = 6;
        // The index is read before the counter is incremented, so the selection points at the
        // entry written below.
        AlarmSlots.editedSoundListItem = AlarmSlots.menuItemAltTickCountLimit;
        AlarmSlots.menuItemAltCaption = spotifyActivity.currentTrackUri;
        // For example, track "A" and artist "B" give "A - B".
        AlarmSlots.menuItemAltNote = spotifyActivity.trackNameText.getText().toString() + " - " + spotifyActivity.artistNameText.getText().toString();
        AlarmSlots.menuItemAltTickLabelsLong[AlarmSlots.menuItemAltTickCountLimit] = AlarmSlots.menuItemAltNote;
        AlarmSlots.menuItemAltTickLabelsShort[AlarmSlots.menuItemAltTickCountLimit] = AlarmSlots.menuItemAltCaption;
        AlarmSlots.menuItemAltTickTexts[AlarmSlots.menuItemAltTickCountLimit] = spotifyActivity.albumArtUrl;
        AlarmSlots.menuItemAltTickCountLimit++;
        SettingsStore.saveSpotify(v.getContext());
        spotifyActivity.finish();
    }
}
