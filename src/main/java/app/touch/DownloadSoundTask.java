/*
 * Fetches one sound file over HTTP into the app's private files directory on a background
 * executor, then reports back to the main thread. execute queues the work on one shared
 * single-thread executor, so queued downloads run one at a time; executeOnExecutor lets a caller
 * pick another executor. download streams the body to disk and posts a percentage each time the
 * whole-number percent changes. Any exception deletes the partial file and posts -1 instead.
 * postResult then updates the shared AppState arrays for row index in the list chosen by the file
 * name's prefix and, when that list's adapter exists, tells it to redraw.
 */
package app.touch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.ads.PreferenceStore;
import app.clock.ui.AppState;
import app.ringtones.adapter.FreeRingtonesFragment;
import app.ringtones.adapter.LoudtonesFragment;
import app.ringtones.adapter.SoundFragment;

/**
 * Downloads one premium sound into getFilesDir(). Params: url, file name
 * (premium_music_<i>.mp3, premium_ringtones_<i>.mp3/.wav, premium_loudtones_<i>.mp3/.wav), index i,
 * and "1" when started by a download-all link ("0" for a single row). Progress, the downloaded flag
 * and the Premium...Downloaded<i> preference are written on the main thread, then the list redraws.
 */
public class DownloadSoundTask {
    /**
     * Prefixes that mapUrl recognises and replaces with a configured host; MEDIA_BASE is tested
     * first.
     */
    public static final String MEDIA_BASE = "https://media.example";
    public static final String SOUNDS_BASE = "https://sounds.example";
    // execute() runs downloads one after another, like AsyncTask.execute.
    public static final ExecutorService SERIAL_EXECUTOR = Executors.newSingleThreadExecutor();

    public Context context;
    /**
     * Bound to the main looper, so every runnable postResult queues runs on the UI thread,
     * whichever executor ran download.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownloadSoundTask(Context context) {
        // Keeps the application context rather than the caller's, so a queued download does not
        // hold on to an activity; getFilesDir gives the same directory either way.
        this.context = context.getApplicationContext();
    }

    public DownloadSoundTask execute(String... params) {
        return executeOnExecutor(SERIAL_EXECUTOR, params);
    }

    public DownloadSoundTask executeOnExecutor(Executor executor, final String... params) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // params[0] is the URL, params[1] the file name and params[2] the index in
                // decimal. A non-numeric index or fewer than three params throws here, on the
                // executor thread, before any connection is opened.
                download(params[0], params[1], Integer.parseInt(params[2]));
            }
        });
        // Returns as soon as the work is queued, not when the download ends; results arrive only
        // through postResult.
        return this;
    }

    /**
     * The download hosts are settings: clock.url.media and clock.url.sounds replace the default base.
     */
    public static String mapUrl(String url) {
        if (url.startsWith(MEDIA_BASE)) {
            // Example: with clock.url.media set to host H, MEDIA_BASE followed by /a.mp3 becomes
            // H/a.mp3. Without the property, the default puts the same URL back together
            // unchanged.
            return System.getProperty("clock.url.media", MEDIA_BASE) + url.substring(MEDIA_BASE.length());
        }
        if (url.startsWith(SOUNDS_BASE)) {
            return System.getProperty("clock.url.sounds", SOUNDS_BASE) + url.substring(SOUNDS_BASE.length());
        }
        // A URL that starts with neither base is used as given.
        return url;
    }

