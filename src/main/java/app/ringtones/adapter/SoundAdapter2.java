/*
 * Lists the built-in sounds as numbered rows with title and artist, marking the chosen sound with
 * a checkmark and the previewed one with a stop icon and an animated image. Both marks come from
 * static AlarmSlots fields in which the value 5 stands for this list. Tapping the play icon starts
 * or stops a preview through SoundPlayer, and on start it also makes that sound the selection; a
 * tap on the row itself goes to clickListener. After each play tap, this adapter and the
 * premium-music and own-music adapters are refreshed, because they read the same fields.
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

import app.clock.ui.AlarmSlots;
import app.clock.ui.AppState;

import app.util.StringHelper;

import java.io.IOException;
import java.util.List;

public class SoundAdapter2 extends RecyclerView.Adapter<SoundAdapter2.SoundViewHolder> {

    public LayoutInflater inflater;
    public SoundClickListener clickListener;
    public List<SoundFragment.SoundItem> items;
    public Context context;
    public SoundAdapter2(Context context, List<SoundFragment.SoundItem> items) {

        // Uses the application context, so Glide loads here follow the application lifecycle
        // rather than a screen's.
        this.context = context.getApplicationContext();
        this.inflater = LayoutInflater.from(context.getApplicationContext());
        this.items = items;
    }
    @Override
    public SoundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.sound_row1, parent, false);
        return new SoundViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SoundViewHolder holder, int position) {
        SoundFragment.SoundItem current = items.get(position);
        holder.titleView.setText(current.title);
        holder.subtitleView.setText(current.artist);
        // Numbers are 1-based: position 0 shows formatNumber(1).
        holder.numberView.setText(AppState.formatNumber(position + 1));
        // light text and icon colors are applied only when the darkThemeFlags entry at selectedTheme
        // is set
        if (AlarmSlots.darkThemeFlags[AlarmSlots.selectedTheme])
        {
            StringHelper.applyTextColor(context, R.color.fullWhite, holder.titleView);
            StringHelper.applyTextColor(context, R.color.grey400, holder.subtitleView);
            holder.playIconView.setColorFilter(ContextCompat.getColor(context, R.color.fullWhite), PorterDuff.Mode.SRC_IN);

        }
        // the checkmark needs both conditions, because editedSoundListItem alone can point into
        // another list's positions
        if (AlarmSlots.editedSoundType == 5 && (position == AlarmSlots.editedSoundListItem)) {
            holder.selectionView.setImageResource(R.drawable.checkmark3);
        } else {
            holder.selectionView.setImageResource(R.drawable.circle_empty);
        }
        // No loading check is made here, so the stop icon shows as soon as row 5 and this position
        // are the active preview. Otherwise Glide.clear empties the animated-image slot, so a
        // recycled holder does not keep showing it.
        if (AlarmSlots.menuItemAltTickRow == 5 && position == AlarmSlots.menuItemAltTickColumn && AlarmSlots.isMenuItemAltTickHidden) {
            holder.playIconView.setImageResource(R.drawable.ic_baseline_stop_24);
            Glide.with(context).load(R.drawable.playinggif).into(holder.playingGifView);
        } else {
            holder.playIconView.setImageResource(R.drawable.play_icon_white);
            Glide.with(context).clear(holder.playingGifView);
        }
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface SoundClickListener{
        /**
         * Called from the holder's onClick with the row position and id 0; an IOException is
         * caught and printed there.
         */
        void onSoundClicked(View view, int position, int id) throws IOException;
    }
    public class SoundViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView titleView,subtitleView,numberView;
        public ImageView selectionView,playingGifView,playIconView;
        public SoundViewHolder(View itemView){
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.mainTitle);
            subtitleView = (TextView) itemView.findViewById(R.id.subTitle);
            selectionView = (ImageView) itemView.findViewById(R.id.selectionCircle);
            playIconView = (ImageView) itemView.findViewById(R.id.playIcon);
            playingGifView = (ImageView) itemView.findViewById(R.id.playingGif);
            numberView = (TextView) itemView.findViewById(R.id.titleNumber);
            itemView.setOnClickListener(this);
            // Play tap: with no preview active it starts this sound; tapping the sound being
            // previewed stops it and clears the flag; tapping another sound stops the current one
            // and starts this one. Each start also writes this position into editedSoundListItem
            // and menuItemAltBottom and sets editedSoundType to 5, so previewing also selects the
            // sound.
            playIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if(!AlarmSlots.isMenuItemAltTickHidden) {
                            SoundPlayer.getInstance().playSound(context,5,getAbsoluteAdapterPosition());
                            AlarmSlots.isMenuItemAltTickHidden = true;
                            AlarmSlots.menuItemAltTickRow = 5;
                            AlarmSlots.menuItemAltTickColumn = getAbsoluteAdapterPosition();;
                            AlarmSlots.editedSoundType = 5;
                            AlarmSlots.menuItemAltBottom = getAbsoluteAdapterPosition();
                            AlarmSlots.editedSoundListItem = getAbsoluteAdapterPosition();
                            notifyDataSetChanged();
                        }
                        else
                        {
                            if(AlarmSlots.menuItemAltTickRow==5 &&
                                    AlarmSlots.menuItemAltTickColumn==getAbsoluteAdapterPosition())
                            {
                                // Stopping leaves the selection fields unchanged, so the checkmark
                                // stays on this sound.
                                SoundPlayer.getInstance().stop();
                                AlarmSlots.isMenuItemAltTickHidden = false;
                            }
                            else
                            {
                                // The old preview, which may belong to another list, is stopped
                                // before this one starts; row 5 then replaces whatever row the
                                // tick fields held.
                                SoundPlayer.getInstance().stop();
                                SoundPlayer.getInstance().playSound(context,5,getAbsoluteAdapterPosition());
                                AlarmSlots.isMenuItemAltTickHidden=true;
                                AlarmSlots.menuItemAltTickRow=5;
                                AlarmSlots.menuItemAltTickColumn=getAbsoluteAdapterPosition();;
                                AlarmSlots.editedSoundType=5;
                                AlarmSlots.menuItemAltBottom = getAbsoluteAdapterPosition();

                                AlarmSlots.editedSoundListItem = getAbsoluteAdapterPosition();
                              notifyDataSetChanged();

                            }

                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    // The other two adapters read the same AlarmSlots fields, so they are redrawn
                    // to drop a stop icon or checkmark that now belongs to this list. These static
                    // references must be non-null, because these calls sit outside the try block.
                    notifyDataSetChanged();
                    SoundFragment.premiumMusicAdapter.notifyDataSetChanged();
                    OwnMusicFragment.adapter.notifyDataSetChanged();
                    StringHelper.appendAndLog(new StringBuilder().append("Preview item:").append(AlarmSlots.menuItemAltTickRow).append("-"), AlarmSlots.menuItemAltTickColumn, "Preview");
                }
            });

        }


        @Override
        public void onClick(View view) {
            // nothing happens until clickListener is set (SoundFragment)
            if(clickListener != null){
                try {
                    // getAdapterPosition returns NO_POSITION (-1) while a layout is pending, and
                    // that value is passed on as is.
                    int position = getAdapterPosition();
                    clickListener.onSoundClicked(view,position,0);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
