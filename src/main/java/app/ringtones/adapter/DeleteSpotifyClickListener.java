/*
 * Delete button for one row of the Spotify list, kept in three parallel AlarmSlots arrays counted
 * by menuItemAltTickCountLimit. Like the own-music delete, it stops playback unless this row is
 * the playing one and shifts later entries over the removed row. It then moves the selection back
 * when needed, rebuilds the adapter items and saves through SettingsStore with the adapter's
 * context.
 */
package app.ringtones.adapter;

import android.util.Log;
import android.view.View;

import app.clock.ui.AlarmSlots;
import app.clock.ui.SettingsStore;

public final class DeleteSpotifyClickListener implements View.OnClickListener {
  public final SpotifyTrackAdapter.SpotifyTrackViewHolder holder;

  public DeleteSpotifyClickListener(SpotifyTrackAdapter.SpotifyTrackViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public final void onClick(View view) {
    SpotifyTrackAdapter.SpotifyTrackViewHolder holder = this.holder;
    try {
      if (AlarmSlots.isMenuItemAltTickHidden && (AlarmSlots.menuItemAltTickRow != 6 || AlarmSlots.menuItemAltTickColumn != holder.getAbsoluteAdapterPosition())) {
        SoundPlayer.getInstance().stop();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // the track that is playing right now is not removed
    if (AlarmSlots.menuItemAltTickRow != 6 || AlarmSlots.menuItemAltTickColumn != holder.getAbsoluteAdapterPosition() || !AlarmSlots.isMenuItemAltTickHidden) {
      int position = holder.getAbsoluteAdapterPosition();
      int tonesAmount = AlarmSlots.menuItemAltTickCountLimit;
      // Long labels, short labels and texts shift together, so index i still names one entry in
      // all three arrays. With five entries and row 2 deleted, slots 3 and 4 move to 2 and 3.
      if (position != tonesAmount - 1) {
        for (int i = holder.getAbsoluteAdapterPosition(); i < tonesAmount - 1; i++) {
          AlarmSlots.menuItemAltTickLabelsLong[i] = AlarmSlots.menuItemAltTickLabelsLong[i + 1];
          AlarmSlots.menuItemAltTickLabelsShort[i] = AlarmSlots.menuItemAltTickLabelsShort[i + 1];
          AlarmSlots.menuItemAltTickTexts[i] = AlarmSlots.menuItemAltTickTexts[i + 1];
        }
      }
      AlarmSlots.menuItemAltTickCountLimit--;
      // The offset drops by one, then the labels are read at the new offset (slot 0 if none is
      // left), so they hold the entry the offset now points at.
      if (AlarmSlots.editedSoundType == 6 && holder.getAbsoluteAdapterPosition() <= AlarmSlots.editedSoundListItem) {
        AlarmSlots.editedSoundListItem--;
        int selected = Math.max(AlarmSlots.editedSoundListItem, 0);
        AlarmSlots.menuItemAltCaption = AlarmSlots.menuItemAltTickLabelsShort[selected];
        AlarmSlots.menuItemAltNote = AlarmSlots.menuItemAltTickLabelsLong[selected];
      }
      Log.d("status", "tempalarmsoundlistitem:" + AlarmSlots.editedSoundListItem);
      // An offset of -1 means the first entry was selected and then deleted. The selection falls
      // back to type 5, item 0, and that list is refreshed.
      if (AlarmSlots.editedSoundListItem < 0) {
        AlarmSlots.editedSoundType = 5;
        AlarmSlots.editedSoundListItem = 0;
        SoundFragment.soundAdapter.notifyDataSetChanged();
      }
      holder.adapter.items.clear();
      for (int i2 = 0; i2 < AlarmSlots.menuItemAltTickCountLimit; i2++) {
        SoundsFragment.SpotifyItem item = new SoundsFragment.SpotifyItem();
        // Only the long label reaches the list row.
        item.name = AlarmSlots.menuItemAltTickLabelsLong[i2];
        String cap = AlarmSlots.menuItemAltTickLabelsShort[i2];
        String note = AlarmSlots.menuItemAltTickTexts[i2];
        holder.adapter.items.add(item);
      }
      SettingsStore.saveSpotify(holder.adapter.context);
    }
    holder.adapter.notifyDataSetChanged();
  }
}
