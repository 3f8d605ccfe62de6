/*
 * Shows premium loudtone items in a RecyclerView where each row can download its sound, play or
 * stop it, and, for users without the premium plan, reveal an upgrade banner after a timed
 * preview. Shared state lives in static AppState fields keyed by the list tag 9 and the row
 * position. onBindViewHolder reads that state to choose icons, GIF, banner and progress text. The
 * play-icon listener either starts a DownloadSoundTask for rows whose isMenuItemAltTickFlagged
 * entry is false, or plays and stops through SoundPlayer. It then refreshes this list and the
 * LoudtonesFragment list, and startCountdown later flips the banner flag.
 */
package app.ringtones.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valrorix.clock.timer.theme.R;
import com.valrorix.clock.timer.theme.ui.premium.PremiumActivity;

import app.ads.PreferenceStore;
import app.clock.ui.AppState;
import app.touch.DownloadSoundTask;

import java.io.IOException;
import java.util.List;

public class PremiumTonesAdapter extends RecyclerView.Adapter<PremiumTonesAdapter.ToneHolder>{

    /**
     * Backs the rows. The AppState arrays used in bind and in the listener are indexed by the same
     * position and must be at least this long.
     */
    public List<LoudtonesFragment.PremiumLoudtoneItem> items;
    public LayoutInflater inflater;
    public ToneClickListener clickListener;
    public Context context;
    /**
     * Static, so it is shared by every instance. Each timer tick increments it and each new play
     * resets it to 0. It is only written to the log.
     */
    public static int countdownTicks  = 0;

    // data is passed into the constructor
    public PremiumTonesAdapter(Context context, List<LoudtonesFragment.PremiumLoudtoneItem> items,
                        LoudtonesFragment fragment) {
        // Uses the application context, so PremiumActivity is started with FLAG_ACTIVITY_NEW_TASK.
        this.inflater = LayoutInflater.from(context.getApplicationContext());
        this.items = items;
        this.context = context.getApplicationContext();
    }

