/*
 * Plays sound previews through one MediaPlayer held by a lazily created singleton. playSound turns
 * a tab type code and an index into a URI. Types 1, 2 and 3 read stored URI strings from
 * AlarmSlots arrays, types 4 and 5 point at bundled raw resources, and types 7 to 9 point at
 * downloaded files via premiumUri. It then registers a listener that starts looping playback and
 * redraws that tab's adapter. playRadioPreview streams a stored radio address with asynchronous
 * preparation and error reporting, and stop tears the player down. Both play methods can replace
 * mediaPlayer without stopping it, so stop must run first for the old player to be stopped and
 * released.
 */
package app.ringtones.adapter;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.valrorix.clock.timer.theme.R;

import app.clock.ui.AlarmSlots;

import java.io.File;
import java.io.IOException;

public class SoundPlayer {
    public static SoundPlayer instance;
    public MediaPlayer mediaPlayer;

    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * all tabs share one mediaPlayer.
     */
    public static SoundPlayer getInstance() {
        if (instance == null) {
            instance = new SoundPlayer();
        }
        return instance;
    }

    /**
     * The downloaded premium file in getFilesDir() of type 7 (premium_music_), 8
     * (premium_ringtones_) or 9 (premium_loudtones_), or null for other types. Ringtones 1, 4 and 5
     * and loud tone 3 are .wav, all others .mp3: soundId 4 of type 8 gives premium_ringtones_4.wav.
     */
    public static Uri premiumUri(Context context, int soundType, int soundId) {
        String name = soundType == 7 ? "premium_music_" : soundType == 8 ? "premium_ringtones_" : soundType == 9 ? "premium_loudtones_" : null;
        boolean wav = soundType == 8 ? soundId == 1 || soundId == 4 || soundId == 5 : soundType == 9 && soundId == 3;
        // A null name returns null, which leaves playSound's soundUri unset.
        return name == null ? null : Uri.fromFile(new File(context.getFilesDir(), name + soundId + (wav ? ".wav" : ".mp3")));
    }

