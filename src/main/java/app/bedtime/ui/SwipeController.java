/*
 * Shows a full-height bottom sheet that plays a list of sounds through one ExoPlayer kept in
 * PlayerHolder, with play, next, previous, seek and a sleep countdown. onCreateView builds the
 * SoundItemBinding that later steps write to, and onStart sizes the sheet. onViewCreated filters
 * the sound entries, loads them as one playlist, starts at the chosen sound and wires the
 * controls. The sheet registers as the player's listener so playback state drives the spinner and
 * play icon, and SleepTimer and ProgressUpdater read exoPlayer and binding from it. onDestroy
 * stops playback, finishes the countdown, clears keep-screen-on and restores the brightness read
 * at view creation.
 */
package app.bedtime.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.valrorix.clock.timer.theme.R;
import com.valrorix.clock.timer.theme.model.Sound;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.clock.ui.AppUtils;
import app.player.PlayerHolder;
import app.ui.binding.SoundItemBinding;

import java.util.ArrayList;
import java.util.List;

public final class SwipeController extends BottomSheetDialogFragment implements Player.Listener {
    /**
     * Position of the opening sound in items, which can still hold non-sound entries; it is not an
     * index into sounds.
     */
    public final int startIndex;
    /**
     * Full list as passed in; only entries whose type code is 0 are copied into sounds.
     */
    public final List<BedtimeListTabViewModel.ListItem> items;
    public final boolean autoPlay;
    /**
     * Length of the sleep countdown that onViewCreated passes to startTimer.
     */
    public final long durationMillis;
    /**
     * Set by onCreateView; every method below that touches views needs onCreateView to have run
     * first.
     */
    public SoundItemBinding binding;
    /**
     * Shared player taken from or stored into PlayerHolder in onViewCreated; onDestroy stops it
     * but leaves it in PlayerHolder for the next sheet.
     */
    public ExoPlayer exoPlayer;
    /**
     * Index into both sounds and the player's media item list, which are built in the same order.
     */
    public int soundIndex;
    /**
     * Stays null when the opening entry is not a SoundItem, because it is filled only inside that
     * branch of onViewCreated.
     */
    public List<BedtimeListTabViewModel.ListItem.SoundItem> sounds;
    /**
     * Holds the SleepTimer from startTimer, so the next call can cancel it and onDestroy can
     * finish it.
     */
    public CountDownTimer timer;
    /**
     * Main-thread handler for the delayed runnables posted by onViewCreated and startTimer.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Delay in milliseconds before DelayedStartRunnable runs: 5000 ms is 5 s.
     */
    public final long hideDelayMillis = 5000;
    public final float brightnessStep = 0.0005f;
    /**
     * Brightness read from the host window in onViewCreated, or 0.5 if none could be read; dimTask
     * and onDestroy write it back.
     */
    public float currentBrightness = 0.5f;
    /**
     * Every setScreenBrightness call sets this to true; dimTask sets it back to false right after
     * its own call.
     */
    public boolean brightnessRestored;
    /**
     * True while a countdown is under way. SleepTimer sets it on each tick and clears it at the
     * end, and pausing from the play button also clears it.
     */
    public boolean timerRunning;
    public SharedPreferences preferences;
    /**
     * Applies the saved brightness, then clears the flag that setScreenBrightness has just set, so
     * the flag ends false after this task.
     */
    public final Runnable dimTask = new Runnable() {
        @Override
        public void run() {
            setScreenBrightness(currentBrightness);
            brightnessRestored = false;
        }
    };

    /**
     * The list is kept as given, not copied, through an unchecked cast, and is only read as
     * ListItem.
     */
    public SwipeController(int startIndex, List<? extends BedtimeListTabViewModel.ListItem> items, boolean autoPlay, long durationMillis) {
        this.startIndex = startIndex;
        this.items = (List<BedtimeListTabViewModel.ListItem>) items;
        this.autoPlay = autoPlay;
        this.durationMillis = durationMillis;
    }

    /**
     * Returns the entry at index if it is a SoundItem, otherwise null; an index outside the list
     * throws IndexOutOfBoundsException from List.get.
     */
    public final BedtimeListTabViewModel.ListItem.SoundItem itemAt(List<? extends BedtimeListTabViewModel.ListItem> items, int index) {
        BedtimeListTabViewModel.ListItem source = items.get(index);
        return (BedtimeListTabViewModel.ListItem.SoundItem) (source instanceof BedtimeListTabViewModel.ListItem.SoundItem ? source : null);
    }