    public void download(String url, String fileName, int index) {
        // A fixed name in the files directory: downloading the same name again overwrites the
        // earlier file, because FileOutputStream truncates it.
        File outputFile = new File(context.getFilesDir(), fileName);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(mapUrl(url)).openConnection();
            connection.connect();
            // Any status other than 200 counts as a failure and goes through the catch below, so
            // the file is deleted and -1 is posted.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode());
            }
            // getContentLength is -1 when the server sends no length. In that case the loop posts
            // no progress and only the final 100 appears.
            int length = connection.getContentLength();
            InputStream input = connection.getInputStream();
            OutputStream output = new FileOutputStream(outputFile);
            byte[] buffer = new byte[8192];
            long total = 0;
            int lastPercent = -1;
            int count;
            try {
                while ((count = input.read(buffer)) != -1) {
                    output.write(buffer, 0, count);
                    total += count;
                    if (length > 0) {
                        // total is a long, so total * 100 cannot overflow on large files. Example:
                        // 4096 of 16384 bytes gives 25. A post is made only when the percent
                        // changes, so there are at most about 101 posts.
                        int percent = (int) (total * 100 / length);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            postResult(fileName, index, percent, false);
                        }
                    }
                }
            } finally {
                // Closing in finally releases the file even when a read or write throws, before
                // the catch deletes it.
                output.close();
                input.close();
            }
            // Posted only after the whole body has been written, with done true, also when the
            // length was unknown.
            postResult(fileName, index, 100, true);
        } catch (Exception e) {
            Log.d("Download", "Download failed: " + fileName, e);
            // Deleting keeps a half-written file from being left under the final name.
            outputFile.delete();
            postResult(fileName, index, -1, false);
        } finally {
            if (connection != null) {
                // Runs after both success and failure, including the early failure on the status
                // code.
                connection.disconnect();
            }
        }
    }

    /**
     * percent -1 is a failure: the list shows its failure text (101 music, 102 ringtones, 103 loud tones).
     */
    public void postResult(final String fileName, final int index, final int percent, final boolean done) {
        // All AppState and adapter access happens inside this runnable on the main thread. index
        // is not range-checked, so an index outside the arrays throws here.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Lowercasing makes the prefix test case-insensitive. A name that matches none of
                // the three prefixes changes nothing.
                String name = fileName.toLowerCase();
                if (name.startsWith("premium_music_")) {
                    // Example: percent 42 stores 42 and leaves the other flags alone. Percent -1
                    // stores 101. The final post stores 100 and sets the downloaded flag.
                    AppState.menuItemAltTickWeights[index] = percent < 0 ? 101 : percent;
                    // This flag is cleared only when the download ends, whether it succeeded or
                    // failed; progress posts leave it untouched.
                    if (done || percent < 0) {
                        AppState.isMenuItemAltTickArchived[index] = false;
                    }
                    if (done) {
                        AppState.isMenuItemAltTickExpanded[index] = true;
                        // Persisted only on success, so a failed download leaves the stored
                        // preference as it was.
                        PreferenceStore.getInstance().put("PremiumMusicDownloaded" + index, true);
                    }
                    // The adapter is a static field that may be null when its fragment is not
                    // showing; then only the shared arrays change.
                    if (SoundFragment.premiumMusicAdapter != null) {
                        SoundFragment.premiumMusicAdapter.notifyDataSetChanged();
                    }
                } else if (name.startsWith("premium_ringtones_")) {
                    // Same pattern for ringtones, with 102 stored on failure.
                    AppState.menuItemAltTickSizes[index] = percent < 0 ? 102 : percent;
                    if (done || percent < 0) {
                        AppState.isMenuItemAltTickPinned[index] = false;
                    }
                    if (done) {
                        AppState.isMenuItemAltTickVisible[index] = true;
                        PreferenceStore.getInstance().put("PremiumRingtonesDownloaded" + index, true);
                    }
                    if (FreeRingtonesFragment.premiumAdapter != null) {
                        FreeRingtonesFragment.premiumAdapter.notifyDataSetChanged();
                    }
                } else if (name.startsWith("premium_loudtones_")) {
                    // Same pattern for loud tones, with 103 stored on failure.
                    AppState.menuItemAltTickPositions[index] = percent < 0 ? 103 : percent;
                    if (done || percent < 0) {
                        AppState.isMenuItemAltTickMarked[index] = false;
                    }
                    if (done) {
                        AppState.isMenuItemAltTickFlagged[index] = true;
                        PreferenceStore.getInstance().put("PremiumLoudtonesDownloaded" + index, true);
                    }
                    if (LoudtonesFragment.premiumLoudtoneAdapter != null) {
                        LoudtonesFragment.premiumLoudtoneAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
}
