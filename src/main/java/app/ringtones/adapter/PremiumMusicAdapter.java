/*
 * Shows premium music items in a RecyclerView where each row can download its sound, play or stop
 * it, and, for users without the premium plan, reveal an upgrade banner after a timed preview.
 * Playback and download state is kept in static AppState fields shared with other lists. Those
 * fields are keyed by the list tag 7 and the row position. onBindViewHolder only reads that state,
 * while the play-icon listener and startCountdown write it and then call notifyDataSetChanged so
 * every row redraws. A tap on a row whose isMenuItemAltTickExpanded flag is false starts a
 * DownloadSoundTask, and other taps play or stop through SoundPlayer.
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

public class PremiumMusicAdapter extends RecyclerView.Adapter<PremiumMusicAdapter.MusicHolder>{

    /**
     * Backs the rows, and getItemCount returns its size. The AppState arrays read in bind are
     * indexed by the same position, so each must be at least as long as this list or binding
     * throws ArrayIndexOutOfBoundsException.
     */
    public List<SoundFragment.PremiumSoundItem> items;
    public LayoutInflater inflater;
    public Context context;
    /**
     * Static, so it is shared by every instance. Each timer tick increments it and each new play
     * resets it to 0. It is only written to the log.
     */
    public static int countdownTicks  = 0;

    /**
     * Null until assigned, and row taps are ignored while it is null.
     */
    public MusicClickListener clickListener;

    // data is passed into the constructor
    public PremiumMusicAdapter(Context context, List<SoundFragment.PremiumSoundItem> items,
                        SoundFragment fragment) {
        // Inflater and context both come from the application context. Because that context is not
        // an Activity, starting PremiumActivity below needs FLAG_ACTIVITY_NEW_TASK.
        this.inflater = LayoutInflater.from(context.getApplicationContext());
        this.items = items;
        this.context = context.getApplicationContext();
    }

    // inflates the cell layout from sound_row2.xml
    @NonNull
    @Override
    public MusicHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.sound_row2, parent, false);

        return new MusicHolder(view);
    }

    // binds the data to the view of each row
    @Override
    public void onBindViewHolder(@NonNull MusicHolder holder, int position) {
        // Banner and loading text are hidden first because a recycled holder keeps whatever
        // visibility its previous row had. The later checks turn them back on only where needed.
        SoundFragment.PremiumSoundItem mySound = items.get(position);
        holder.title.setText(mySound.title);
        holder.subtitle.setText(mySound.artist);
        holder.loadingText.setVisibility(View.GONE);
        holder.upgradeLayout.setVisibility(View.GONE);

        // When the flag at index selectedTheme is set, the title and icon turn white and the
        // subtitle turns grey400.
        if (AppState.darkThemeFlags[AppState.selectedTheme]) {
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.fullWhite));
            holder.subtitle.setTextColor(ContextCompat.getColor(context, R.color.grey400));
            holder.playIcon.setColorFilter(ContextCompat.getColor(context, R.color.fullWhite), PorterDuff.Mode.SRC_IN);
        }

        // Premium users see the selection circle and everyone else sees the padlock, so only one
        // of the two icons is visible per row.
        if (PreferenceStore.getInstance().get("IS_PREMIUM_PLAN", Boolean.class)) {
            holder.padlockIcon.setVisibility(View.GONE);
            holder.selectionIcon.setVisibility(View.VISIBLE);
        } else {
            holder.padlockIcon.setVisibility(View.VISIBLE);
            holder.selectionIcon.setVisibility(View.GONE);
        }

        // The checkmark needs both the list tag 7 and a matching row. This adapter writes those
        // values only in the premium branch of the play listener.
        if (AppState.editedSoundType == 7 && position == AppState.editedSoundListItem) {
            holder.selectionIcon.setImageResource(R.drawable.checkmark3);
        } else {
            holder.selectionIcon.setImageResource(R.drawable.circle_empty);
        }

        // The animation is cleared for every row before the checks, so a recycled view never keeps
        // another row's GIF. Only the row that is now playing reloads it.
        Glide.with(context).clear(holder.playingGif);
        // A row value of 7 means the current playback was started from this list, and
        // menuItemAltTickColumn holds that row's index.
        if (AppState.menuItemAltTickRow == 7) {
            // isMenuItemAltTickHidden is set true when playback starts and false when it is
            // stopped here. The matching row therefore shows a stop icon and the playing GIF.
            if (position == AppState.menuItemAltTickColumn && AppState.isMenuItemAltTickHidden) {
                holder.playIcon.setImageResource(R.drawable.ic_baseline_stop_24);
                Glide.with(context).load(R.drawable.playinggif).into(holder.playingGif);

                // Set true by the countdown when it finishes. The banner then fades from alpha 0
                // to 1 over 1000 ms while sliding down by its own height, for non-premium users
                // only.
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

                // Rows not playing show the download icon until their expanded flag is true, and
                // the play icon after that.
                if (!AppState.isMenuItemAltTickExpanded[position]) {
                    holder.playIcon.setImageResource(R.drawable.downloadpng);
                } else {
                    holder.playIcon.setImageResource(R.drawable.play_icon_white);
                }
            }
        } else {
            if (!AppState.isMenuItemAltTickExpanded[position]) {
                holder.playIcon.setImageResource(R.drawable.downloadpng);
            } else {
                holder.playIcon.setImageResource(R.drawable.play_icon_white);
            }
        }

        // isMenuItemAltTickWeights holds the percentage shown while downloading, and 101 selects
        // the failure message. The failure check runs last, so its text replaces the progress text
        // when both apply.
        if ((AppState.isMenuItemAltTickDirty && position == AppState.menuItemAltTickColumn) || AppState.menuItemAltTickWeights[position] == 101) {
            holder.loadingText.setVisibility(View.VISIBLE);
        } else {
            holder.loadingText.setVisibility(View.GONE);
        }
        // While the row's archived flag is set, the text is the strDownloading string plus the
        // weight. For example, a weight of 40 gives that string followed by "... 40%".
        if (AppState.isMenuItemAltTickArchived[position]) {
            holder.loadingText.setVisibility(View.VISIBLE);
            holder.loadingText.setText(context.getString(R.string.strDownloading) + "... " +
                    String.valueOf(AppState.menuItemAltTickWeights[position] + "%"));
        }
        if (AppState.menuItemAltTickWeights[position] == 101) {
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
    public class MusicHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView title;
        public TextView subtitle;
        public ImageView selectionIcon;
        public ImageView padlockIcon;
        public ImageView playIcon;
        public TextView loadingText;
        public ImageView playingGif;
        public LinearLayout upgradeLayout;
        public TextView upgradeText;


        /**
         * Views are looked up once per holder and reused on every bind. The play icon and the
         * banner get their own listeners, so taps on them are handled there rather than by the row
         * listener.
         */
        public MusicHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.mainTitle);
            subtitle = itemView.findViewById(R.id.subTitle);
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

                        // The position is -1 (NO_POSITION) while the holder is detached or its
                        // position is pending, and the guard then ignores the tap.
                        if (getAbsoluteAdapterPosition() >= 0) {
                            if (!AppState.isMenuItemAltTickExpanded
                                    [getAbsoluteAdapterPosition()]
                            ) {
                                // The task gets the row's menuItemAltTickNotes entry, a file name,
                                // the position as text and "0". For row 2 the file name is
                                // "premium_music_2.mp3". The archived flag makes bind show
                                // progress, and the return skips playback for this tap.
                                String[] myTaskParams
                                        = {AppState.menuItemAltTickNotes
                                        [getAbsoluteAdapterPosition()], "premium_music" + "_" + String.valueOf(getAbsoluteAdapterPosition()) + ".mp3",
                                        String.valueOf(getAbsoluteAdapterPosition()), "0"};
                                AppState.isMenuItemAltTickSelected = false;
                                new DownloadSoundTask(context).execute(myTaskParams);
                                AppState.isMenuItemAltTickArchived[getAbsoluteAdapterPosition()] = true;
                                notifyDataSetChanged();
                                return;
                            }

                            try {
                            // Nothing is playing, so start this row and record it as the current
                            // row and column under tag 7.
                            if (!AppState.isMenuItemAltTickHidden) {
                                // Play the sound
                                SoundPlayer.getInstance().playSound(outerAdapter().context,
                                        7, getAbsoluteAdapterPosition());
                                AppState.isMenuItemAltTickHidden = true;
                                AppState.menuItemAltTickRow = 7;
                                AppState.menuItemAltTickColumn = getAdapterPosition();


                                // Without the premium plan, the banner flag is cleared and a
                                // countdown starts that will set it again. With the premium plan,
                                // the row is stored as the chosen sound, so bind draws its
                                // checkmark instead.
                                if (!PreferenceStore.getInstance().get("IS_PREMIUM_PLAN", Boolean.class)) {
                                    AppState.isMenuItemAltTickSelected = false;
                                    startCountdown(getAbsoluteAdapterPosition());
                                    notifyDataSetChanged();
                                    countdownTicks = 0;
                                } else {
                                    AppState.editedSoundType = 7;
                                    AppState.editedSoundListItem = getAdapterPosition();
                                }
                                notifyDataSetChanged();
                                countdownTicks = 0;
                            } else {
                                // A sound is already playing. Tapping the same row of this list
                                // stops it. Tapping any other row, or a row while another list is
                                // playing, stops the old sound and starts this one.
                                if (AppState.menuItemAltTickRow == 7 &&
                                        AppState.menuItemAltTickColumn == getAdapterPosition()) {
                                    // Stop the sound
                                    SoundPlayer.getInstance().stop();
                                    AppState.isMenuItemAltTickHidden = false;
                                    AppState.isMenuItemAltTickSelected = false;
                                } else {
                                    SoundPlayer.getInstance().stop();
                                    SoundPlayer.getInstance().playSound(outerAdapter().context,
                                            7, getAdapterPosition());
                                    // Set only when playback switches rows. While it is set, bind
                                    // shows the loading text on the current column's row.
                                    AppState.isMenuItemAltTickDirty = true;
                                    AppState.isMenuItemAltTickHidden = true;
                                    AppState.menuItemAltTickRow = 7;
                                    AppState.menuItemAltTickColumn = getAdapterPosition();


                                    if (!PreferenceStore.getInstance().get("IS_PREMIUM_PLAN", Boolean.class)) {
                                        AppState.isMenuItemAltTickSelected = false;
                                        startCountdown(getAbsoluteAdapterPosition());
                                        notifyDataSetChanged();
                                    } else {
                                        AppState.editedSoundType = 7;
                                        AppState.editedSoundListItem = getAdapterPosition();
                                    }
                                    notifyDataSetChanged();

                                }
                            }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            notifyDataSetChanged();
                            // SoundFragment.soundAdapter is refreshed too, so that list redraws
                            // from the shared row, column and playing flags that were just
                            // changed.
                            SoundFragment.soundAdapter.notifyDataSetChanged();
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
                    PremiumMusicAdapter.this.context.startActivity(intent);
                }
            });
        }

        @Override
        public void onClick(View view) {
            // Row clicks go to the MusicClickListener SoundFragment sets.
            if (clickListener != null) try {
                // Passes the absolute position and an id of 0. An IOException from the listener is
                // printed, not rethrown.
                clickListener.onMusicClicked(view, getAbsoluteAdapterPosition(), 0);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * Inside the anonymous listeners, this refers to the listener, so the enclosing adapter is
         * reached through this method to get its context.
         */
        final PremiumMusicAdapter outerAdapter() {
            return PremiumMusicAdapter.this;
        }

    }

    /**
     * The countdown runs for 5000 ms, ticking about once per second. On finish it sets the flag
     * that reveals the upgrade banner and refreshes SoundFragment.premiumMusicAdapter.
     */
    public static void startCountdown(int position) {
        // Each call starts a new, independent timer and earlier ones are not cancelled, so the
        // first timer to finish sets the flag. Because the method is static, it refreshes
        // SoundFragment.premiumMusicAdapter, which must be non-null when the timer finishes.
        new CountDownTimer (5000, 1000) {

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
                SoundFragment.premiumMusicAdapter.notifyDataSetChanged();
            }
        }.start();


    }

    /**
     * Receives row clicks.
     */
    public interface MusicClickListener {
        /**
         * The id is always 0 when called from this adapter. Implementations may throw IOException,
         * which the row click handler catches.
         */
        void onMusicClicked(View view, int position, int id) throws IOException;
    }
}
