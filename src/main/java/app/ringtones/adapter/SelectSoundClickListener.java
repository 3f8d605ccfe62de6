/*
 * Click handler that makes a Spotify row the selected sound as type 6. It copies the row's short
 * and long labels into menuItemAltCaption and menuItemAltNote, then redraws the list.
 */
package app.ringtones.adapter;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.clock.ui.AlarmSlots;

public final class SelectSoundClickListener implements View.OnClickListener {
  public final SpotifyTrackAdapter.SpotifyTrackViewHolder holder;

  public SelectSoundClickListener(SpotifyTrackAdapter.SpotifyTrackViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public final void onClick(View view) {
    SpotifyTrackAdapter.SpotifyTrackViewHolder holder = this.holder;
    Log.d("spotify", "item clicked at:" + holder.getAbsoluteAdapterPosition());
    // NO_POSITION is -1, which a holder returns when it has no adapter position, for example while
    // its row is being removed. Returning here keeps -1 out of the array lookups below.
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
