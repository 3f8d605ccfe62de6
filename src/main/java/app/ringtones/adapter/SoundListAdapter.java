/*
 * Shows a list of premium ringtones, where each row's play icon either starts a download or, once
 * the row's flag allows it, previews the sound. Per-row state sits in static AppState arrays
 * indexed by adapter position, so each array must be at least as long as items.
 * isMenuItemAltTickVisible picks between preview and download, isMenuItemAltTickPinned shows
 * download progress from menuItemAltTickSizes, and a size of 102 shows the failure text. Playback
 * and selection share AppState fields with the other adapters under the tag 8. When the
 * IS_PREMIUM_PLAN preference is false, a row shows a padlock and can be previewed but not
 * selected. A two-second countdown then sets isMenuItemAltTickSelected, the upgrade banner fades
 * in, and tapping the banner opens PremiumActivity.
 */
package app.ringtones.adapter;

import com.bumptech.glide.Glide;
import androidx.core.content.ContextCompat;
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

import androidx.recyclerview.widget.RecyclerView;

import com.valrorix.clock.timer.theme.R;
import com.valrorix.clock.timer.theme.ui.premium.PremiumActivity;

import app.clock.ui.AppState;
import app.touch.DownloadSoundTask;
import app.ads.PreferenceStore;
import app.ringtones.adapter.FreeRingtonesFragment.PremiumRingtoneItem;

import java.io.IOException;
import java.util.List;

public class SoundListAdapter extends RecyclerView.Adapter {
    public List<PremiumRingtoneItem> items;
    public LayoutInflater inflater;
    public SoundClickListener clickListener;
    public Context context;

    public SoundListAdapter(Context context, List<PremiumRingtoneItem> items, FreeRingtonesFragment premiumRingtonesFragment) {
        this.inflater = LayoutInflater.from(context.getApplicationContext());
        this.items = items;
        // The application context is also used to start PremiumActivity. That is why the intent
        // below needs FLAG_ACTIVITY_NEW_TASK, since an activity started from a non-Activity
        // context needs it.
        this.context = context.getApplicationContext();
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.sound_row5, parent, false);
        return new SoundViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Each bind first hides the loading text and upgrade banner and clears the gif. Holders
        // are recycled, and the later steps only switch these views on.
        PremiumRingtoneItem current = items.get(position);
        ((SoundViewHolder) holder).titleView.setText(current.title);
        ((SoundViewHolder) holder).loadingText.setVisibility(View.GONE);
        ((SoundViewHolder) holder).upgradeLayout.setVisibility(View.GONE);
        Glide.with(context).clear(((SoundViewHolder) holder).playingGif);

        // When darkThemeFlags is set at index selectedTheme, the title and play icon are drawn in
        // white.
        if (AppState.darkThemeFlags[AppState.selectedTheme]) {
            ((SoundViewHolder) holder).titleView.setTextColor(ContextCompat.getColor(context, R.color.fullWhite));
            ((SoundViewHolder) holder).playIcon.setColorFilter(ContextCompat.getColor(context, R.color.fullWhite), PorterDuff.Mode.SRC_IN);
        }

        // The stored Boolean is unboxed here. Premium users see the selection circle, and everyone
        // else sees the padlock in its place.
        if(PreferenceStore.getInstance().get("IS_PREMIUM_PLAN", Boolean.class)){
            ((SoundViewHolder) holder).padlockCircle.setVisibility(View.GONE);
            ((SoundViewHolder) holder).selectionCircle.setVisibility(View.VISIBLE);
        }
        else{
            ((SoundViewHolder) holder).padlockCircle.setVisibility(View.VISIBLE);
            ((SoundViewHolder) holder).selectionCircle.setVisibility(View.GONE);
        }

        // The checkmark needs both the list tag 8 and a matching index. Non-premium taps never set
        // these fields, so those users never see a checkmark here.
        if (AppState.editedSoundType == 8 && position == AppState.editedSoundListItem) {
            ((SoundViewHolder) holder).selectionCircle.setImageResource(R.drawable.checkmark3);
        } else {
            ((SoundViewHolder) holder).selectionCircle.setImageResource(R.drawable.circle_empty);
        }

