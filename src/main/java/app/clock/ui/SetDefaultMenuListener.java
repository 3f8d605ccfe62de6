package app.clock.ui;

import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.valrorix.clock.timer.theme.R;

/**
 * Listener for handling the "Set Default" option in the context menu of a theme.
 * Updates the global AppState with the selected theme's properties and marks it as custom.
 */
public class SetDefaultMenuListener implements MenuItem.OnMenuItemClickListener {

    // ViewHolder for accessing the current theme position
    public final AlarmAdapter.AlarmViewHolder holder;

    // The view that triggered the menu
    public final View view;

    /**
     * Constructor to initialize the listener with the required holder and view.
     *
     * @param holder The ViewHolder for accessing specific theme properties.
     * @param view   The view that triggered the menu.
     */
    public SetDefaultMenuListener(AlarmAdapter.AlarmViewHolder holder, View view) {
        this.holder = holder;
        this.view = view;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Get the adapter position from the holder, ensure it's valid
        int position = holder.getAdapterPosition();
        // getAdapterPosition returns -1 when the holder is unbound. The fallback copies the first
        // theme's values instead.
        if (position < 0) {
            position = 0;  // Default to 0 if position is invalid
        }

        // Update the global AppState with the selected theme's properties
        AppState.dateRangeCount = AppState.alarmTimeHours[position];
        AppState.timeRangeIndex = AppState.alarmTimeMinutes[position];
        // Unboxes alarmPmFlags[position]. A null entry throws NullPointerException before the fields
        // below are copied.
        AppState.alarmPmFlags[position].booleanValue();
        int spinnerPosition = AppState.spinnerPosition;  // Read but not used here

        // Set other global AppState values based on the selected theme
        AppState.themeVariant = AppState.alarmSoundTypes[position];
        AppState.selectedThemeName = AppState.alarmRingtones[position];
        AppState.timeRangeLabel = AppState.alarmMediaUris[position];
        AppState.themeIndex = AppState.alarmSnoozeIndexes[position];
        AppState.themeTint = AppState.alarmVolumeLevels[position];
        AppState.themeSize = AppState.alarmCrescendos[position];
        AppState.themeStyle = AppState.alarmVibrationModes[position];
        AppState.isVibrateOn = AppState.alarmRepeatMonFlags[position];
        AppState.isDismissOn = AppState.alarmRepeatTueFlags[position];
        AppState.isFadeOn = AppState.alarmRepeatWedFlags[position];
        AppState.isLabelOn = AppState.alarmRepeatThuFlags[position];
        AppState.isSoundOn = AppState.alarmRepeatFriFlags[position];
        AppState.isSnoozeOn = AppState.alarmRepeatSatFlags[position];
        AppState.isRepeatOn = AppState.alarmRepeatSunFlags[position];
        AppState.isRangeSelected = AppState.alarmInSilentModeFlags[position];
        AppState.timeRangeEnd = AppState.alarmMathDifficulties[position];
        AppState.timeRangeSubtitle = AppState.labels[position];
        AppState.timeRangeDescription = AppState.dateLabels[position];
        AppState.timeRangeStart = AppState.alarmFadeSeconds[position];

        int lapTime = AppState.lapTimesMillis[position];  // Read but not used here
        AppState.dateRangeEnd = AppState.firingIds[position];
        AppState.timeRangeCount = AppState.alarmSoundIndexes[position];

        AppState.themeAlpha = AppState.alarmSilenceAfter[position];
        AppState.menuItemAltTickMaxCount = AppState.menuItemAltTickOrders[position];
        // The custom flag is set only after every field above has been copied, and the toast
        // follows it.
        AppState.isThemeCustom = true;  // Mark this theme as custom

        // Provide feedback to the user with a toast
        Toast.makeText(
                view.getContext(),
                view.getContext().getResources().getString(R.string.settedAsDefault),
                Toast.LENGTH_LONG
        ).show();

        return true;  // Consume the click event
    }
}
