/*
 * Click handler that starts downloads for the seven premium loudtones. Slot i is skipped when it
 * is flagged or already marked. Otherwise it gets a background download to premium_Loudtones_i.mp3
 * and is marked at once, so a second click before the download ends does not start it again.
 */
package app.ringtones.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import app.clock.ui.AlarmSlots;
import app.clock.ui.AppState;
import app.touch.DownloadSoundTask;

public final class AddSoundClickListener implements View.OnClickListener {
  public static final AddSoundClickListener instance = new AddSoundClickListener();

  @Override
  public final void onClick(View view) {
    SoundAdapter loudtoneAdapter = LoudtonesFragment.loudtoneAdapter;
    Context context = view.getContext();
    int i = 0;
    // start a download for every premium tone that is not yet present
    while (i < 7) {
      if (!AlarmSlots.isMenuItemAltTickFlagged[i] && !AlarmSlots.isMenuItemAltTickMarked[i]) {
        new DownloadSoundTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{AppState.premiumLoudtoneUrls[i], "premium_Loudtones_" + String.valueOf(i) + ".mp3", String.valueOf(i), "1"});
        AlarmSlots.isMenuItemAltTickMarked[i] = true;
      }
      LoudtonesFragment.premiumLoudtoneAdapter.notifyDataSetChanged();
      i++;
    }
  }
}
