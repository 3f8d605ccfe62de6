/*
 * Click handler for a SwitchCompat that stores the switch's checked state in
 * AppState.isMenuItemAltVisible and sets isLoaded. CompoundButton toggles itself before calling
 * its click listener, so isChecked returns the new state.
 */
package app.clock.ui;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;

public final class SwitchToggleListener implements View.OnClickListener {
    public final /* synthetic */ SwitchCompat switchView;

    public /* synthetic */ SwitchToggleListener(SwitchCompat switchView) {
        this.switchView = switchView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CompoundButton checkable = this.switchView;
        MediaPlayer player = ActivitySubAlarm.mediaPlayer;
        AppState.isLoaded = true;
        AppState.isMenuItemAltVisible = checkable.isChecked();
    }
}