    /**
     * Loads the sound's image into soundPlayIv with 50 px rounded corners and a 300 ms cross-fade.
     * The request uses requireContext(), so the fragment must be attached.
     */
    public final void loadArtwork(SoundItemBinding binding, BedtimeListTabViewModel.ListItem.SoundItem item) {
        RequestBuilder<Drawable> requestBuilder = Glide.with(requireContext()).load(item.sound.getImagePath())
                .transform(new RoundedCorners(50));
        RequestBuilder<Drawable> transitionRequest = requestBuilder.transition(DrawableTransitionOptions.withCrossFade(300));
        transitionRequest.into(binding.soundPlayIv);
    }

    /**
     * Refreshes the play icon, title and artwork for the sound at index in sounds. The icon
     * follows exoPlayer.isPlaying() at call time, whatever the index.
     */
    public final void updateItemUi(int index) {
        SoundItemBinding itemBinding = binding;
        BedtimeListTabViewModel.ListItem.SoundItem item = itemAt(sounds, index);
        ExoPlayer player = exoPlayer;
        ImageView playView;
        int playPauseIcon;
        if (player.isPlaying()) {
            playView = itemBinding.imgPlay;
            playPauseIcon = R.drawable.ic_pause;
        } else {
            playView = itemBinding.imgPlay;
            playPauseIcon = R.drawable.ic_play;
        }
        playView.setImageResource(playPauseIcon);
        TextView titleView = binding.soundName;
        BedtimeListTabViewModel.ListItem.SoundItem current = itemAt(sounds, index);
        // Title stays null, which clears the text, when the entry or its Sound is missing.
        String title = null;
        if (current != null) {
            Sound sound = current.sound;
            if (sound != null) {
                title = sound.getTitle();
            }
        }
        titleView.setText(title);
        // loadArtwork reads item.sound, so index must point at a sound entry.
        loadArtwork(itemBinding, item);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout params declared on the root are not used; onStart
        // sets the sheet's size instead.
        View view = getLayoutInflater().inflate(R.layout.sound_bottom_sheet_copy, null, false);
        // Each lookup throws on a missing id, so a layout that lacks any of these views fails here
        // before binding is set.
        AdView adView = requireChild(view, R.id.adView);
        ImageView backImage = requireChild(view, R.id.backImage);
        ImageView imgNext = requireChild(view, R.id.imgNext);
        ImageView imgPlay = requireChild(view, R.id.imgPlay);
        ImageView imgPrevious = requireChild(view, R.id.imgPrevious);
        ImageView mode = requireChild(view, R.id.mode);
        ImageView playBackground = requireChild(view, R.id.play_background);
        TextView playEndTime = requireChild(view, R.id.playEndTime);
        TextView playStartTime = requireChild(view, R.id.playStartTime);
        SeekBar seekBar = requireChild(view, R.id.seekBar);
        TextView setTime = requireChild(view, R.id.set_time);
        ProgressBar soundLoadingProcessBar = requireChild(view, R.id.soundLoadingProcessBar);
        TextView soundName = requireChild(view, R.id.sound_name);
        ImageView soundPlayIv = requireChild(view, R.id.sound_play_iv);
        RelativeLayout titleBarContainer = requireChild(view, R.id.title_bar_container);
        TextView titleText = requireChild(view, R.id.title_text);
        RelativeLayout root = (RelativeLayout) view;
        // Arguments are positional and must follow the SoundItemBinding constructor order;
        // swapping two views of the same type would compile but wire the wrong widget.
        SoundItemBinding inflated = new SoundItemBinding(root, adView, backImage, imgNext, imgPlay, imgPrevious,
                mode, playBackground, playEndTime, playStartTime, seekBar, setTime,
                soundLoadingProcessBar, soundName, soundPlayIv, titleBarContainer, titleText);
        binding = inflated;
        return root;
    }

