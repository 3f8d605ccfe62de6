/*
 * Click handler on a row's remove control. It forwards to the adapter's clickListener with the
 * stored row view, the holder's current position and status 0. An IOException from that listener
 * is printed and not rethrown.
 */
package app.ringtones.adapter;

import android.view.View;

import java.io.IOException;

public final class RemoveSoundClickListener implements View.OnClickListener {
  public final TrackAdapter.TrackViewHolder holder;

  public final View view;

  public RemoveSoundClickListener(TrackAdapter.TrackViewHolder holder, View view) {
    this.holder = holder;
    this.view = view;
  }

  @Override
  public final void onClick(View clicked) {
    TrackAdapter.TrackViewHolder holder = this.holder;
    View itemView = this.view;
    try {
      holder.adapter.clickListener.onItemClick(itemView, holder.getAbsoluteAdapterPosition(), 0);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
