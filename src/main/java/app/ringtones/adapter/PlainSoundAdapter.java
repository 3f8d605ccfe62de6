/*
 * Shows a list of free ringtones and lets each row's play icon start or stop a preview through the
 * shared SoundPlayer. Selection and playback state live in static AppState fields that other
 * adapters also read and write. editedSoundType and editedSoundListItem mark the checked row.
 * menuItemAltTickRow, menuItemAltTickColumn and isMenuItemAltTickHidden mark the playing row, and
 * this list always writes 1 as its type and row tag. After each play-icon tap, this adapter and
 * FreeRingtonesFragment.premiumAdapter are both redrawn so each reflects the new shared state. Row
 * taps go to itemClickListener, which is assigned from outside; while it is null, row taps do
 * nothing.
 */
package app.ringtones.adapter;

import com.bumptech.glide.Glide;
import androidx.core.content.ContextCompat;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrorix.clock.timer.theme.R;

import app.clock.ui.AppState;
import app.ringtones.adapter.FreeRingtonesFragment.RingtoneItem;

import java.io.IOException;
import java.util.List;

public class PlainSoundAdapter extends RecyclerView.Adapter {
    public List<RingtoneItem> items;
    public LayoutInflater inflater;
    public PlainSoundClickListener itemClickListener;
    public Context context;

    /**
     * The adapter keeps the application context, so Glide requests and colour lookups made with it
     * are tied to the application rather than to the hosting screen.
     */
    public PlainSoundAdapter(Context context, List<RingtoneItem> items) {
        this.context = context.getApplicationContext();
        inflater = LayoutInflater.from(context.getApplicationContext());
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.sound_row4, parent, false);
        return new PlainSoundViewHolder(view);
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, final int position) {
        RingtoneItem current = items.get(position);
        ((PlainSoundViewHolder) holder).titleView.setText(current.title);
        // When darkThemeFlags is set at index selectedTheme, the title and play icon are drawn in
        // white.
        if (AppState.darkThemeFlags[AppState.selectedTheme]) {
            ((PlainSoundViewHolder) holder).titleView.setTextColor(ContextCompat.getColor(context, R.color.fullWhite));
            ((PlainSoundViewHolder) holder).playIcon.setColorFilter(ContextCompat.getColor(context, R.color.fullWhite), PorterDuff.Mode.SRC_IN);
        }

        // Both the type and the index must match. For example, if editedSoundType is 1 and
        // editedSoundListItem is 3, row 3 gets the checkmark. If another list has set the type to
        // 8, no row here is checked, even when index 3 matches.
        if (AppState.editedSoundType == 1 && position == AppState.editedSoundListItem) {
            ((PlainSoundViewHolder) holder).selectionCircle.setImageResource(R.drawable.checkmark3);
        } else {
            ((PlainSoundViewHolder) holder).selectionCircle.setImageResource(R.drawable.circle_empty);
        }

        // Only the row whose index equals menuItemAltTickColumn shows the stop icon and the
        // animated gif, and only while the row tag is 1 and the hidden flag is true.
        if (AppState.menuItemAltTickRow == 1 && position == AppState.menuItemAltTickColumn && AppState.isMenuItemAltTickHidden) {
            ((PlainSoundViewHolder) holder).playIcon.setImageResource(R.drawable.ic_baseline_stop_24);
            Glide.with(context).load(R.drawable.playinggif).into(((PlainSoundViewHolder) holder).playingGif);
        } else {
            ((PlainSoundViewHolder) holder).playIcon.setImageResource(R.drawable.play_icon_white);
            // Clearing the Glide target is needed because holders are recycled, so a reused view
            // could otherwise keep animating the gif from the row it showed before.
            Glide.with(context).clear(((PlainSoundViewHolder) holder).playingGif);
        }

    }

    public class PlainSoundViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public ImageView selectionCircle;
        public ImageView playIcon;
        public ImageView playingGif;

        public PlainSoundViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.mainTitle);
            selectionCircle = itemView.findViewById(R.id.selectionCircle);
            playIcon = itemView.findViewById(R.id.playIcon);
            playingGif = itemView.findViewById(R.id.playingGif);
            itemView.setOnClickListener(this);
            playIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // There are three cases. If nothing is playing, this row starts. If this
                        // row is the one playing, it stops. If another row is playing, that sound
                        // stops and this one starts.
                        if (!AppState.isMenuItemAltTickHidden) {
                            // The list tag 1 and the row index tell SoundPlayer which sound to
                            // play.
                            SoundPlayer.getInstance().playSound(outerAdapter().context,
                                    1, getAbsoluteAdapterPosition());
                            AppState.isMenuItemAltTickHidden = true;
                            AppState.menuItemAltTickRow = 1;
                            AppState.menuItemAltTickColumn = getAbsoluteAdapterPosition();
                            AppState.editedSoundType = 1;
                            AppState.editedSoundListItem = getAbsoluteAdapterPosition();
                            outerAdapter().notifyDataSetChanged();
                        } else if (AppState.menuItemAltTickRow == 1 && AppState.menuItemAltTickColumn == getAbsoluteAdapterPosition()) {
                            SoundPlayer.getInstance().stop();
                            AppState.isMenuItemAltTickHidden = false;
                        } else {
                            SoundPlayer.getInstance().stop();
                            SoundPlayer.getInstance().playSound(outerAdapter().context,
                                    1, getAbsoluteAdapterPosition());
                            AppState.isMenuItemAltTickHidden = true;
                            AppState.menuItemAltTickRow = 1;
                            AppState.menuItemAltTickColumn = getAbsoluteAdapterPosition();
                            AppState.editedSoundType = 1;
                            AppState.editedSoundListItem = getAbsoluteAdapterPosition();
                            outerAdapter().notifyDataSetChanged();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // These refreshes run in every case, so they are what redraws the list after a
                    // stop, since the stop branch makes no refresh call of its own.
                    notifyDataSetChanged();
                    FreeRingtonesFragment.premiumAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onClick(View view) {
            // Row clicks go to the listener (FreeRingtonesFragment).
            if (itemClickListener != null) try {
                // The id argument is always 0, and an IOException from the listener is caught here
                // and printed.
                itemClickListener.onRingtoneClicked(view, getAbsoluteAdapterPosition(), 0);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * Gives the anonymous play-icon listener a way to reach the enclosing adapter's context
         * and its notifyDataSetChanged.
         */
        final PlainSoundAdapter outerAdapter() {
            return PlainSoundAdapter.this;
        }
    }

    /**
     * Implementers may throw IOException, and the holder catches it.
     */
    public interface PlainSoundClickListener {
        void onRingtoneClicked(View view, int position, int id) throws IOException;
    }

}
