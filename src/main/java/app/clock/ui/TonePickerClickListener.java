/*
 * Reacts to the choice of a sound type by reading the chosen index from settings.durationValue and
 * comparing it with AppState.gridMaxColumn, the type already applied. Index 0 clears the sound at
 * once. Indexes 1 to 3 hand off to a ringtone picker, the system document picker or the online
 * radio screen. Indexes 4 to 6 open a single-choice list of bundled tones or music, and each
 * tapped row plays on a looping MediaPlayer. That player lives on the settings activity, so each
 * list's row, OK, Cancel and cancel handlers share it; only OK writes the chosen index and type
 * back into AppState and refreshes the labels.
 */
package app.clock.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioFocusRequest;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.valrorix.clock.timer.theme.ActivityTimerSettings;
import com.valrorix.clock.timer.theme.OnlineRadioActivity;
import com.valrorix.clock.timer.theme.R;

import app.util.StringHelper;

import java.io.IOException;

/**
 * Keeps only the activity and the view. All choice state is read from settings and AppState when a
 * click arrives, so one instance can serve repeated clicks.
 */
public class TonePickerClickListener implements DialogInterface.OnClickListener {

    /**
     * Acts as the Context for strings, intents, dialogs and permission checks. It also owns
     * previewPlayer, audioManager and the pending indexes that the tone lists write.
     */
    public final ActivityTimerSettings settings;
    /**
     * Only its Context is used, to build the tone dialogs and to open the ringtone picker.
     */
    public final View view;

