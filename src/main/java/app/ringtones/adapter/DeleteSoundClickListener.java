/*
 * Delete button for one row of the own-music list, whose entries live in static AlarmSlots arrays.
 * The click stops playback unless the playing item is this row, then removes the row by shifting
 * later entries down. It keeps the saved selection pointing at the same entry, then rebuilds the
 * adapter's items from the arrays and saves them.
 */
package app.ringtones.adapter;

import android.util.Log;
import android.view.View;

import app.clock.ui.AlarmSlots;
import app.clock.ui.SettingsStore;

public final class DeleteSoundClickListener implements View.OnClickListener {
  public final TrackAdapter.TrackViewHolder holder;

  public DeleteSoundClickListener(TrackAdapter.TrackViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public final void onClick(View view) {
    TrackAdapter.TrackViewHolder holder = this.holder;
    try {
      if (AlarmSlots.isMenuItemAltTickHidden && (AlarmSlots.menuItemAltTickRow != 2 || AlarmSlots.menuItemAltTickColumn != holder.getAbsoluteAdapterPosition())) {
        SoundPlayer.getInstance().stop();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // the track that is playing right now is not removed
    if (AlarmSlots.menuItemAltTickRow != 2 || AlarmSlots.menuItemAltTickColumn != holder.getAbsoluteAdapterPosition() || !AlarmSlots.isMenuItemAltTickHidden) {
      int position = holder.getAbsoluteAdapterPosition();
      int tonesAmount = AlarmSlots.menuItemAltTickLimit;
      // Entries after the row move up one slot. With four entries and row 1 deleted, slots 2 and 3
      // move to 1 and 2 and the count drops to 3. Deleting the last row only lowers the count.
      if (position != tonesAmount - 1) {
        for (int i = holder.getAbsoluteAdapterPosition(); i < tonesAmount - 1; i++) {
          AlarmSlots.menuItemAltTickUris[i] = AlarmSlots.menuItemAltTickUris[i + 1];
          AlarmSlots.menuItemAltTickKeys[i] = AlarmSlots.menuItemAltTickKeys[i + 1];
          AlarmSlots.menuItemAltTickDescriptions[i] = AlarmSlots.menuItemAltTickDescriptions[i + 1];
        }
      }
      AlarmSlots.menuItemAltTickLimit--;
      // A selection at or after the deleted row moves back one: selected 3 with row 1 deleted
      // becomes 2. Deleting row 0 while it is selected gives -1, which the next block resets to
      // type 5, item 0.
      if (AlarmSlots.editedSoundType == 2 && holder.getAbsoluteAdapterPosition() <= AlarmSlots.editedSoundListItem) {
        AlarmSlots.editedSoundListItem--;
      }
      Log.d("status", "tempalarmsoundlistitem:" + AlarmSlots.editedSoundListItem);
      if (AlarmSlots.editedSoundListItem < 0) {
        AlarmSlots.editedSoundType = 5;
        AlarmSlots.editedSoundListItem = 0;
        SoundFragment.soundAdapter.notifyDataSetChanged();
      }
      holder.adapter.items.clear();
      for (int i2 = 0; i2 < AlarmSlots.menuItemAltTickLimit; i2++) {
        OwnMusicFragment.OwnMusicItem item = new OwnMusicFragment.OwnMusicItem();
        item.title = AlarmSlots.menuItemAltTickUris[i2];
        item.artist = AlarmSlots.menuItemAltTickKeys[i2];
        holder.adapter.items.add(item);
      }
      SettingsStore.saveOwnMusic();
    }
    holder.adapter.notifyDataSetChanged();
  }
}
