/*
 * Shows the user's own music files as rows with title, artist, a play button, a selection circle
 * and a delete icon, and draws the checkmark and preview state from static AlarmSlots fields in
 * which the value 2 stands for this list. The play handler starts or stops a preview through
 * SoundPlayer and selects the previewed track, copying its caption from
 * menuItemAltTickDescriptions, and then redraws the whole list. Delete and selection-circle taps
 * go to the DeleteSoundClickListener and RemoveSoundClickListener objects built with the holder,
 * while row taps go to clickListener.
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

import app.util.StringHelper;

import java.io.IOException;
import java.util.List;

public class TrackAdapter extends RecyclerView.Adapter<TrackAdapter.TrackViewHolder> {

    public LayoutInflater inflater;
    public TrackClickListener clickListener;
    public List<OwnMusicFragment.OwnMusicItem> items;
    public Context context;
    public TrackAdapter(Context context, List<OwnMusicFragment.OwnMusicItem> items) {

        // Inflater and context come from the application context, so Glide loads and color lookups
        // are not tied to a screen.
        this.inflater = LayoutInflater.from(context.getApplicationContext());
        this.items = items;
        this.context = context.getApplicationContext();
    }

    @Override
    public TrackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.sound_row3, parent, false);
        TrackViewHolder holder = new TrackViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(TrackViewHolder holder, int position) {
        OwnMusicFragment.OwnMusicItem current = items.get(position);
        holder.titleView.setText(current.title);
        holder.subtitleView.setText(current.artist);
        // The loading text is always hidden, since this list binds no waiting or failure state.
        holder.loadingView.setVisibility(View.GONE);
        if(AlarmSlots.darkThemeFlags[AlarmSlots.selectedTheme])
        {
            StringHelper.applyTextColor(context, R.color.fullWhite, holder.titleView);
            StringHelper.applyTextColor(context, R.color.grey400, holder.subtitleView);
            holder.playIconView.setColorFilter(ContextCompat.getColor(context, R.color.fullWhite), PorterDuff.Mode.SRC_IN);
            holder.deleteView.setColorFilter(ContextCompat.getColor(context, R.color.grey4000), PorterDuff.Mode.SRC_IN);
        }
        if (AlarmSlots.editedSoundType == 2 && (position == AlarmSlots.editedSoundListItem)) {
            holder.selectionView.setImageResource(R.drawable.checkmark3);
        } else {
            holder.selectionView.setImageResource(R.drawable.circle_empty);
        }
        // While a track of this list is previewed, its delete icon is replaced by the animated
        // image, and every other row gets delete_black loaded back, so a recycled holder does not
        // keep the animation.
        if (AlarmSlots.menuItemAltTickRow == 2 && position == AlarmSlots.menuItemAltTickColumn && AlarmSlots.isMenuItemAltTickHidden) {
            holder.playIconView.setImageResource(R.drawable.ic_baseline_stop_24);
            Glide.with(context).load(R.drawable.playinggif).into(holder.deleteView);
        } else {
            holder.playIconView.setImageResource(R.drawable.play_icon_white);
            Glide.with(context).load(R.drawable.delete_black).into(holder.deleteView);
        }
    }




    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface TrackClickListener{
        /**
         * Called from the holder's onClick with the absolute position and fileType 0; an
         * IOException is caught and printed there.
         */
        void onItemClick(View view, int position, int fileType) throws IOException;
    }


    public class TrackViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        /**
         * Gives code that holds only the holder a reference to the outer adapter.
         */
        public final TrackAdapter adapter = TrackAdapter.this;

        public TextView titleView,subtitleView,loadingView;
        public ImageView selectionView,playIconView,deleteView;
        public TrackViewHolder(View itemView){
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.mainTitle);
            subtitleView = (TextView) itemView.findViewById(R.id.subTitle);
            selectionView = (ImageView) itemView.findViewById(R.id.selectionCircle);
            deleteView= (ImageView) itemView.findViewById(R.id.deleteIcon);
            playIconView = (ImageView) itemView.findViewById(R.id.playIcon);
            loadingView = (TextView) itemView.findViewById(R.id.textLoading);

            itemView.setOnClickListener(this);
            // Delete and circle taps are handled by separate listener classes that receive this
            // holder (and, for the circle, the row view); the row tap goes to onClick below.
            deleteView.setOnClickListener(new DeleteSoundClickListener(this));
            selectionView.setOnClickListener(new RemoveSoundClickListener(this, itemView));
            // Play tap: with nothing previewed it starts this track; tapping the previewed track
            // stops it; tapping another track stops the current preview and starts this one. Each
            // start sets the dirty flag, row 2 and this position, and selects the track by writing
            // editedSoundType 2 and editedSoundListItem.
            playIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        if (!AlarmSlots.isMenuItemAltTickHidden) {
                            {
                                AlarmSlots.isMenuItemAltTickDirty = true;
                                SoundPlayer.getInstance().playSound(context, 2, getAbsoluteAdapterPosition());
                                AlarmSlots.isMenuItemAltTickHidden = true;
                                AlarmSlots.menuItemAltTickRow = 2;
                                AlarmSlots.menuItemAltTickColumn = getAbsoluteAdapterPosition();

                                AlarmSlots.editedSoundType = 2;
                                AlarmSlots.editedSoundListItem = getAbsoluteAdapterPosition();
                                // menuItemAltTickDescriptions needs an entry for every position.
                                // An index past its end throws after the flags above are already
                                // set, and the catch below prints it.
                                AlarmSlots.menuItemAltCaption = AlarmSlots.menuItemAltTickDescriptions[AlarmSlots.editedSoundListItem];

                            }


                        } else {
                            if (AlarmSlots.menuItemAltTickRow == 2 &&
                                    AlarmSlots.menuItemAltTickColumn == getAbsoluteAdapterPosition()) {
                                SoundPlayer.getInstance().stop();
                                // Stopping keeps the selection and caption unchanged, so the track
                                // stays checked.
                                AlarmSlots.isMenuItemAltTickHidden = false;
                            } else {
                                SoundPlayer.getInstance().stop();
                                SoundPlayer.getInstance().playSound(context,2,getAbsoluteAdapterPosition());
                                AlarmSlots.isMenuItemAltTickDirty = true;
                                AlarmSlots.isMenuItemAltTickHidden=true;
                                AlarmSlots.menuItemAltTickRow=2;;
                                AlarmSlots.menuItemAltTickColumn=getAbsoluteAdapterPosition();
                                // Same as writing 2, since the row was just set to 2.
                                AlarmSlots.editedSoundType=AlarmSlots.menuItemAltTickRow;
                                AlarmSlots.editedSoundListItem = getAbsoluteAdapterPosition();
                                AlarmSlots.menuItemAltCaption = AlarmSlots.menuItemAltTickDescriptions[AlarmSlots.editedSoundListItem];
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    // Redraws every row once, whichever branch ran, including after an exception.
                    notifyDataSetChanged();
                }
            });
        }


        @Override
        public void onClick(View view) {
            if(clickListener != null){
                try {
                    // getAbsoluteAdapterPosition returns NO_POSITION (-1) when the holder is not
                    // tied to a position, and that value reaches the listener unchanged.
                    int position = getAbsoluteAdapterPosition();
                    clickListener.onItemClick(view,position,0);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
