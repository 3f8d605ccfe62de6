/*
 * Shared item-click handler for the Spotify list that selects the clicked position as type 6 and
 * copies its labels into the caption and note. It also stops playback, sets
 * isMenuItemAltTickHidden false and redraws SoundsFragment's current adapter.
 */
package app.ringtones.adapter;

import android.view.View;

import app.clock.ui.AlarmSlots;

public final class SoundSelectListener implements SpotifyTrackAdapter.TrackClickListener {
  public static final SoundSelectListener instance = new SoundSelectListener();

  @Override
  public final void onItemClick(View view, int position, int status) {
    SpotifyTrackAdapter spotifyTrackAdapter = SoundsFragment.adapter;
    AlarmSlots.editedSoundType = 6;
    AlarmSlots.editedSoundListItem = position;
    AlarmSlots.menuItemAltCaption = AlarmSlots.menuItemAltTickLabelsShort[AlarmSlots.editedSoundListItem];
    AlarmSlots.menuItemAltNote = AlarmSlots.menuItemAltTickLabelsLong[AlarmSlots.editedSoundListItem];
    SoundPlayer.getInstance().stop();
    AlarmSlots.isMenuItemAltTickHidden = false;
    SoundsFragment.adapter.notifyDataSetChanged();
  }
}
