/*
 * Click handler for the premium loudtone list. It acts only when the tone at that position is
 * flagged and the stored IS_PREMIUM_PLAN preference is true. It then makes that tone the selected
 * sound as type 9, stops playback and sets isMenuItemAltTickHidden and isLoaded.
 */
package app.ringtones.adapter;

import android.util.Log;
import android.view.View;

import app.clock.ui.AlarmSlots;
import app.ads.PreferenceStore;

public final class PremiumItemClickListener implements PremiumTonesAdapter.ToneClickListener {
  public static final PremiumItemClickListener instance = new PremiumItemClickListener();

  @Override
  public final void onItemClick(View view, int position, int status) {
    SoundAdapter loudtoneAdapter = LoudtonesFragment.loudtoneAdapter;
    Log.d("clicked", "Premium Loudtones clicked at:" + position);
    if (AlarmSlots.isMenuItemAltTickFlagged[position] && ((Boolean) PreferenceStore.getInstance().get("IS_PREMIUM_PLAN", Boolean.class)).booleanValue()) {
      int previous = AlarmSlots.editedSoundType;
      AlarmSlots.editedSoundType = 9;
      AlarmSlots.editedSoundListItem = position;
      SoundPlayer.getInstance().stop();
      AlarmSlots.isMenuItemAltTickHidden = false;
      AlarmSlots.isLoaded = true;
      // refresh the list that held the previous selection
      switch (previous) {
        case 1:
          FreeRingtonesFragment.ringtoneAdapter.notifyDataSetChanged();
          break;
        case 2:
          OwnMusicFragment.adapter.notifyDataSetChanged();
          break;
        case 3:
          OwnRadiosFragment.ownRadiosAdapter.notifyDataSetChanged();
          break;
        case 4:
          LoudtonesFragment.loudtoneAdapter.notifyDataSetChanged();
          break;
        case 5:
          SoundFragment.soundAdapter.notifyDataSetChanged();
          break;
        case 6:
          SoundsFragment.adapter.notifyDataSetChanged();
          break;
        case 7:
          SoundFragment.premiumMusicAdapter.notifyDataSetChanged();
          break;
        case 8:
          FreeRingtonesFragment.premiumAdapter.notifyDataSetChanged();
          break;
        case 9:
          LoudtonesFragment.premiumLoudtoneAdapter.notifyDataSetChanged();
          break;
      }
      // The premium loudtone list always redraws to show the new selection; when the previous type
      // was also 9, it is notified twice.
      LoudtonesFragment.premiumLoudtoneAdapter.notifyDataSetChanged();
    }
  }
}