    // Looks up a view of the sheet layout, failing on the first one that is missing
    private static <T extends View> T requireChild(View root, int id) {
        T child = root.findViewById(id);
        if (child == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return child;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reads the Material dialog's design_bottom_sheet frame, which the resizing steps below
        // need.
        Dialog dialog = getDialog();
        FrameLayout sheet;
        if (dialog == null) {
            sheet = null;
        } else {
            sheet = (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet);
        }
        ViewGroup.LayoutParams params = sheet.getLayoutParams();
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the sheet frame fills the dialog's height.
        params.height = -1;
        BottomSheetBehavior<FrameLayout> bottomSheetBehavior = BottomSheetBehavior.from(sheet);
        // Peek height is half the screen height in pixels; for example, a 2400 px screen gives
        // 1200 px.
        bottomSheetBehavior.setPeekHeight(getResources().getDisplayMetrics().heightPixels / 2);
        // Opens fully expanded. With fitToContents off, the sheet can also rest half-expanded
        // instead of only at peek or full height.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.setFitToContents(false);
        bottomSheetBehavior.addBottomSheetCallback(new SheetCallback());
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Activity hostActivity = getActivity();
        Window hostWindow = hostActivity != null ? hostActivity.getWindow() : null;
        WindowManager.LayoutParams hostAttributes = hostWindow != null ? hostWindow.getAttributes() : null;
        // Saved so onDestroy can restore the host brightness. Each step is null-checked, so a
        // detached fragment falls back to 0.5.
        currentBrightness = hostAttributes != null ? hostAttributes.screenBrightness : 0.5f;
        Dialog dialog = getDialog();
        Window dialogWindow = dialog != null ? dialog.getWindow() : null;
        WindowManager.LayoutParams dialogAttributes = dialogWindow != null ? dialogWindow.getAttributes() : null;
        if (dialogAttributes != null) {
            // Gives the dialog window its enter and exit animations from the BottomSheetAnimation
            // style.
            dialogAttributes.windowAnimations = R.style.BottomSheetAnimation;
        }

        // Null when the entry at startIndex is not a SoundItem, which skips all playback and
        // control setup below.
        BedtimeListTabViewModel.ListItem.SoundItem startItem = itemAt(items, startIndex);

        // requireContext throws when the fragment is not attached.
        Context context = requireContext();
        // One player is shared through PlayerHolder and created only the first time, so a new
        // sheet reuses the previous sheet's player.
        ExoPlayer player = PlayerHolder.player;
        if (player == null) {
            player = new ExoPlayer.Builder(context).build();
            PlayerHolder.player = player;
        }
        exoPlayer = player;

        // Hủy bài hát cũ nếu đang phát
        if (exoPlayer.isPlaying()) {
            exoPlayer.stop();
        }

        if (startItem != null) {
            SoundItemBinding itemBinding = binding;
            loadArtwork(itemBinding, startItem);
            // Title and artwork show the opening sound before the player has loaded it.
            binding.soundName.setText(startItem.sound.getTitle());
            // Keeps entries with type code 0. The cast below requires every one of them to be a
            // SoundItem, or it throws ClassCastException.
            List<BedtimeListTabViewModel.ListItem> soundEntries = new ArrayList<>();
            for (BedtimeListTabViewModel.ListItem entry : items) {
                if (entry.type.code == 0) {
                    soundEntries.add(entry);
                }
            }
            List<BedtimeListTabViewModel.ListItem.SoundItem> soundItems = new ArrayList<>(soundEntries.size());
            for (BedtimeListTabViewModel.ListItem entry : soundEntries) {
                soundItems.add((BedtimeListTabViewModel.ListItem.SoundItem) entry);
            }
            this.sounds = soundItems;

            // The spinner stays visible until the player reports ready or play is requested.
            binding.soundLoadingProcessBar.setVisibility(View.VISIBLE);
            List<BedtimeListTabViewModel.ListItem.SoundItem> sounds = SwipeController.this.sounds;
            List<BedtimeListTabViewModel.ListItem.SoundItem> soundList = SwipeController.this.sounds;
            int count = sounds.size();
            int position = 0;
            int index;
            // Linear search for the start sound by id. For example, ids [7, 12, 30] with start id
            // 12 give 1, and an absent id gives -1, which falls back to 0.
            while (true) {
                if (position >= count) {
                    index = -1;
                    break;
                }
                if (soundList.get(position).sound.getId() == startItem.sound.getId()) {
                    index = position;
                    break;
                }
                position++;
            }
            soundIndex = index >= 0 ? index : 0;
            // One media item per sound, in the same order, so player item i is sounds.get(i).
            List<MediaItem> mediaItems = new ArrayList<>(sounds.size());
            for (BedtimeListTabViewModel.ListItem.SoundItem soundItem : sounds) {
                mediaItems.add(MediaItem.fromUri(soundItem.sound.getFilePath()));
            }
            // prepare must follow setMediaItems for loading to begin, and play sets
            // play-when-ready so the sound starts once buffered.
            exoPlayer.setMediaItems(mediaItems);
            exoPlayer.prepare();
            // The constant equals ExoPlayer's C.TIME_UNSET, so playback starts at that item's
            // default position rather than a set offset.
            exoPlayer.seekTo(soundIndex, -9223372036854775807L);
            exoPlayer.play();
            // REPEAT_MODE_ONE loops the current sound instead of moving on to the next.
            exoPlayer.setRepeatMode(Player.REPEAT_MODE_ONE);
            // Registers this sheet for the callbacks below; onDestroy removes it again.
            exoPlayer.addListener(this);

            // Toggles playback based on the player's real state, not the icon, and sets the
            // keep-screen-on flag to match.
            binding.imgPlay.setOnClickListener(v -> {
                // Kiểm tra nếu player chưa được chuẩn bị thì không xử lý
                if (exoPlayer.getPlaybackState() == ExoPlayer.STATE_IDLE) {
                    return;
                }

                if (exoPlayer.isPlaying()) {
                    exoPlayer.pause();
                    itemBinding.imgPlay.setImageResource(R.drawable.ic_play);
                    setKeepScreenOn(false);
                    // Pausing marks the countdown as not running, while the SleepTimer itself
                    // keeps counting.
                    timerRunning = false;
                } else {
                    exoPlayer.play();
                    itemBinding.imgPlay.setImageResource(R.drawable.ic_pause);
                    setKeepScreenOn(true);
                }

                // Reset và tiếp tục theo dõi tiến trình
                Activity activity = SwipeController.this.getActivity();
                if (activity != null) {
                    // Each tap posts another ProgressUpdater, which reposts itself every second
                    // while the view exists.
                    activity.runOnUiThread(new ProgressUpdater(itemBinding, SwipeController.this));
                }
            });

            binding.imgNext.setOnClickListener(new NextTrackClickListener(this));

            binding.imgPrevious.setOnClickListener(new PreviousTrackClickListener(this));

            // With fewer than two sounds, only the icons switch to their disabled images; the
            // click listeners set above stay attached.
            if (sounds.size() < 2) {
                itemBinding.imgPrevious.setImageResource(R.drawable.last_icon_disable);
                binding.imgNext.setImageResource(R.drawable.next_icon_disable);
            }
            // The screen stays on while the first sound plays; the toggle and SleepTimer clear
            // this later.
            setKeepScreenOn(true);
            Activity uiActivity = SwipeController.this.getActivity();
            if (uiActivity != null) {
                // Starts the first one-second progress loop for the seek bar and time labels.
                uiActivity.runOnUiThread(new ProgressUpdater(itemBinding, SwipeController.this));
            }

            // Reports one event per opened sheet, carrying the opening sound's title.
            AppUtils.trackEvent(requireContext(), 5, startItem.sound.getTitle());
        }

        // Dismissing the sheet leads to onDestroy, which stops the player.
        binding.backImage.setOnClickListener(v -> dismiss());

        binding.setTime.setOnClickListener(new BottomSheetOpenListener(this));

        // The detector receives events from the root touch listener set just below.
        GestureDetector gestureDetector = new GestureDetector(getContext(), new SeekGestureListener(this));
        // Returning true for every event makes the root consume all touches after passing each one
        // to the gesture detector.
        binding.getRoot().setOnTouchListener((v, event) -> {
            gestureDetector.onTouchEvent(event);
            return true;
        });

        long duration = durationMillis;
        // The countdown starts here only on autoPlay or when timerRunning is already set. Its
        // length is durationMillis, and DelayedStartRunnable follows 5 s later.
        if (timerRunning || autoPlay) {
            handler.postDelayed(new DelayedStartRunnable(this), hideDelayMillis);
            startTimer(duration);
        }

        View adContainer = binding.adView;
        int privateMode = 0;
        // 8 is View.GONE and 0 is View.VISIBLE; an ad is requested only when ads are shown.
        int visibility = !AppUtils.showAds() ? 8 : 0;
        adContainer.setVisibility(visibility);
        if (AppUtils.showAds()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            binding.adView.loadAd(adRequest);
        }

        Context prefsContext = getContext();
        // 0 is Context.MODE_PRIVATE; preferences stays null when the fragment has no context.
        preferences = prefsContext != null ? prefsContext.getSharedPreferences("PREFERENCES_TIMER", privateMode) : null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        exoPlayer.stop();
        exoPlayer.removeListener(this);
        CountDownTimer countDownTimer = timer;
        if (countDownTimer != null) {
            // Runs the SleepTimer finish steps directly: pause, play icon, empty timer text,
            // keep-screen-on off and timerRunning false.
            countDownTimer.onFinish();
        }
        setKeepScreenOn(false);
        // Restores the brightness read in onViewCreated.
        setScreenBrightness(currentBrightness);
    }

    /**
     * Writes the brightness into the host window's attributes and reapplies them, because changing
     * the field alone does not update the window. The value uses the 0 to 1 scale of
     * WindowManager.LayoutParams.screenBrightness. Without an activity, only the flag changes.
     */
    public final void setScreenBrightness(float brightness) {
        brightnessRestored = true;
        Activity activity = getActivity();
        Window activityWindow = activity != null ? activity.getWindow() : null;
        WindowManager.LayoutParams params = activityWindow != null ? activityWindow.getAttributes() : null;
        if (params != null) {
            params.screenBrightness = brightness;
        }
        Activity currentActivity = getActivity();
        Window currentWindow = currentActivity != null ? currentActivity.getWindow() : null;
        if (currentWindow != null) {
            currentWindow.setAttributes(params);
        }
    }

    /**
     * Adds or clears FLAG_KEEP_SCREEN_ON on the host activity's window, and does nothing when the
     * fragment is detached.
     */
    public final void setKeepScreenOn(boolean keepScreenOn) {
        if (keepScreenOn) {
            Activity activity = getActivity();
            if (activity != null) {
                Window window = activity.getWindow();
                if (window != null) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        } else {
            Activity activity = getActivity();
            if (activity != null) {
                Window window = activity.getWindow();
                if (window != null) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        }
    }

    /**
     * Any previous countdown is cancelled before the new one starts, so at most one SleepTimer
     * started here counts down. DelayedRetryRunnable runs 1 s later only when autoPlay is set or no
     * timer was running. timerRunning is false between the cancel and the start.
     */
    public final void startTimer(long duration) {
        if (autoPlay || !timerRunning) {
            handler.postDelayed(new DelayedRetryRunnable(this), 1000);
        }
        timerRunning = false;
        CountDownTimer timereRunning = timer;
        if (timereRunning != null) {
            timereRunning.cancel();
        }
        // Ticks every 1000 ms; for example, a duration of 1800000 gives about 1800 ticks, each
        // showing the remaining time.
        SleepTimer timere = new SleepTimer(duration, this);
        timer = timere;
        timereRunning = timer;
        if (timereRunning != null) {
            timereRunning.start();
        }
        timerRunning = true;
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        if (isPlaying) {
            binding.imgPlay.setImageResource(R.drawable.ic_pause);
        }
    }

    /**
     * Playback errors leave the UI as it is; this method shows no message and does not retry.
     */
    @Override
    public void onPlayerError(@NonNull PlaybackException error) {
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // 2, 3 and 4 are Player.STATE_BUFFERING, STATE_READY and STATE_ENDED. The spinner shows
        // while buffering and hides when ready.
        switch (state) {
            case 2:
                binding.soundLoadingProcessBar.setVisibility(View.VISIBLE);
                break;
            case 3:
                binding.soundLoadingProcessBar.setVisibility(View.GONE);
                break;
            case 4:
                // When playback ends, the player returns to the start of the current item and
                // waits paused instead of playing again.
                exoPlayer.seekTo(0);
                exoPlayer.setPlayWhenReady(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        // Hides the spinner as soon as play is requested; a later buffering state shows it again.
        if (playWhenReady) {
            binding.soundLoadingProcessBar.setVisibility(View.GONE);
        }
    }

    /**
     * This and every override below forward to the Player.Listener defaults, which do nothing, so
     * they add no behavior.
     */
    @Override
    public void onAudioAttributesChanged(@NonNull AudioAttributes audioAttributes) {
        Player.Listener.super.onAudioAttributesChanged(audioAttributes);
    }

    @Override
    public void onAudioSessionIdChanged(int audioSessionId) {
        Player.Listener.super.onAudioSessionIdChanged(audioSessionId);
    }

    @Override
    public void onAvailableCommandsChanged(@NonNull Player.Commands availableCommands) {
        Player.Listener.super.onAvailableCommandsChanged(availableCommands);
    }

    @Override
    public void onCues(@NonNull CueGroup cueGroup) {
        Player.Listener.super.onCues(cueGroup);
    }

    @Override
    public void onCues(@NonNull List<Cue> cues) {
        Player.Listener.super.onCues(cues);
    }

    @Override
    public void onDeviceInfoChanged(@NonNull DeviceInfo deviceInfo) {
        Player.Listener.super.onDeviceInfoChanged(deviceInfo);
    }

    @Override
    public void onDeviceVolumeChanged(int volume, boolean muted) {
        Player.Listener.super.onDeviceVolumeChanged(volume, muted);
    }

    @Override
    public void onEvents(@NonNull Player player, @NonNull Player.Events events) {
        Player.Listener.super.onEvents(player, events);
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        Player.Listener.super.onIsLoadingChanged(isLoading);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Player.Listener.super.onLoadingChanged(isLoading);
    }

    @Override
    public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
        Player.Listener.super.onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs);
    }

    @Override
    public void onMediaItemTransition(@Nullable MediaItem mediaItem, int reason) {
        Player.Listener.super.onMediaItemTransition(mediaItem, reason);
    }

    @Override
    public void onMediaMetadataChanged(@NonNull MediaMetadata mediaMetadata) {
        Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
    }

    @Override
    public void onMetadata(@NonNull Metadata metadata) {
        Player.Listener.super.onMetadata(metadata);
    }

    @Override
    public void onPlaybackParametersChanged(@NonNull PlaybackParameters playbackParameters) {
        Player.Listener.super.onPlaybackParametersChanged(playbackParameters);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        Player.Listener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
    }

    @Override
    public void onPlayerErrorChanged(@Nullable PlaybackException error) {
        Player.Listener.super.onPlayerErrorChanged(error);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Player.Listener.super.onPlayerStateChanged(playWhenReady, playbackState);
    }

    @Override
    public void onPlaylistMetadataChanged(@NonNull MediaMetadata mediaMetadata) {
        Player.Listener.super.onPlaylistMetadataChanged(mediaMetadata);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        Player.Listener.super.onPositionDiscontinuity(reason);
    }

    @Override
    public void onPositionDiscontinuity(@NonNull Player.PositionInfo oldPosition, @NonNull Player.PositionInfo newPosition, int reason) {
        Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
    }

    @Override
    public void onRenderedFirstFrame() {
        Player.Listener.super.onRenderedFirstFrame();
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Player.Listener.super.onRepeatModeChanged(repeatMode);
    }

    @Override
    public void onSeekBackIncrementChanged(long seekBackIncrementMs) {
        Player.Listener.super.onSeekBackIncrementChanged(seekBackIncrementMs);
    }

    @Override
    public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {
        Player.Listener.super.onSeekForwardIncrementChanged(seekForwardIncrementMs);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Player.Listener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
        Player.Listener.super.onSkipSilenceEnabledChanged(skipSilenceEnabled);
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
        Player.Listener.super.onSurfaceSizeChanged(width, height);
    }

    @Override
    public void onTimelineChanged(@NonNull Timeline timeline, int reason) {
        Player.Listener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    public void onTrackSelectionParametersChanged(@NonNull TrackSelectionParameters parameters) {
        Player.Listener.super.onTrackSelectionParametersChanged(parameters);
    }

    @Override
    public void onTracksChanged(@NonNull Tracks tracks) {
        Player.Listener.super.onTracksChanged(tracks);
    }

    @Override
    public void onVideoSizeChanged(@NonNull VideoSize videoSize) {
        Player.Listener.super.onVideoSizeChanged(videoSize);
    }

    @Override
    public void onVolumeChanged(float volume) {
        Player.Listener.super.onVolumeChanged(volume);
    }
}
