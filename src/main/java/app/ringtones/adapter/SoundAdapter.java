/*
 * Shows loud tone rows (type code 4) with a selection mark and a play/stop control, all driven by
 * shared AlarmSlots fields. onBindViewHolder draws a checkmark on the row whose index equals
 * editedSoundListItem while editedSoundType is 4. It draws a stop icon and an animated GIF on the
 * row that menuItemAltTickRow 4 and menuItemAltTickColumn mark as playing, while
 * isMenuItemAltTickHidden is set. The play icon starts or stops SoundPlayer with type 4 and the
 * row position as sound id, then updates those fields and redraws; a tap on the row goes to
 * clickListener instead.
 */
package app.ringtones.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valrorix.clock.timer.theme.R;

import app.clock.ui.AlarmSlots;

import java.io.IOException;
import java.util.List;

public class SoundAdapter extends RecyclerView.Adapter {
    public List<LoudtonesFragment.LoudtoneItem> items;
    public Context context;
    public LayoutInflater inflater;

    public SoundAdapter(Context context, List<LoudtonesFragment.LoudtoneItem> items) {
        // Keeps the application context, so the adapter and its Glide loads are not tied to the
        // activity that created it.
        this.context = context.getApplicationContext();
        this.inflater = LayoutInflater.from(context.getApplicationContext());
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.sound_row7, viewGroup, false);
        return new SoundViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        SoundViewHolder soundViewHolder = (SoundViewHolder) viewHolder;
        // Get data related to the position
        LoudtonesFragment.LoudtoneItem item = items.get(i);
        soundViewHolder.titleView.setText(item.title);

        // Theme switch: text and play icon turn white when the flag at the current selectedTheme
        // index is set.
        if (AlarmSlots.darkThemeFlags[AlarmSlots.selectedTheme]) {
            final TextView title = soundViewHolder.titleView;
            title.setTextColor(ContextCompat.getColor(context, R.color.fullWhite));
            soundViewHolder.playIcon.setColorFilter(ContextCompat.getColor(context, R.color.fullWhite), PorterDuff.Mode.SRC_IN);
        }

        // Example: with editedSoundType 4 and editedSoundListItem 2, only row 2 gets checkmark3. A
        // selection in another tab (type 2, say) leaves every row here with the empty circle.
        if (AlarmSlots.editedSoundType == 4 && i == AlarmSlots.editedSoundListItem) {
            soundViewHolder.selectionCircle.setImageResource(R.drawable.checkmark3);
        } else {
            soundViewHolder.selectionCircle.setImageResource(R.drawable.circle_empty);
        }

        // The playing state needs all three fields, so clearing isMenuItemAltTickHidden alone is
        // enough to turn the row back to a play icon.
        if (AlarmSlots.menuItemAltTickRow == 4 && i == AlarmSlots.menuItemAltTickColumn && AlarmSlots.isMenuItemAltTickHidden) {
            soundViewHolder.playIcon.setImageResource(R.drawable.ic_baseline_stop_24);
            Glide.with(context).load(R.drawable.playinggif).into(soundViewHolder.playingGif);
        } else {
            soundViewHolder.playIcon.setImageResource(R.drawable.play_icon_white);
            // Holders are recycled, so the GIF is cleared explicitly; otherwise a reused view
            // could keep animating.
            Glide.with(context).clear(soundViewHolder.playingGif);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    /**
     * Receives row clicks (LoudtonesFragment).
     */
    public interface SoundClickListener {
        void onLoudtoneClicked(View view, int position, int id) throws IOException;
    }

    public SoundClickListener clickListener;
    /**
     * Holds one row's views and wires both click paths: the whole row goes to clickListener, while
     * the play icon handles playback itself.
     */
    public class SoundViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public ImageView playIcon, selectionCircle, playingGif;


        public SoundViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.mainTitle);
            selectionCircle = itemView.findViewById(R.id.selectionCircle);
            playIcon = itemView.findViewById(R.id.playIcon);
            playingGif = itemView.findViewById(R.id.playingGif);

            itemView.setOnClickListener(this);
            playIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // There are three cases. If nothing is playing, this row starts; if this
                        // same row is playing, it stops; if another row is playing, that one is
                        // stopped first. Example: row 1 is playing and row 3's icon is tapped, so
                        // the player stops, SoundPlayer plays index 3, and row 3 becomes both the
                        // playing and the selected item.
                        if(!(AlarmSlots.isMenuItemAltTickHidden)){
                            // The position is the sound id, and SoundPlayer type 4 maps ids 0 to 4
                            // to the bundled tone1 to tone5.
                            SoundPlayer.getInstance().playSound(SoundAdapter.this.context, 4, getAbsoluteAdapterPosition());
                            AlarmSlots.isMenuItemAltTickHidden = true;
                            AlarmSlots.menuItemAltTickRow = 4;
                            AlarmSlots.menuItemAltTickColumn = getAbsoluteAdapterPosition();
                            AlarmSlots.editedSoundType = 4;
                            AlarmSlots.menuItemAltStart = getAbsoluteAdapterPosition();
                            AlarmSlots.editedSoundListItem = getAbsoluteAdapterPosition();
                            SoundAdapter.this.notifyDataSetChanged();
                        } else if (AlarmSlots.menuItemAltTickRow == 4 && AlarmSlots.menuItemAltTickColumn==getAbsoluteAdapterPosition()){
                            SoundPlayer.getInstance().stop();
                            // Only the flag is cleared; menuItemAltTickRow and
                            // menuItemAltTickColumn keep their values, which the bind check
                            // ignores once the flag is false.
                            AlarmSlots.isMenuItemAltTickHidden = false;
                        } else {
                            SoundPlayer.getInstance().stop();
                            SoundPlayer.getInstance().playSound(SoundAdapter.this.context, 4, getAbsoluteAdapterPosition());
                            AlarmSlots.isMenuItemAltTickHidden = true;
                            AlarmSlots.menuItemAltTickRow = 4;
                            AlarmSlots.menuItemAltTickColumn = getAbsoluteAdapterPosition();
                            AlarmSlots.editedSoundType = 4;
                            AlarmSlots.menuItemAltStart = getAbsoluteAdapterPosition();
                            AlarmSlots.editedSoundListItem = getAbsoluteAdapterPosition();
                            SoundAdapter.this.notifyDataSetChanged();
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    // Runs after every branch, even after a caught exception. It also redraws the
                    // premium loud tone list so that list is drawn against the updated playing
                    // fields too.
                    notifyDataSetChanged();
                    LoudtonesFragment.premiumLoudtoneAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                try {
                    // The position can be NO_POSITION (-1) during a layout
                    // change.
                    final int position = getAbsoluteAdapterPosition();
                    clickListener.onLoudtoneClicked(view, position, 0);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