    // Back or a touch outside a tone list ends the preview as Cancel does.
    public final DialogInterface.OnCancelListener stopPreview = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            // Stop comes before release so playback ends before the player's resources are freed.
            // Any exception, as when the shared player was already released, is ignored so the
            // dismissal still completes.
            try {
                TonePickerClickListener.this.settings.previewPlayer.stop();
                TonePickerClickListener.this.settings.previewPlayer.release();
            } catch (Exception ignore) {
            }
        }
    };

    /**
     * Stores the two references only; nothing is shown or played until onClick runs.
     */
    public TonePickerClickListener(ActivityTimerSettings settings, View view) {
        this.settings = settings;
        this.view = view;
    }

    /**
     * The which argument is not used. The chosen type comes from settings.durationValue, so that
     * field must hold the selected index by the time this button handler fires.
     */
    @Override public void onClick(DialogInterface dialog, int which) {
        // Picking a type other than the applied one turns the sound on, while re-picking the same
        // type leaves enabled as it was. For example, durationValue 4 with gridMaxColumn 2 sets
        // enabled true, but 4 with 4 does not.
        if (this.settings.durationValue != AppState.gridMaxColumn) {
            this.settings.enabled = true;
        }

        // Values outside 0 to 6 match no case and there is no default, so such a click at most
        // sets enabled.
        switch (this.settings.durationValue) {
            // Unlike every other case, None has no guard on gridMaxColumn. It runs even when None
            // is already applied, resetting the labels and turning the sound off each time.
            case 0:
                AppState.menuItemGroup = 0;
                AppState.menuSubtitle = "None";
                AppState.overrideLabel = "None";
                this.settings.updateSoundTypeLabel();
                // The visible ringtone name shows the localized strNone text, while the AppState
                // fields hold the literal "None".
                this.settings.ringtoneNameLabel.setText(this.settings.getString(R.string.strNone));
                AppState.gridMaxColumn = 0;
                // Clearing the stored title and URI drops any earlier ringtone or file choice.
                // Setting enabled false then overrides the true set at the top, for example when
                // durationValue 0 replaces an applied type 3.
                this.settings.ringtoneTitle = "";
                this.settings.customSoundUri = "";
                this.settings.enabled = false;
                break;
            case 1:
                // Each launching case runs only when its type is not already applied, so choosing
                // the current type does nothing. These branches only open a picker or screen and
                // do not change gridMaxColumn themselves.
                if (AppState.gridMaxColumn != 1) {
                    this.settings.showRingtonePicker(this.view.getContext());
                }
                break;
            case 2:
                // Decides whether the document picker can open in this call. When a runtime
                // permission request is made instead, nothing opens now.
                boolean havePermission;
                if (AppState.gridMaxColumn != 2) {
                    // A true isBackupDone skips the permission check entirely and opens the picker
                    // straight away. Here it is set true only on devices below API 23.
                    if (AppState.isBackupDone) {
                        Intent intent1 = new Intent("android.intent.action.OPEN_DOCUMENT");
                        intent1.addCategory("android.intent.category.OPENABLE");
                        intent1.setType("audio/*");
                        this.settings.startActivityForResult(intent1, 1);
                    } else {
                        // Runtime permissions exist from API 23 onward. Below that, the permission
                        // is granted at install, so the flag is set and the picker opens.
                        if (Build.VERSION.SDK_INT >= 23) {
                            // Any result other than PackageManager.PERMISSION_GRANTED, whose value
                            // is 0, means the read permission is not held yet.
                            if (this.settings.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != 0) {
                                havePermission = false;
                                // The request uses code 0, which differs from the picker's 1, so
                                // the activity can tell the two callbacks apart. The picker does
                                // not open here, and isBackupDone stays false, so the check runs
                                // again next time.
                                ActivityCompat.requestPermissions(this.settings, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 0);
                            } else {
                                // On this granted path isBackupDone is not set, so each later
                                // click repeats the check before opening the picker.
                                havePermission = true;
                            }
                        } else {
                            AppState.isBackupDone = true;
                            havePermission = true;
                        }

                        if (havePermission) {
                            Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                            intent.addCategory("android.intent.category.OPENABLE");
                            intent.setType("audio/*");
                            this.settings.startActivityForResult(intent, 1);
                        }
                    }
                }
                break;
            case 3:
                if (AppState.gridMaxColumn != 3) {
                    // Opens the radio screen with the extra SenderActivity set to 1. It uses
                    // startActivity, so no result comes back through this activity's result
                    // callback for this launch.
                    Intent intent = new Intent(this.settings, OnlineRadioActivity.class);
                    intent.putExtra("SenderActivity", 1);
                    this.settings.startActivity(intent);
                }
                break;
            case 4:
                if (AppState.gridMaxColumn != 4) {
                    // The list is built on the view's Context. Its initially checked row is
                    // AppState.snoozeMinutes, the committed loud tone index. Each row label comes
                    // from StringHelper.numberedLabel with strTone and a number from 1 to 5.
                    AlertDialog.Builder dialogAlert = new AlertDialog.Builder(this.view.getContext());
                    dialogAlert.setSingleChoiceItems(new CharSequence[]{
                            StringHelper.numberedLabel(this.settings, R.string.strTone, new StringBuilder(), " ", 1), StringHelper.numberedLabel(this.settings, R.string.strTone, new StringBuilder(), " ", 2), StringHelper.numberedLabel(this.settings, R.string.strTone, new StringBuilder(), " ", 3),
                            StringHelper.numberedLabel(this.settings, R.string.strTone, new StringBuilder(), " ", 4), StringHelper.numberedLabel(this.settings, R.string.strTone, new StringBuilder(), " ", 5), }, AppState.snoozeMinutes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Tapping a row first stops whatever preview is playing, so only
                                // one tone sounds at a time. The exception is swallowed because
                                // the shared player may not be started or may already be released.
                                TonePickerClickListener.this.settings.previewPlayer.stop();
                            } catch (Exception ignore) {
                            }

                            // A new player is created on every tap. A stopped MediaPlayer cannot
                            // take a new data source without being reset first.
                            TonePickerClickListener.this.settings.previewPlayer = new MediaPlayer();
                            // The player is configured before the data source is set and prepared,
                            // with the same two arguments in every preview list.
                            StringHelper.setAudioAttributes(2, 4, TonePickerClickListener.this.settings.previewPlayer);
                            // Both channels play at 0.8 of full player volume.
                            TonePickerClickListener.this.settings.previewPlayer.setVolume(0.8f, 0.8f);

                            try {
                                if (which == 0) {
                                    TonePickerClickListener.this.settings.previewPlayer.setDataSource(TonePickerClickListener.this.settings.getApplicationContext(),
                                            Uri.parse("android.resource://" + TonePickerClickListener.this.settings.getApplicationContext().getPackageName() + "/" + R.raw.mons_meg_1));
                                    TonePickerClickListener.this.settings.previewPlayer.prepare();
                                } else if (which == 1) {
                                    TonePickerClickListener.this.settings.previewPlayer.setDataSource(TonePickerClickListener.this.settings.getApplicationContext(),
                                            Uri.parse("android.resource://" + TonePickerClickListener.this.settings.getApplicationContext().getPackageName() + "/" + R.raw.mons_meg_2));
                                    TonePickerClickListener.this.settings.previewPlayer.prepare();
                                } else if (which == 2) {
                                    TonePickerClickListener.this.settings.previewPlayer.setDataSource(TonePickerClickListener.this.settings.getApplicationContext(),
                                            Uri.parse("android.resource://" + TonePickerClickListener.this.settings.getApplicationContext().getPackageName() + "/" + R.raw.mons_meg_3));
                                    TonePickerClickListener.this.settings.previewPlayer.prepare();
                                } else if (which == 3) {
                                    TonePickerClickListener.this.settings.previewPlayer.setDataSource(TonePickerClickListener.this.settings.getApplicationContext(),
                                            Uri.parse("android.resource://" + TonePickerClickListener.this.settings.getApplicationContext().getPackageName() + "/" + R.raw.mons_meg_4));
                                    TonePickerClickListener.this.settings.previewPlayer.prepare();
                                } else if (which == 4) {
                                    TonePickerClickListener.this.settings.previewPlayer.setDataSource(TonePickerClickListener.this.settings.getApplicationContext(),
                                            Uri.parse("android.resource://" + TonePickerClickListener.this.settings.getApplicationContext().getPackageName() + "/" + R.raw.mons_meg_5));
                                    TonePickerClickListener.this.settings.previewPlayer.prepare();
                                }
                            } catch (IOException e) {
                                // A load failure is only printed, not rethrown, so the tap handler
                                // carries on to the looping and start steps.
                                e.printStackTrace();
                            }

                            // Looping keeps the preview sounding until OK, Cancel or dismissal
                            // stops it.
                            TonePickerClickListener.this.settings.previewPlayer.setLooping(true);
                            // From API 26, focus is requested through an AudioFocusRequest that
                            // StringHelper builds from the Builder. Older releases call
                            // requestAudioFocus with no listener, passing the stream type and
                            // duration hint. Both branches use the same 4 and 2.
                            if (Build.VERSION.SDK_INT >= 26) {
                                StringHelper.requestFocusWithBuilder(4, 2,
                                        new AudioFocusRequest.Builder(2), TonePickerClickListener.this.settings.audioManager);
                            } else {
                                TonePickerClickListener.this.settings.audioManager.requestAudioFocus(null, 4, 2);
                            }

                            // Playback starts after the focus request. The result of that request
                            // is not consulted before start.
                            TonePickerClickListener.this.settings.previewPlayer.start();
                            // The tapped index is kept on the activity, so Cancel leaves
                            // AppState.snoozeMinutes untouched; only OK copies it across.
                            TonePickerClickListener.this.settings.loudTonePreviewIndex = which;
                        }
                    });
                    dialogAlert.setPositiveButton(this.settings.getString(R.string.strOK), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // OK commits the index stored by the most recent tap. For example,
                            // tapping the third row stores 2, which becomes snoozeMinutes and is
                            // passed to updateToneLabel.
                            AppState.snoozeMinutes = TonePickerClickListener.this.settings.loudTonePreviewIndex;
                            TonePickerClickListener.this.settings.updateToneLabel(TonePickerClickListener.this.settings.loudTonePreviewIndex);
                            // Setting gridMaxColumn and menuItemGroup to 4 marks the loud tone
                            // type as applied. A later click on type 4 is then ignored by the
                            // guard above.
                            AppState.gridMaxColumn = 4;
                            AppState.menuItemGroup = 4;
                            TonePickerClickListener.this.settings.updateSoundTypeLabel();

                            try {
                                // The preview is stopped and released only after the labels
                                // update. Failures are ignored, as in the other close paths.
                                TonePickerClickListener.this.settings.previewPlayer.stop();
                                TonePickerClickListener.this.settings.previewPlayer.release();
                            } catch (Exception ignore) {
                            }
                        }
                    });
                    // Cancel only ends the preview. No AppState field changes, so the previously
                    // applied sound stays in effect.
                    dialogAlert.setNegativeButton(this.settings.getString(R.string.strCancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                TonePickerClickListener.this.settings.previewPlayer.stop();
                                TonePickerClickListener.this.settings.previewPlayer.release();
                            } catch (Exception ignore) {
                            }
                        }
                    });
                    // Back or a touch outside the list goes through the shared stopPreview
                    // listener, because the negative button's handler does not run when the dialog
                    // is cancelled.
                    dialogAlert.setOnCancelListener(this.stopPreview);
                    dialogAlert.setTitle(R.string.select_loud_tone);
                    dialogAlert.show();
                }
                break;
            case 5:
                if (AppState.gridMaxColumn != 5) {
                    // This list follows the same preview flow as the loud tone list but has three
                    // rows. Its initially checked row is AppState.fadeInSeconds, which this list
                    // uses as the committed tone index.
                    AlertDialog.Builder dialogAlert6 = new AlertDialog.Builder(this.view.getContext());
                    dialogAlert6.setSingleChoiceItems(new CharSequence[]{StringHelper.numberedLabel(this.settings, R.string.strTone, new StringBuilder(), " ", 1),
                            StringHelper.numberedLabel(this.settings, R.string.strTone, new StringBuilder(), " ", 2), StringHelper.numberedLabel(this.settings, R.string.strTone, new StringBuilder(), " ", 3), },
                            AppState.fadeInSeconds, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        // As in the other lists, the running preview is stopped
                                        // before the reference is replaced. Any error from a
                                        // released or idle player is ignored.
                                        TonePickerClickListener.this.settings.previewPlayer.stop();
                                    } catch (Exception ignore) {
                                    }

                                    TonePickerClickListener.this.settings.previewPlayer = new MediaPlayer();
                                    StringHelper.setAudioAttributes(2, 4, TonePickerClickListener.this.settings.previewPlayer);
                                    TonePickerClickListener.this.settings.previewPlayer.setVolume(0.8f, 0.8f);

                                    try {
                                        // Rows 0 to 2 map to three separate raw resources. Any
                                        // other which sets no data source.
                                        if (which == 0) {
                                            TonePickerClickListener.this.settings.previewPlayer.setDataSource(TonePickerClickListener.this.settings.getApplicationContext(),
                                                    Uri.parse("android.resource://" + TonePickerClickListener.this.settings.getApplicationContext().getPackageName() + "/" + R.raw.flamingo));
                                            TonePickerClickListener.this.settings.previewPlayer.prepare();
                                        } else if (which == 1) {
                                            TonePickerClickListener.this.settings.previewPlayer.setDataSource(TonePickerClickListener.this.settings.getApplicationContext(),
                                                    Uri.parse("android.resource://" + TonePickerClickListener.this.settings.getApplicationContext().getPackageName() + "/" + R.raw.zircon));
                                            TonePickerClickListener.this.settings.previewPlayer.prepare();
                                        } else if (which == 2) {
                                            TonePickerClickListener.this.settings.previewPlayer.setDataSource(TonePickerClickListener.this.settings.getApplicationContext(),
                                                    Uri.parse("android.resource://" + TonePickerClickListener.this.settings.getApplicationContext().getPackageName() + "/" + R.raw.callisto));
                                            TonePickerClickListener.this.settings.previewPlayer.prepare();
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                    TonePickerClickListener.this.settings.previewPlayer.setLooping(true);
                                    if (Build.VERSION.SDK_INT >= 26) {
                                        StringHelper.requestFocusWithBuilder(4, 2,
                                                new AudioFocusRequest.Builder(2), TonePickerClickListener.this.settings.audioManager);
                                    } else {
                                        TonePickerClickListener.this.settings.audioManager.requestAudioFocus(null, 4, 2);
                                    }

                                    TonePickerClickListener.this.settings.previewPlayer.start();
                                    // The pending pick for this list is held in settings.offset
                                    // until OK commits it.
                                    TonePickerClickListener.this.settings.offset = which;
                                }
                            });
                    dialogAlert6.setPositiveButton(this.settings.getString(R.string.strOK), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // OK copies offset into fadeInSeconds and refreshes the tone label
                            // with it. For example, tapping the second row stores 1 here.
                            // gridMaxColumn and menuItemGroup become 5 so the type counts as
                            // applied.
                            AppState.fadeInSeconds = TonePickerClickListener.this.settings.offset;
                            TonePickerClickListener.this.settings.updateToneSoundLabel(TonePickerClickListener.this.settings.offset);
                            AppState.gridMaxColumn = 5;
                            AppState.menuItemGroup = 5;
                            TonePickerClickListener.this.settings.updateSoundTypeLabel();

                            try {
                                TonePickerClickListener.this.settings.previewPlayer.stop();
                                TonePickerClickListener.this.settings.previewPlayer.release();
                            } catch (Exception ignore) {
                            }
                        }
                    });
                    // Cancel stops and releases the preview and leaves fadeInSeconds as it was.
                    dialogAlert6.setNegativeButton(this.settings.getString(R.string.strCancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                TonePickerClickListener.this.settings.previewPlayer.stop();
                                TonePickerClickListener.this.settings.previewPlayer.release();
                            } catch (Exception ignore) {
                            }
                        }
                    });
                    // Dismissal by Back or an outside touch also ends the preview through
                    // stopPreview.
                    dialogAlert6.setOnCancelListener(this.stopPreview);
                    dialogAlert6.setTitle(R.string.selectTimerRingtone);
                    dialogAlert6.show();
                }
                break;
            case 6:
                if (AppState.gridMaxColumn != 6) {
                    // Ten music rows are labelled from strAlarmOptionSoundTypeMusic with the
                    // numbers 1 to 10. The initially checked row is AppState.hourOfDay, the
                    // committed music index for this list.
                    AlertDialog.Builder dialogAlert7 = new AlertDialog.Builder(this.view.getContext());
                    dialogAlert7.setSingleChoiceItems(new CharSequence[]{StringHelper.numberedLabel(this.settings, R.string.strAlarmOptionSoundTypeMusic, new StringBuilder(), " ", 1),
                            StringHelper.numberedLabel(this.settings, R.string.strAlarmOptionSoundTypeMusic, new StringBuilder(), " ", 2), StringHelper.numberedLabel(this.settings, R.string.strAlarmOptionSoundTypeMusic, new StringBuilder(), " ", 3),
                            StringHelper.numberedLabel(this.settings, R.string.strAlarmOptionSoundTypeMusic, new StringBuilder(), " ", 4), StringHelper.numberedLabel(this.settings, R.string.strAlarmOptionSoundTypeMusic, new StringBuilder(), " ", 5),
                            StringHelper.numberedLabel(this.settings, R.string.strAlarmOptionSoundTypeMusic, new StringBuilder(), " ", 6), StringHelper.numberedLabel(this.settings, R.string.strAlarmOptionSoundTypeMusic, new StringBuilder(), " ", 7),
                            StringHelper.numberedLabel(this.settings, R.string.strAlarmOptionSoundTypeMusic, new StringBuilder(), " ", 8), StringHelper.numberedLabel(this.settings, R.string.strAlarmOptionSoundTypeMusic, new StringBuilder(), " ", 9),
                            StringHelper.numberedLabel(this.settings, R.string.strAlarmOptionSoundTypeMusic, new StringBuilder(), " ", 10)}, AppState.hourOfDay, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                TonePickerClickListener.this.settings.previewPlayer.stop();
                            } catch (Exception ignore) {
                            }

                            TonePickerClickListener.this.settings.previewPlayer = new MediaPlayer();
                            StringHelper.setAudioAttributes(2, 4, TonePickerClickListener.this.settings.previewPlayer);
                            TonePickerClickListener.this.settings.previewPlayer.setVolume(0.8f, 0.8f);

                            try {
                                // Row positions 0 to 9 each pick one raw resource. A which outside
                                // that range matches no case and leaves the new player with no
                                // data source.
                                switch (which) {
                                    case 0:
                                        // Row 0 plays a different resource depending on
                                        // AppState.launchCount. A value of exactly 2 selects dawn,
                                        // and any other value selects default_alarm.
                                        if (AppState.launchCount == 2) {
                                            TonePickerClickListener.this.settings.previewPlayer.setDataSource(TonePickerClickListener.this.settings.getApplicationContext(),
                                                    Uri.parse("android.resource://" + TonePickerClickListener.this.settings.getApplicationContext().getPackageName() + "/" + R.raw.dawn));
                                        } else {
                                            TonePickerClickListener.this.settings.previewPlayer.setDataSource(TonePickerClickListener.this.settings.getApplicationContext(),
                                                    Uri.parse("android.resource://" + TonePickerClickListener.this.settings.getApplicationContext().getPackageName() + "/" + R.raw.default_alarm));
                                        }
                                        TonePickerClickListener.this.settings.previewPlayer.prepare();
                                        break;
                                    case 1:
                                        TonePickerClickListener.this.settings.previewPlayer.setDataSource(TonePickerClickListener.this.settings.getApplicationContext(),
                                                Uri.parse("android.resource://" + TonePickerClickListener.this.settings.getApplicationContext().getPackageName() + "/" + R.raw.jingle_horn));
                                        TonePickerClickListener.this.settings.previewPlayer.prepare();
                                        break;
                                    case 2:
                                        TonePickerClickListener.this.settings.previewPlayer.setDataSource(TonePickerClickListener.this.settings.getApplicationContext(),
                                                Uri.parse("android.resource://" + TonePickerClickListener.this.settings.getApplicationContext().getPackageName() + "/" + R.raw.jingle_turn_back));
                                        TonePickerClickListener.this.settings.previewPlayer.prepare();
                                        break;
                                    case 3:
                                        TonePickerClickListener.this.settings.previewPlayer.setDataSource(TonePickerClickListener.this.settings.getApplicationContext(),
                                                Uri.parse("android.resource://" + TonePickerClickListener.this.settings.getApplicationContext().getPackageName() + "/" + R.raw.jingle_block));
                                        TonePickerClickListener.this.settings.previewPlayer.prepare();
                                        break;
                                    case 4:
                                        TonePickerClickListener.this.settings.previewPlayer.setDataSource(TonePickerClickListener.this.settings.getApplicationContext(),
                                                Uri.parse("android.resource://" + TonePickerClickListener.this.settings.getApplicationContext().getPackageName() + "/" + R.raw.jingle_flamingo));
                                        TonePickerClickListener.this.settings.previewPlayer.prepare();
                                        break;
                                    case 5:
                                        TonePickerClickListener.this.settings.previewPlayer.setDataSource(TonePickerClickListener.this.settings.getApplicationContext(),
                                                Uri.parse("android.resource://" + TonePickerClickListener.this.settings.getApplicationContext().getPackageName() + "/" + R.raw.jingle_declaration));
                                        TonePickerClickListener.this.settings.previewPlayer.prepare();
                                        break;
                                    case 6:
                                        TonePickerClickListener.this.settings.previewPlayer.setDataSource(TonePickerClickListener.this.settings.getApplicationContext(),
                                                Uri.parse("android.resource://" + TonePickerClickListener.this.settings.getApplicationContext().getPackageName() + "/" + R.raw.jingle_man));
                                        TonePickerClickListener.this.settings.previewPlayer.prepare();
                                        break;
                                    case 7:
                                        TonePickerClickListener.this.settings.previewPlayer.setDataSource(TonePickerClickListener.this.settings.getApplicationContext(),
                                                Uri.parse("android.resource://" + TonePickerClickListener.this.settings.getApplicationContext().getPackageName() + "/" + R.raw.jingle_whistle));
                                        TonePickerClickListener.this.settings.previewPlayer.prepare();
                                        break;
                                    case 8:
                                        TonePickerClickListener.this.settings.previewPlayer.setDataSource(TonePickerClickListener.this.settings.getApplicationContext(),
                                                Uri.parse("android.resource://" + TonePickerClickListener.this.settings.getApplicationContext().getPackageName() + "/" + R.raw.jingle_presto));
                                        TonePickerClickListener.this.settings.previewPlayer.prepare();
                                        break;
                                    case 9:
                                        TonePickerClickListener.this.settings.previewPlayer.setDataSource(TonePickerClickListener.this.settings.getApplicationContext(),
                                                Uri.parse("android.resource://" + TonePickerClickListener.this.settings.getApplicationContext().getPackageName() + "/" + R.raw.jingle_music_box));
                                        TonePickerClickListener.this.settings.previewPlayer.prepare();
                                        break;
                                }
                            } catch (IOException e) {
                                // As in the other lists, a failed load is printed and the handler
                                // goes on.
                                e.printStackTrace();
                            }

                            TonePickerClickListener.this.settings.previewPlayer.setLooping(true);
                            if (Build.VERSION.SDK_INT >= 26) {
                                StringHelper.requestFocusWithBuilder(4, 2,
                                        new AudioFocusRequest.Builder(2), TonePickerClickListener.this.settings.audioManager);
                            } else {
                                TonePickerClickListener.this.settings.audioManager.requestAudioFocus(null, 4, 2);
                            }

                            TonePickerClickListener.this.settings.previewPlayer.start();
                            // Unlike the loud tone and tone lists, the pending pick is stored in
                            // the static AppState.menuMarginEnd rather than on the activity.
                            // Cancel still leaves hourOfDay unchanged.
                            AppState.menuMarginEnd = which;
                        }
                    });
                    dialogAlert7.setPositiveButton(this.settings.getString(R.string.strOK), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // For example, tapping the fourth row stores 3 in menuMarginEnd. OK
                            // copies it into hourOfDay and passes it to updateMusicLabel.
                            AppState.hourOfDay = AppState.menuMarginEnd;
                            TonePickerClickListener.this.settings.updateMusicLabel(AppState.hourOfDay);
                            // Marks music, type 6, as the applied type, so choosing it again later
                            // does not reopen this list.
                            AppState.gridMaxColumn = 6;
                            AppState.menuItemGroup = 6;
                            TonePickerClickListener.this.settings.updateSoundTypeLabel();

                            try {
                                TonePickerClickListener.this.settings.previewPlayer.stop();
                                TonePickerClickListener.this.settings.previewPlayer.release();
                            } catch (Exception ignore) {
                            }
                        }
                    });
                    // Cancel only stops and releases the preview; the committed music index stays
                    // as it was.
                    dialogAlert7.setNegativeButton(this.settings.getString(R.string.strCancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                TonePickerClickListener.this.settings.previewPlayer.stop();
                                TonePickerClickListener.this.settings.previewPlayer.release();
                            } catch (Exception ignore) {
                            }
                        }
                    });
                    // Cancelling by Back or an outside touch uses the same stopPreview listener as
                    // the other lists.
                    dialogAlert7.setOnCancelListener(this.stopPreview);
                    dialogAlert7.setTitle(R.string.select_music);
                    dialogAlert7.show();
                }
        }
    }
}