    public void playSound(Context context, int soundType, int soundId) {

        Uri soundUri = null;

        switch (soundType) {
            case 1:
                // Types 1, 2 and 3 use soundId as an index into menuItemAltTickSubtitle,
                // menuItemAltTickDescriptions and menuItemIcons respectively. For type 2 that is
                // the content URI string saved by OwnMusicFragment.
                soundUri = Uri.parse(AlarmSlots.menuItemAltTickSubtitle[soundId]);
                break;
            case 2:
                Log.d("Uri", "Ownmusic uri:" + AlarmSlots.menuItemAltTickDescriptions[soundId]);
                soundUri = Uri.parse(AlarmSlots.menuItemAltTickDescriptions[soundId]);
                break;
            case 3:
                Log.d("Uri", "Ownradios uri:" + AlarmSlots.menuItemIcons[soundId]);
                soundUri = Uri.parse(AlarmSlots.menuItemIcons[soundId]);
                break;
            case 4:
                String samplePath = "android.resource://" + context.getPackageName() + "/";
                if (soundId == 0) {
                    soundUri = Uri.parse(samplePath + R.raw.tone1);
                } else if (soundId == 1) {
                    soundUri = Uri.parse(samplePath + R.raw.tone2);
                } else if (soundId == 2) {
                    soundUri = Uri.parse(samplePath + R.raw.tone3);
                } else if (soundId == 3) {
                    soundUri = Uri.parse(samplePath + R.raw.tone4);
                } else if (soundId == 4) {
                    soundUri = Uri.parse(samplePath + R.raw.tone5);
                }
                break;
            case 5:
                String samplePathTwo = "android.resource://" + context.getPackageName() + "/";
                switch (soundId) {
                    case 0: soundUri = Uri.parse(samplePathTwo + R.raw.r0coolsoft); break;
                    case 1: soundUri = Uri.parse(samplePathTwo + R.raw.r1musicboxdancer); break;
                    case 2: soundUri = Uri.parse(samplePathTwo + R.raw.r2rainbowforest); break;
                    case 3: soundUri = Uri.parse(samplePathTwo + R.raw.r3tistheseason); break;
                    case 4: soundUri = Uri.parse(samplePathTwo + R.raw.r4floortangoringtone); break;
                    case 5: soundUri = Uri.parse(samplePathTwo + R.raw.r5runaway); break;
                    case 6: soundUri = Uri.parse(samplePathTwo + R.raw.r6kissthesky); break;
                    case 7: soundUri = Uri.parse(samplePathTwo + R.raw.r7nicemelody); break;
                    case 8: soundUri = Uri.parse(samplePathTwo + R.raw.r8amazement); break;
                    case 9: soundUri = Uri.parse(samplePathTwo + R.raw.r9thefirstnoel); break;
                }
                break;
            case 7:
            case 8:
            case 9:
                soundUri = premiumUri(context, soundType, soundId);
                break;
        }

        // Unknown types and ids keep the current player
        if (soundUri != null) {
            // MediaPlayer.create prepares the player synchronously and returns null if the source
            // cannot be opened.
            mediaPlayer = MediaPlayer.create(context, soundUri);
        }
        // Looping keeps the preview repeating until stop is called.
        mediaPlayer.setLooping(true);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
                // isMenuItemAltTickDirty is cleared once playback starts, and redrawing the tab
                // for soundType lets its rows show the playing state. Type 6 has no case, so no
                // list is redrawn for it.
                AlarmSlots.isMenuItemAltTickDirty = false;
                switch (soundType) {
                    case 1:
                        FreeRingtonesFragment.ringtoneAdapter.notifyDataSetChanged(); break;
                    case 2:
                        OwnMusicFragment.adapter.notifyDataSetChanged(); break;
                    case 3:
                        OwnRadiosFragment.ownRadiosAdapter.notifyDataSetChanged(); break;
                    case 4:
                        LoudtonesFragment.loudtoneAdapter.notifyDataSetChanged(); break;
                    case 5:
                        SoundFragment.soundAdapter.notifyDataSetChanged(); break;
                    case 7:
                        SoundFragment.premiumMusicAdapter.notifyDataSetChanged(); break;
                    case 8:
                        FreeRingtonesFragment.premiumAdapter.notifyDataSetChanged(); break;
                    case 9:
                        LoudtonesFragment.premiumLoudtoneAdapter.notifyDataSetChanged(); break;
                }
            }
        });

    }

    public void playRadioPreview(Context context, int soundId) {
        // A new player is built for every preview; reset leaves it in the idle state that
        // setDataSource requires.
        mediaPlayer = new MediaPlayer();
        Log.d("radio", "radio preview playing...");
        mediaPlayer.reset();

        try {
            // STREAM_MUSIC routes the stream as media audio. prepareAsync returns at once, so
            // connecting to the address does not block the caller.
            mediaPlayer.setDataSource(AlarmSlots.menuItemIcons[soundId]);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    AlarmSlots.isMenuItemAltTickDirty = false;
                    mediaPlayer.start();
                    // When the stream is ready, radio soundId becomes the current selection: type
                    // 3, its index, and its address copied to menuItemAltBadge. The previously
                    // selected tab is then redrawn so it can drop its mark.
                    int temp = AlarmSlots.editedSoundType;
                    AlarmSlots.editedSoundType = 3;
                    AlarmSlots.editedSoundListItem = soundId;
                    AlarmSlots.menuItemAltBadge = AlarmSlots.menuItemIcons[AlarmSlots.editedSoundListItem];
                    OwnRadiosFragment.ownRadiosAdapter.notifyDataSetChanged();
                    switch (temp){
                        case 1: FreeRingtonesFragment.ringtoneAdapter.notifyDataSetChanged(); break;
                        case 2: OwnMusicFragment.adapter.notifyDataSetChanged(); break;
                        case 3: OwnRadiosFragment.ownRadiosAdapter.notifyDataSetChanged(); break;
                        case 4: LoudtonesFragment.loudtoneAdapter.notifyDataSetChanged(); break;
                        case 5: SoundFragment.soundAdapter.notifyDataSetChanged(); break;
                        case 6: SoundsFragment.adapter.notifyDataSetChanged(); break;
                        case 7: SoundFragment.premiumMusicAdapter.notifyDataSetChanged(); break;
                        case 8: FreeRingtonesFragment.premiumAdapter.notifyDataSetChanged(); break;
                        case 9: LoudtonesFragment.premiumLoudtoneAdapter.notifyDataSetChanged(); break;
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    String message;

                    // For the four listed codes it shows a toast, sets isMenuItemAltTickLocked,
                    // clears isMenuItemAltTickDirty and isMenuItemAltTickHidden, and redraws the
                    // radio list. Any other code returns false at once without touching these
                    // flags.
                    switch (what) {
                        case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                            Toast.makeText(context, "Stream is possibly offline", Toast.LENGTH_LONG).show();
                            message = "Error 3";
                            Log.d("RADIO", message);
                            AlarmSlots.isMenuItemAltTickLocked = true;
                            AlarmSlots.isMenuItemAltTickDirty = false;
                            break;
                        case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                            Toast.makeText(context, "Radio Server Died", Toast.LENGTH_SHORT).show();
                            message = "Error 2";
                            Log.d("RADIO", message);
                            AlarmSlots.isMenuItemAltTickLocked = true;
                            AlarmSlots.isMenuItemAltTickDirty = false;
                            break;
                        case MediaPlayer.MEDIA_ERROR_IO:
                            Toast.makeText(context, "IO Error", Toast.LENGTH_SHORT).show();
                            message = "Error 4";
                            Log.d("RADIO", message);
                            AlarmSlots.isMenuItemAltTickLocked = true;
                            AlarmSlots.isMenuItemAltTickDirty = false;
                            break;
                        case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                            Toast.makeText(context, "Media Error", Toast.LENGTH_SHORT).show();
                            Log.d("RADIO", "Error 1");
                            AlarmSlots.isMenuItemAltTickDirty = false;
                            AlarmSlots.isMenuItemAltTickLocked = true;
                            break;
                        default:
                            return false;
                    }
                    AlarmSlots.isMenuItemAltTickHidden = false;
                    OwnRadiosFragment.ownRadiosAdapter.notifyDataSetChanged();
                    // Returning false tells MediaPlayer the error was not handled, so it goes on
                    // to an OnCompletionListener if one is set; none is set here.
                    return false;
                }
            });

        } catch (IOException e) {
            // Wrapping the IOException from setDataSource makes it unchecked, so callers need no
            // catch, but an unreadable address ends the call with an exception.
            throw new RuntimeException(e);
        }

    }

    public void stop() {
        try {
            if (mediaPlayer != null) {
                // stop is called only while playing; reset and release run in every case and free
                // the native player.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
                mediaPlayer.release();
                // Nulling the field makes a second stop call do nothing.
                mediaPlayer = null;
            }
        } catch (Exception e) {
            // Exceptions thrown by the player here, such as IllegalStateException, are printed and
            // otherwise ignored.
            e.printStackTrace();
        }
    }
}