        // Only when this list owns playback can one of its rows show the stop icon and gif.
        // Otherwise every row falls through to the play-or-download icon choice.
        if (AppState.menuItemAltTickRow == 8) {
            if ((position == AppState.menuItemAltTickColumn && AppState.isMenuItemAltTickHidden)) {
                ((SoundViewHolder) holder).playIcon.setImageResource(R.drawable.ic_baseline_stop_24);
                Glide.with(context).load(R.drawable.playinggif).into(((SoundViewHolder) holder).playingGif);
                // The banner needs both the flag set when the countdown finishes and a non-premium
                // plan. It starts at alpha 0 and fades to 1 over 1000 ms while moving down by its
                // own height.
                if (AppState.isMenuItemAltTickSelected) {
                    if (!PreferenceStore.getInstance().get("IS_PREMIUM_PLAN", Boolean.class))
                    {
                        ((SoundViewHolder) holder).upgradeLayout.setAlpha(0f);
                        ((SoundViewHolder) holder).upgradeLayout.setVisibility(View.VISIBLE);
                        ((SoundViewHolder) holder).upgradeText.getPaint().setUnderlineText(true);
                        ((SoundViewHolder) holder).upgradeLayout.animate().translationY(((SoundViewHolder) holder).upgradeLayout.getHeight()).alpha(1.0f).setDuration(1000).setListener(null);
                    }
                } else {
                    ((SoundViewHolder) holder).upgradeLayout.setVisibility(View.GONE);
                }
            } else {
                // A row that is not playing shows the download icon while its flag is false and
                // the play icon once it is true. The click handler uses the same flag to choose
                // between downloading and previewing.
                if (!AppState.isMenuItemAltTickVisible[position]) {
                    ((SoundViewHolder) holder).playIcon.setImageResource(R.drawable.downloadpng);
                } else {
                    ((SoundViewHolder) holder).playIcon.setImageResource(R.drawable.play_icon_white);
                }
            }
        } else {
            if (!AppState.isMenuItemAltTickVisible[position]) {
                ((SoundViewHolder) holder).playIcon.setImageResource(R.drawable.downloadpng);
            } else {
                ((SoundViewHolder) holder).playIcon.setImageResource(R.drawable.play_icon_white);
            }
        }

        // A progress value of 102 marks a failed download
        if (AppState.isMenuItemAltTickDirty && position == AppState.menuItemAltTickColumn
                || AppState.menuItemAltTickSizes[position] == 102) {
            ((SoundViewHolder) holder).loadingText.setVisibility(View.VISIBLE);
        } else {
            ((SoundViewHolder) holder).loadingText.setVisibility(View.GONE);
        }

        // While a row is pinned, its progress value is shown. For example, a size of 45 gives the
        // downloading string followed by "... 45%".
        if (AppState.isMenuItemAltTickPinned[position]) {
            ((SoundViewHolder) holder).loadingText.setVisibility(View.VISIBLE);
            ((SoundViewHolder) holder).loadingText.setText(context.getString(R.string.strDownloading) + "... " +
                    AppState.menuItemAltTickSizes[position] + "%");
        }