    // inflates the cell layout from sound_row6.xml
    @NonNull
    @Override
    public ToneHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.sound_row6, parent, false);

        return new ToneHolder(view);
    }

    // binds the data to the view of each row
    @Override
    public void onBindViewHolder(@NonNull ToneHolder holder, int position) {
        holder.title.setText(items.get(position).title);
        // Recycled holders keep the previous row's visibility, so both views are hidden before the
        // checks below turn them on again.
        holder.loadingText.setVisibility(View.GONE);
        holder.upgradeLayout.setVisibility(View.GONE);

        if (AppState.darkThemeFlags[AppState.selectedTheme]) {
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.fullWhite));
            holder.playIcon.setColorFilter(ContextCompat.getColor(context, R.color.fullWhite), PorterDuff.Mode.SRC_IN);
        }

        // Premium users see the selection circle and other users see the padlock.
        if (PreferenceStore.getInstance().get("IS_PREMIUM_PLAN", Boolean.class)) {
            holder.padlockIcon.setVisibility(View.GONE);
            holder.selectionIcon.setVisibility(View.VISIBLE);
        } else {
            holder.padlockIcon.setVisibility(View.VISIBLE);
            holder.selectionIcon.setVisibility(View.GONE);
        }

        // 9 is the tag this adapter writes into editedSoundType and menuItemAltTickRow. The
        // music adapter uses 7, so a checkmark or stop icon appears only in the list that set it.
        if (AppState.editedSoundType == 9 && position == AppState.editedSoundListItem) {
            holder.selectionIcon.setImageResource(R.drawable.checkmark3);
        } else {
            holder.selectionIcon.setImageResource(R.drawable.circle_empty);
        }

        // Unlike the rows below it, the playing row does not clear the GIF before loading it
        // again.
        if (AppState.menuItemAltTickRow == 9) {
            if (position == AppState.menuItemAltTickColumn && AppState.isMenuItemAltTickHidden) {
                holder.playIcon.setImageResource(R.drawable.ic_baseline_stop_24);
                Glide.with(context).load(R.drawable.playinggif).into(holder.playingGif);

                // Set true when the countdown finishes. The banner then fades in from alpha 0 over
                // 1000 ms while sliding by its own height, for non-premium users only.
                if (AppState.isMenuItemAltTickSelected) {
                    if (!PreferenceStore.getInstance().get("IS_PREMIUM_PLAN", Boolean.class)) {
                        holder.upgradeLayout.setAlpha(0f);
                        holder.upgradeLayout.setVisibility(View.VISIBLE);
                        holder.upgradeText.getPaint().setUnderlineText(true);

                        holder.upgradeLayout.animate().translationY(holder.upgradeLayout.getHeight()).alpha(1).setDuration(1000)
                                .setListener(null);
                    }
                } else {
                    holder.upgradeLayout.setVisibility(View.GONE);
                }

            } else {

                // A row whose flagged entry is true shows the play icon, and any other row shows
                // the download icon. Its GIF is cleared so a recycled view stops animating.
                if (AppState.isMenuItemAltTickFlagged[position]) {
                    holder.playIcon.setImageResource(R.drawable.play_icon_white);
                } else {
                    holder.playIcon.setImageResource(R.drawable.downloadpng);
                }
                Glide.with(context).clear(holder.playingGif);
            }
        } else {
            Glide.with(context).clear(holder.playingGif);

            if (AppState.isMenuItemAltTickFlagged[position]) {
                holder.playIcon.setImageResource(R.drawable.play_icon_white);
            } else {
                holder.playIcon.setImageResource(R.drawable.downloadpng);
            }
        }

        // isMenuItemAltTickPositions holds the percentage shown while downloading, and 103 selects
        // the failure message. Because that check comes last, the failure text wins over the
        // progress text.
        if ((AppState.isMenuItemAltTickDirty && position == AppState.menuItemAltTickColumn) || AppState.menuItemAltTickPositions[position] == 103) {
            holder.loadingText.setVisibility(View.VISIBLE);
        } else {
            holder.loadingText.setVisibility(View.GONE);
        }
        // While the marked flag is set, the text is the strDownloading string plus the value. For
        // example, 75 gives that string followed by "... 75%".
        if (AppState.isMenuItemAltTickMarked[position]) {
            holder.loadingText.setVisibility(View.VISIBLE);
            holder.loadingText.setText(context.getString(R.string.strDownloading) + "... " +
                    String.valueOf(AppState.menuItemAltTickPositions[position] + "%"));
        }
        if (AppState.menuItemAltTickPositions[position] == 103) {
            holder.loadingText.setVisibility(View.VISIBLE);
            holder.loadingText.setText(context.getString(R.string.download_failed) + "... " +
                    context.getString(R.string.check_internet_connection));
        }
    }


    // total number of rows
    @Override
    public int getItemCount() {
        return items.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ToneHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView title;
        public ImageView selectionIcon;
        public ImageView padlockIcon;
        public ImageView playIcon;
        public TextView loadingText;
        public ImageView playingGif;
        public LinearLayout upgradeLayout;
        public TextView upgradeText;


        /**
         * Views are looked up once per holder. The play icon and the banner have their own
         * listeners, so taps on them do not reach the row listener.
         */
        public ToneHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.mainTitle);
            selectionIcon = itemView.findViewById(R.id.selectionCircle);
            padlockIcon = itemView.findViewById(R.id.padlockCircle);
            playIcon = itemView.findViewById(R.id.playIcon);
            loadingText = itemView.findViewById(R.id.textLoading);
            playingGif = itemView.findViewById(R.id.playingGif);
            upgradeLayout = itemView.findViewById(R.id.upgradenowLayout);
            upgradeText = itemView.findViewById(R.id.upgradeText);
            itemView.setOnClickListener(this);
            playIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                        // NO_POSITION means the holder is detached or its position is pending, so
                        // the tap is dropped.
                        if (getAbsoluteAdapterPosition() == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // A true flagged entry takes the playback branch, and a false one starts a
                        // download below.
                        if (AppState.isMenuItemAltTickFlagged[getAbsoluteAdapterPosition()]) {
                    try {
                    // Nothing is playing, so start this row and store tag 9 and the row as the
                    // current playback.
                    if (!AppState.isMenuItemAltTickHidden) {
                        // Play the sound
                        SoundPlayer.getInstance().playSound(outerAdapter().context,
                                9, getAbsoluteAdapterPosition());
                        AppState.isMenuItemAltTickHidden = true;
                        AppState.menuItemAltTickRow = 9;
                        AppState.menuItemAltTickColumn = getAbsoluteAdapterPosition();

                        // Without the premium plan, the banner flag is cleared and a countdown is
                        // started. With the premium plan, the row becomes the chosen sound and
                        // bind draws its checkmark.
                        if (!PreferenceStore.getInstance().get("IS_PREMIUM_PLAN", Boolean.class)) {
                            AppState.isMenuItemAltTickSelected = false;
                            startCountdown(getAbsoluteAdapterPosition());
                            notifyDataSetChanged();
                            countdownTicks = 0;
                        } else {
                            AppState.editedSoundType = 9;
                            AppState.editedSoundListItem = getAbsoluteAdapterPosition();
                        }
                        notifyDataSetChanged();
                        countdownTicks = 0;
                    } else {
                        // Something is playing. The same row of this list stops. Any other row, or
                        // a tap while another list is playing, stops the old sound and starts this
                        // row.
                        if (AppState.menuItemAltTickRow == 9 &&
                                AppState.menuItemAltTickColumn == getAbsoluteAdapterPosition()) {
                            // Stop the sound
                            SoundPlayer.getInstance().stop();
                            AppState.isMenuItemAltTickHidden = false;
                            AppState.isMenuItemAltTickSelected = false;
                        } else {
                            SoundPlayer.getInstance().stop();
                            SoundPlayer.getInstance().playSound(outerAdapter().context,
                                    9, getAbsoluteAdapterPosition());
                            // Set only on a switch, and bind then shows the loading text on the
                            // current column's row.
                            AppState.isMenuItemAltTickDirty = true;
                            AppState.isMenuItemAltTickHidden = true;
                            AppState.menuItemAltTickRow = 9;
                            AppState.menuItemAltTickColumn = getAbsoluteAdapterPosition();

                            if (!PreferenceStore.getInstance().get("IS_PREMIUM_PLAN", Boolean.class)) {
                                AppState.isMenuItemAltTickSelected = false;
                                startCountdown(getAbsoluteAdapterPosition());
                                notifyDataSetChanged();
                            } else {
                                AppState.editedSoundType = 9;
                                AppState.editedSoundListItem = getAbsoluteAdapterPosition();
                            }
                            notifyDataSetChanged();

                        }
                    }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    notifyDataSetChanged();
                    // LoudtonesFragment.loudtoneAdapter is refreshed too, so it redraws from the
                    // shared row, column and playing flags.
                    LoudtonesFragment.loudtoneAdapter.notifyDataSetChanged();
                    }
                    else if (getAbsoluteAdapterPosition() == 3) {
                    String[] myTaskParams = {AppState.premiumLoudtoneUrls[getAbsoluteAdapterPosition()],
                            "premium_loudtones" + "_" + String.valueOf(getAbsoluteAdapterPosition()) + ".wav",
                            String.valueOf(getAbsoluteAdapterPosition()), "0"};
                    AppState.isMenuItemAltTickSelected = false;
                    new DownloadSoundTask(context).execute(myTaskParams);
                    // Marking the row makes bind show the progress text, and the banner flag above
                    // was cleared first.
                    AppState.isMenuItemAltTickMarked[getAbsoluteAdapterPosition()] = true;
                    notifyDataSetChanged();
                }
                else {
                    String[] myTaskParams = {AppState.premiumLoudtoneUrls[getAbsoluteAdapterPosition()],
                            "premium_loudtones" + "_" + String.valueOf(getAbsoluteAdapterPosition()) + ".mp3",
                            String.valueOf(getAbsoluteAdapterPosition()), "0"};
                    AppState.isMenuItemAltTickSelected = false;
                    new DownloadSoundTask(context).execute(myTaskParams);
                    AppState.isMenuItemAltTickMarked[getAbsoluteAdapterPosition()] = true;
                    notifyDataSetChanged();
                }
                }
            });

            upgradeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens PremiumActivity with the extra ComingFromSounds set to true.
                    Intent intent = new Intent (context, PremiumActivity.class);
                    intent.setPackage(context.getPackageName());
                    intent.putExtra("ComingFromSounds", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    PremiumTonesAdapter.this.context.startActivity(intent);
                }
            });
        }

        @Override
        public void onClick(View view) {
            // Row clicks go to the ToneClickListener (PremiumItemClickListener).
            if (clickListener != null) try {
                // Passes the adapter position and an id of 0, and prints any IOException.
                clickListener.onItemClick(view, getAdapterPosition(), 0);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * Lets the anonymous listeners reach the enclosing adapter's context, since this inside
         * them means the listener.
         */
        final PremiumTonesAdapter outerAdapter() {
            return PremiumTonesAdapter.this;
        }

    }

    /**
     * The countdown runs for 2000 ms, ticking about once per second. On finish it sets the flag
     * that lets bind show the upgrade banner, then refreshes the adapter held in
     * LoudtonesFragment.premiumLoudtoneAdapter.
     */
    public static void startCountdown(int position) {
        // Each call starts a separate timer and none is cancelled. Being static, it refreshes
        // LoudtonesFragment.premiumLoudtoneAdapter, which must be non-null when the timer
        // finishes.
        new CountDownTimer(2000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                Log.d("Countdown", "Countdown ticking:" + countdownTicks);
                countdownTicks++;
            }

            @Override
            public void onFinish() {
                // Bind reads this flag to show the upgrade banner on the playing row for
                // non-premium users.
                AppState.isMenuItemAltTickSelected = true;
                int countdownValue = AppState.countdownValue;
                LoudtonesFragment.premiumLoudtoneAdapter.notifyDataSetChanged();
            }
        }.start();


    }

    /**
     * Receives row clicks.
     */
    public interface ToneClickListener {
        /**
         * The id is always 0 when called from this adapter, and the row click handler catches any
         * IOException.
         */
        void onItemClick(View view, int position, int id) throws IOException;
    }

}
