/*
 * Click handler with the same effect as SelectSoundClickListener: the clicked Spotify row becomes
 * the selected sound as type 6, its short and long labels go to menuItemAltCaption and
 * menuItemAltNote, and the list redraws.
 */
package app.ringtones.adapter;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.clock.ui.AlarmSlots;

public final class SelectSoundDuplicateListener implements View.OnClickListener {
  public final SpotifyTrackAdapter.SpotifyTrackViewHolder holder;

  public SelectSoundDuplicateListener(SpotifyTrackAdapter.SpotifyTrackViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public final void onClick(View view) {
    SpotifyTrackAdapter.SpotifyTrackViewHolder holder = this.holder;
    Log.d("spotify", "item clicked at:" + holder.getAbsoluteAdapterPosition());
    // A holder without an adapter position reports -1, and returning here keeps that value from
    // being stored and used as an array index.
    if (holder.getAbsoluteAdapterPosition() == RecyclerView.NO_POSITION) {
      return;
    }
    AlarmSlots.editedSoundType = 6;
    AlarmSlots.editedSoundListItem = holder.getAbsoluteAdapterPosition();
    AlarmSlots.menuItemAltCaption = AlarmSlots.menuItemAltTickLabelsShort[holder.getAbsoluteAdapterPosition()];
    AlarmSlots.menuItemAltNote = AlarmSlots.menuItemAltTickLabelsLong[holder.getAbsoluteAdapterPosition()];
    holder.adapter.notifyDataSetChanged();
  }
}