        // This check comes last, so for a pinned row whose size is 102, the failure message
        // replaces the progress text.
        if (AppState.menuItemAltTickSizes[position] == 102) {
            ((SoundViewHolder) holder).loadingText.setVisibility(View.VISIBLE);
            ((SoundViewHolder) holder).loadingText.setText(context.getString(R.string.download_failed) + "... "
                    + context.getString(R.string.check_internet_connection));
        }
    }

    // Lets the upgrade prompt appear two seconds after a preview starts
    public static void startCountdown(final int position) {
        // The timer runs for 2000 ms with a tick every 1000 ms. Ticks only log and count. On
        // finish, the timer sets the flag that lets onBindViewHolder show the upgrade banner and
        // then redraws the list held in FreeRingtonesFragment.premiumAdapter.
        new CountDownTimer(2000, 1000) {

            public void onTick(long millisUntilFinished) {
                Log.d("Countdown", "Countdown ticking:" + countdownTicks);
                countdownTicks++;
            }

            public void onFinish() {
                AppState.isMenuItemAltTickSelected = true;
                FreeRingtonesFragment.premiumAdapter.notifyDataSetChanged();
            }
        }.start();
    }

    /**
     * The tick count is only read in the log line, and it is reset to 0 after a play start when
     * nothing was playing before.
     */
    public static int countdownTicks = 0;

    public class SoundViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public ImageView selectionCircle;
        public ImageView padlockCircle;
        public ImageView playIcon;
        public ImageView playingGif;
        public TextView loadingText;
        public LinearLayout upgradeLayout;
        public TextView upgradeText;

        public SoundViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.mainTitle);
            selectionCircle = itemView.findViewById(R.id.selectionCircle);
            padlockCircle = itemView.findViewById(R.id.padlockCircle);
            playIcon = itemView.findViewById(R.id.playIcon);
            loadingText = itemView.findViewById(R.id.textLoading);
            playingGif = itemView.findViewById(R.id.playingGif);
            upgradeLayout = itemView.findViewById(R.id.upgradenowLayout);
            upgradeText = itemView.findViewById(R.id.upgradeText);
            itemView.setOnClickListener(this);
            playIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position indexes the AppState arrays below, so a holder that is no
                    // longer bound (NO_POSITION) must return before any array access.
                    if (getAbsoluteAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // A true flag means preview. A false flag means the tap starts a download
                    // instead, handled in the else branch.
                    if (AppState.isMenuItemAltTickVisible[getAbsoluteAdapterPosition()]) {
                        try {
                            // When nothing is playing, this row starts playback and becomes the
                            // playing row under tag 8.
                            if (!AppState.isMenuItemAltTickHidden) {
                                SoundPlayer.getInstance().playSound(outerAdapter().context, 8,
                                        getAbsoluteAdapterPosition());
                                AppState.isMenuItemAltTickHidden = true;
                                AppState.menuItemAltTickRow = 8;
                                AppState.menuItemAltTickColumn = getAbsoluteAdapterPosition();

                                // Non-premium users only preview. The selected flag is cleared so
                                // no banner shows until the new countdown finishes, and no
                                // checkmark is recorded. Premium users instead get this row
                                // recorded as the checked row.
                                if(!PreferenceStore.getInstance().get("IS_PREMIUM_PLAN", Boolean.class))
                                {
                                    AppState.isMenuItemAltTickSelected = false;
                                    startCountdown(getAbsoluteAdapterPosition());
                                    notifyDataSetChanged();
                                    countdownTicks = 0;
                                }
                                else{
                                    AppState.editedSoundType = 8;
                                    AppState.editedSoundListItem = getAdapterPosition();
                                }

                                notifyDataSetChanged();
                                countdownTicks = 0;
                            } else if (AppState.menuItemAltTickRow == 8 && AppState.menuItemAltTickColumn
                                    == getAdapterPosition()) {
                                // Tapping the playing row stops it and clears the selected flag.
                                // On the next bind, this row takes the not-playing branch, so the
                                // banner stays at the hidden state set at the top of
                                // onBindViewHolder.
                                SoundPlayer.getInstance().stop();
                                AppState.isMenuItemAltTickHidden = false;
                                AppState.isMenuItemAltTickSelected = false;
                            } else {
                                // Another row is playing, so its sound stops before this one
                                // starts. Without the stop, both previews could overlap.
                                SoundPlayer.getInstance().stop();
                                SoundPlayer.getInstance().playSound(outerAdapter().context, 8,
                                        getAdapterPosition());
                                // Only this switching path sets isMenuItemAltTickDirty.
                                // onBindViewHolder reads it to show the loading text on the
                                // menuItemAltTickColumn row, and SpotifyTrackAdapter reads it to
                                // decide its gif.
                                AppState.isMenuItemAltTickDirty = true;
                                AppState.isMenuItemAltTickHidden = true;
                                AppState.menuItemAltTickRow = 8;
                                AppState.menuItemAltTickColumn = getAdapterPosition();

                                if(!PreferenceStore.getInstance().get("IS_PREMIUM_PLAN", Boolean.class))
                                {
                                    AppState.isMenuItemAltTickSelected = false;
                                    startCountdown(getAbsoluteAdapterPosition());
                                    notifyDataSetChanged();
                                }else{
                                    AppState.editedSoundType = 8;
                                    AppState.editedSoundListItem = getAdapterPosition();
                                }

                                notifyDataSetChanged();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // The other list held in FreeRingtonesFragment.ringtoneAdapter is redrawn
                        // too, so any stop icon it showed from an earlier preview reflects the new
                        // shared row tag.
                        notifyDataSetChanged();
                        FreeRingtonesFragment.ringtoneAdapter.notifyDataSetChanged();

                    } else {
                        // These ringtones are stored as WAV files, the others as MP3
                        if ((getAbsoluteAdapterPosition()) == 1 || (getAbsoluteAdapterPosition()) == 4 || (getAbsoluteAdapterPosition()) == 5) {
                            // The task receives the title, a file name built from the position,
                            // the position as text, and "0". For example, position 4 gives
                            // "premium_ringtones_4.wav", and position 2 gives
                            // "premium_ringtones_2.mp3".
                            String[] ringtoneInfoStr = {
                                    AppState.menuItemAltTickTitles[getAbsoluteAdapterPosition()],
                                    "premium_ringtones_" + String.valueOf(getAbsoluteAdapterPosition()) + ".wav"
                                    , String.valueOf(getAbsoluteAdapterPosition()),
                                    "0"
                            };
                            AppState.isMenuItemAltTickSelected = false;
                            // The download is handed to DownloadSoundTask with the application
                            // context.
                            new DownloadSoundTask(context).execute(ringtoneInfoStr);
                            // Pinning the row makes onBindViewHolder show the downloading text
                            // with the percentage from menuItemAltTickSizes.
                            AppState.isMenuItemAltTickPinned[getAbsoluteAdapterPosition()] = true;
                        } else {
                            String[] ringtoneInfoStr = {
                                    AppState.menuItemAltTickTitles[getAbsoluteAdapterPosition()],
                                    "premium_ringtones_" + String.valueOf(getAbsoluteAdapterPosition()) + ".mp3"
                                    , String.valueOf(getAbsoluteAdapterPosition()),
                                    "0"
                            };
                            AppState.isMenuItemAltTickSelected = false;
                            new DownloadSoundTask(context).execute(ringtoneInfoStr);
                            AppState.isMenuItemAltTickPinned[getAbsoluteAdapterPosition()] = true;
                        }
                        // Redraws immediately so the pinned row shows its progress text as soon as
                        // the download is started.
                        notifyDataSetChanged();
                    }
                }
            });

            upgradeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The intent names PremiumActivity explicitly, restricts it to this package,
                    // and adds the ComingFromSounds extra set to true.
                    Intent intent = new Intent(context, PremiumActivity.class);
                    intent.setPackage(context.getPackageName());
                    intent.putExtra("ComingFromSounds", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }

        @Override
        public void onClick(View view) {

            // Row clicks go to the SoundClickListener FreeRingtonesFragment sets.
            if (clickListener != null) try {
                // The click passes this position and an id of 0 to the listener. An IOException
                // from the listener is caught and printed.
                int position = getAdapterPosition();
                clickListener.onItemClick(view, position, 0);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * Gives the anonymous play-icon listener a way to reach the enclosing adapter's context.
         */
        final SoundListAdapter outerAdapter() {
            return SoundListAdapter.this;
        }
    }

    /**
     * Implementers may throw IOException, and the holder catches it.
     */
    public interface SoundClickListener {
        void onItemClick(View view, int position, int id) throws IOException;
    }
}
