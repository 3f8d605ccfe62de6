/*
 * Shows the saved radio entries, each with a title and URL, as selectable rows with preview and
 * delete buttons, and draws every row's state from static AlarmSlots fields rather than from
 * per-item data. The value 3 stands for this list in those shared fields. editedSoundType and
 * editedSoundListItem mark the chosen entry, while menuItemAltTickRow, menuItemAltTickColumn and
 * the isMenuItemAltTick flags mark the entry being previewed and its loading or failure state. The
 * holder's click handlers change those fields, call SoundPlayer, and then call
 * notifyDataSetChanged so onBindViewHolder redraws every row from them. Deleting rewrites
 * AlarmSlots.menuItemTitles and menuItemIcons, rebuilds items from them and saves through
 * SettingsStore.saveRadios.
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
import app.clock.ui.SettingsStore;

import app.util.StringHelper;

import java.io.IOException;
import java.util.List;

public class DeletableAdapter extends RecyclerView.Adapter<DeletableAdapter.DeletableViewHolder> {

    public LayoutInflater inflater;
    public DeletableAdapter.DeletableClickListener clickListener;
    /**
     * Backing list shared with the caller; the delete handler clears and refills this same list
     * object from the AlarmSlots arrays instead of replacing it.
     */
    public List<OwnRadiosFragment.RadioItem> items;
    public Context context;
    public DeletableAdapter(Context context, List<OwnRadiosFragment.RadioItem> items) {

        // The inflater and the stored context both come from the application context, so Glide
        // requests and color lookups here are tied to the application rather than to a screen.
        this.inflater = LayoutInflater.from(context.getApplicationContext());
        this.items = items;
        this.context = context.getApplicationContext();
    }

    @Override
    public DeletableAdapter.DeletableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.sound_row8, parent, false);
        DeletableAdapter.DeletableViewHolder holder = new DeletableAdapter.DeletableViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(DeletableAdapter.DeletableViewHolder holder, int position) {

        OwnRadiosFragment.RadioItem current = items.get(position);
        holder.titleView.setText(current.title);
        holder.subtitleView.setText(current.url);
        // Reset first because a recycled holder can still carry a visible loading text from an
        // earlier binding; the dirty and locked checks below may show it again.
        holder.loadingView.setVisibility(View.GONE);
        if(AlarmSlots.darkThemeFlags[AlarmSlots.selectedTheme])
        {
            StringHelper.applyTextColor(context, R.color.fullWhite, holder.titleView);
            StringHelper.applyTextColor(context, R.color.grey400, holder.subtitleView);
            holder.playIconView.setColorFilter(ContextCompat.getColor(context, R.color.fullWhite), PorterDuff.Mode.SRC_IN);
            holder.deleteView.setColorFilter(ContextCompat.getColor(context, R.color.grey4000), PorterDuff.Mode.SRC_IN);
        }
        // The selection counts for this list only when editedSoundType is 3; the same index
        // selected in another list leaves this circle empty.
        if (AlarmSlots.editedSoundType == 3 && (position == AlarmSlots.editedSoundListItem)) {
            holder.selectionView.setImageResource(R.drawable.checkmark3);
        } else {
            holder.selectionView.setImageResource(R.drawable.circle_empty);
        }
        // The stop icon and the animated image in the delete slot appear only for the entry
        // previewed in list 3 once loading is over. While isMenuItemAltTickDirty is set, the row
        // falls through to the play and delete icons, and the next check replaces the play icon
        // with the waiting icon.
        if (AlarmSlots.menuItemAltTickRow == 3 && position == AlarmSlots.menuItemAltTickColumn && AlarmSlots.isMenuItemAltTickHidden && !AlarmSlots.isMenuItemAltTickDirty) {
            holder.playIconView.setImageResource(R.drawable.ic_baseline_stop_24);
            Glide.with(context).load(R.drawable.playinggif).into(holder.deleteView);
        } else {
            holder.playIconView.setImageResource(R.drawable.play_icon_white);
            Glide.with(context).load(R.drawable.delete_black).into(holder.deleteView);
        }
        if (AlarmSlots.isMenuItemAltTickDirty && position == AlarmSlots.menuItemAltTickColumn) {
            holder.loadingView.setVisibility(View.VISIBLE);
            holder.playIconView.setImageResource(R.drawable.time_left);
        } else {
            holder.loadingView.setVisibility(View.GONE);
        }

        // Checked last so a failed preview's message overrides the loading state on the same row;
        // the play handler clears this flag before each new attempt.
        if (AlarmSlots.isMenuItemAltTickLocked && position == AlarmSlots.menuItemAltTickColumn) {
            holder.loadingView.setVisibility(View.VISIBLE);
            holder.loadingView.setText(context.getString(R.string.connection_failed));
        }
    }




    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface DeletableClickListener {
        /**
         * Called from the holder's onClick with the row position and id 0; an IOException is
         * caught and printed there.
         */
        void onItemClick(View view, int position, int id) throws IOException;
    }


    public class DeletableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView titleView,subtitleView,loadingView;
        public ImageView selectionView,playIconView,deleteView;
        public DeletableViewHolder(View itemView){
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.mainTitle);
            subtitleView = (TextView) itemView.findViewById(R.id.subTitle);
            selectionView = (ImageView) itemView.findViewById(R.id.selectionCircle);
            deleteView= (ImageView) itemView.findViewById(R.id.deleteIcon);
            playIconView = (ImageView) itemView.findViewById(R.id.playIcon);
            loadingView = (TextView) itemView.findViewById(R.id.textLoading);

            itemView.setOnClickListener(this);

            // Delete tap: first stops a preview running elsewhere, refuses to delete the entry
            // currently being previewed, and otherwise removes the entry from the stored arrays,
            // fixes the selection index and persists the result.
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The player is stopped only when some preview is active and it is not
                        // this entry, so tapping delete ends a preview of another row or list,
                        // while a preview of this entry keeps playing and the entry is kept below.
                        if (AlarmSlots.isMenuItemAltTickHidden) {
                            if (AlarmSlots.menuItemAltTickRow != 3 ||
                                    AlarmSlots.menuItemAltTickColumn != getAbsoluteAdapterPosition()) {
                                SoundPlayer.getInstance().stop();
                            }
                        }
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }

                    // the entry that is being previewed right now is not deleted
                    if (!(AlarmSlots.menuItemAltTickRow==3 &&
                            AlarmSlots.menuItemAltTickColumn==getAbsoluteAdapterPosition() && AlarmSlots.isMenuItemAltTickHidden)) {
                        int position = getAbsoluteAdapterPosition();

                        // shrink the stored list and shift the later entries down over the deleted one
                        if (position != --AlarmSlots.menuSelectedIndex) {
                            for (int i = position; i < AlarmSlots.menuSelectedIndex; i++) {
                                {
                                    AlarmSlots.menuItemTitles[i] = AlarmSlots.menuItemTitles[i + 1];
                                    AlarmSlots.menuItemIcons[i] = AlarmSlots.menuItemIcons[i + 1];
                                }
                            }
                        }
                        // Keeps the selection on the same radio after the shift. Example: with
                        // entry 2 selected, deleting 1 gives 1. Deleting the selected entry 2
                        // itself also gives 1, which moves the selection to the previous entry.
                        if (AlarmSlots.editedSoundType == 3) {
                            if (position <= AlarmSlots.editedSoundListItem) {
                                AlarmSlots.editedSoundListItem -= 1;
                            }
                        }
                        StringHelper.appendAndLog(StringHelper.newBuilder("tempalarmsoundlistitem:"), AlarmSlots.editedSoundListItem, "status");
                        // A value of -1 means the first entry was both selected and deleted; the
                        // selection then falls back to item 0 of list 5, and
                        // SoundFragment.soundAdapter is refreshed so its checkmark appears.
                        if (AlarmSlots.editedSoundListItem < 0) {
                            AlarmSlots.editedSoundType = 5;
                            AlarmSlots.editedSoundListItem = 0;
                            SoundFragment.soundAdapter.notifyDataSetChanged();
                        }
                        {
                            // Rebuilds the outer adapter's items from the first menuSelectedIndex
                            // array slots, so each list position again matches its array index.
                            getOuter().items.clear();
                            for (int i = 0; i < AlarmSlots.menuSelectedIndex; i++) {
                                OwnRadiosFragment.RadioItem temp = new OwnRadiosFragment.RadioItem();
                                temp.title = AlarmSlots.menuItemTitles[i];
                                temp.url = AlarmSlots.menuItemIcons[i];
                                getOuter().items.add(temp);
                            }
                        }
                        SettingsStore.saveRadios(context);
                    }
                // Runs whether or not an entry was deleted, so the row icons also redraw after a
                // preview elsewhere was stopped.
                notifyDataSetChanged();

            }
            });

            // Play tap toggles a preview. Tapping the previewed entry stops it, tapping another
            // entry stops the current sound and starts this one, and with nothing playing it
            // simply starts. Every start sets isMenuItemAltTickDirty, so the row shows the waiting
            // icon and loading text, and records row 3 and this position.
            playIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears any earlier failure message before a new attempt or a stop.
                    AlarmSlots.isMenuItemAltTickLocked = false;
                    try {

                        if (AlarmSlots.isMenuItemAltTickHidden) {
                            if (AlarmSlots.menuItemAltTickRow == 3 &&
                                    AlarmSlots.menuItemAltTickColumn == getAbsoluteAdapterPosition()) {
                                SoundPlayer.getInstance().stop();
                                AlarmSlots.isMenuItemAltTickHidden = false;
                            } else {
                                AlarmSlots.isMenuItemAltTickLocked = false;
                                SoundPlayer.getInstance().stop();
                                SoundPlayer.getInstance().playRadioPreview(context, getAbsoluteAdapterPosition());
                                AlarmSlots.isMenuItemAltTickDirty = true;
                                AlarmSlots.isMenuItemAltTickHidden = true;
                                AlarmSlots.menuItemAltTickRow = 3;
                                AlarmSlots.menuItemAltTickColumn = getAbsoluteAdapterPosition();

                            }
                        } else {
                            AlarmSlots.isMenuItemAltTickDirty = true;
                            AlarmSlots.isMenuItemAltTickLocked = false;
                            // The position is read once and reused for the preview and the tick
                            // column. notifyDataSetChanged only requests a redraw, so the fields
                            // set below are in place when the rows rebind.
                            int adapterPosition = getAbsoluteAdapterPosition();
                            notifyDataSetChanged();
                            SoundPlayer.getInstance().playRadioPreview(context, adapterPosition);


                            AlarmSlots.isMenuItemAltTickHidden = true;
                            AlarmSlots.menuItemAltTickRow = 3;
                            AlarmSlots.menuItemAltTickColumn = adapterPosition;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    notifyDataSetChanged();

                }
            });
        }

        @Override
        public void onClick(View view) {
            if(clickListener != null){
                try {
                    // nothing happens until clickListener is set
                    int position = getAdapterPosition();
                    // getAdapterPosition can be NO_POSITION (-1) while an adapter update is
                    // pending, and that value is passed on unchecked.
                    clickListener.onItemClick(view, position, 0);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        /**
         * Lets the anonymous delete handler reach the outer adapter's items list.
         */
        final DeletableAdapter getOuter() {
            return DeletableAdapter.this;
        }
    }
}
