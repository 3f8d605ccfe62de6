/*
 * Shows the saved alarms in a RecyclerView and lets the user start creating a new one. Alarm data
 * lives in the static AlarmSlots arrays, and buildAlarmList turns it into AlarmItem rows.
 * onCreateView and onResume each build three adapters from fresh lists and attach the one chosen
 * by AlarmSlots.spinnerPosition. The view references are static, so they point at the views of the
 * most recently created instance. The add button resets or keeps the new-alarm defaults, copies
 * them into AlarmSlots working fields and opens ActivitySubAlarm. onResume rebuilds the lists and
 * restores the scroll position saved in onPause.
 */
package app.clock.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.PreferenceStore;
import app.util.StringHelper;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;
import com.valrorix.clock.timer.theme.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AlarmListFragment extends Fragment {
    /**
     * These static views are assigned in onCreateView, which must run before the layout methods,
     * onPause or onResume use them.
     */
    public static FloatingActionButton addAlarmButton;
    public static ImageView curvedArrowImage;
    public static ImageView noAlarmImage;
    public static RecyclerView recyclerList;
    public static TextView clickToSetText;
    public static TextView noAlarmsText;
    public AlarmAdapter defaultAdapter;
    public AlarmAdapterGrid gridAdapter;
    public AlarmAdapterList listAdapter;
    /**
     * First fully visible row, saved in onPause, used once by onResume and then reset to 0.
     */
    public int scrollPosition = 0;

    /**
     * Builds one AlarmItem for each slot from 0 to savedAlarmCount - 1 out of the parallel
     * AlarmSlots arrays. Each array must have at least savedAlarmCount entries. Icon and colour both
     * use the same drawable.
     */
    public static List<AlarmItem> buildAlarmList() {
        List<AlarmItem> alarms = new ArrayList<>();
        int[] iconArray = {R.drawable.ic_baseline_alarm_on_24};
        int[] colorArray = {R.drawable.ic_baseline_alarm_on_24};
        for (int i = 0; i < AlarmSlots.savedAlarmCount; i++) {
            AlarmItem alarm = new AlarmItem();
            alarm.iconRes = iconArray[0];
            StringBuilder timeBuilder = new StringBuilder();
            // timeText is alarmTimeHours[i], then ":", then alarmTimeMinutes[i] in two-digit form.
            StringHelper.appendNumber(AlarmSlots.alarmTimeHours[i], timeBuilder, ":");
            timeBuilder.append(AppState.formatTwoDigits(AlarmSlots.alarmTimeMinutes[i]));
            alarm.time = timeBuilder.toString();
            alarm.isPm = AlarmSlots.alarmPmFlags[i];
            alarm.monday = AlarmSlots.alarmRepeatMonFlags[i];
            alarm.tuesday = AlarmSlots.alarmRepeatTueFlags[i];
            alarm.wednesday = AlarmSlots.alarmRepeatWedFlags[i];
            alarm.thursday = AlarmSlots.alarmRepeatThuFlags[i];
            alarm.friday = AlarmSlots.alarmRepeatFriFlags[i];
            alarm.saturday = AlarmSlots.alarmRepeatSatFlags[i];
            alarm.sunday = AlarmSlots.alarmRepeatSunFlags[i];
            alarm.checked = AlarmSlots.alarmEnabled[i];
            alarm.placeholderIcon = colorArray[0];
            alarm.label = AlarmSlots.alarmNames[i];
            alarm.dayType = AlarmSlots.alarmDayTypes[i];
            boolean isSkipped = AlarmSlots.alarmSkipFlags[i];
            alarm.year = AlarmSlots.alarmPriorities[i];
            alarm.month = AlarmSlots.alarmVolumes[i];
            alarm.day = AlarmSlots.alarmSnoozeMinutes[i];
            alarm.soundType = AlarmSlots.alarmSoundTypes[i];
            // Vibration and math-stop are stored as numbers. Only values above 0 count as on, so 0
            // and negatives both read as off.
            alarm.vibrate = AlarmSlots.alarmVibrationModes[i] > 0;
            alarm.mathStop = AlarmSlots.alarmMathDifficulties[i] > 0;
            alarms.add(alarm);
        }
        return alarms;
    }

    /**
     * With no alarms, the empty-state texts and image replace the list, and the curved arrow shows
     * only when isBillingReady is false. The add button is hidden whenever isBillingReady is true,
     * whether or not alarms exist.
     */
    public void applyPortraitLayout() {
        if (AlarmSlots.savedAlarmCount == 0) {
            recyclerList.setVisibility(View.GONE);
            noAlarmsText.setVisibility(View.VISIBLE);
            noAlarmImage.setVisibility(View.VISIBLE);
            clickToSetText.setVisibility(View.VISIBLE);
            if (!AlarmSlots.isBillingReady) {
                curvedArrowImage.setVisibility(View.VISIBLE);
            } else {
                curvedArrowImage.setVisibility(View.GONE);
            }
        } else {
            recyclerList.setVisibility(View.VISIBLE);
            noAlarmsText.setVisibility(View.GONE);
            noAlarmImage.setVisibility(View.GONE);
            clickToSetText.setVisibility(View.GONE);
            curvedArrowImage.setVisibility(View.GONE);
        }
        if (AlarmSlots.isBillingReady) {
            addAlarmButton.setVisibility(View.GONE);
        } else {
            addAlarmButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike the portrait rules, this ignores isBillingReady. The add button is always visible,
     * and the curved arrow shows whenever there are no alarms.
     */
    public void applyLandscapeLayout() {
        if (AlarmSlots.savedAlarmCount == 0) {
            recyclerList.setVisibility(View.GONE);
            noAlarmsText.setVisibility(View.VISIBLE);
            noAlarmImage.setVisibility(View.VISIBLE);
            clickToSetText.setVisibility(View.VISIBLE);
            addAlarmButton.setVisibility(View.VISIBLE);
            curvedArrowImage.setVisibility(View.VISIBLE);
            return;
        }
        recyclerList.setVisibility(View.VISIBLE);
        noAlarmsText.setVisibility(View.GONE);
        noAlarmImage.setVisibility(View.GONE);
        clickToSetText.setVisibility(View.GONE);
        curvedArrowImage.setVisibility(View.GONE);
        addAlarmButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        int orientation = config.orientation;
        // 2 and 1 are Configuration.ORIENTATION_LANDSCAPE and ORIENTATION_PORTRAIT. Any other
        // value, such as undefined, leaves the views as they are.
        if (orientation == 2) {
            applyLandscapeLayout();
        } else if (orientation == 1) {
            applyPortraitLayout();
        }
    }

    @Override
    public View onCreateView(LayoutInflater li, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it, because the fragment manager adds the
        // returned view to the container.
        View view = li.inflate(R.layout.tab_alarm, container, false);
        recyclerList = (RecyclerView) view.findViewById(R.id.RecyclerList);

        // Initialize all adapters
        defaultAdapter = new AlarmAdapter(getActivity(), buildAlarmList());
        // Each adapter gets its own list from a separate buildAlarmList call, so the three never
        // share one list object.
        listAdapter = new AlarmAdapterList(getActivity(), buildAlarmList());
        gridAdapter = new AlarmAdapterGrid(getActivity(), buildAlarmList());

        // Select the adapter based on saved spinner position
        RecyclerView.Adapter selectedAdapter = defaultAdapter; // default
        StringBuilder sb = new StringBuilder();
        sb.append("ACLS:");
        sb.append(AlarmSlots.spinnerPosition);
        String spinnerPos = sb.toString();
        Log.d("ACLS", spinnerPos);

        // Position 1 picks the list adapter and 2 the grid adapter; 0 or any other value keeps the
        // default adapter. A LinearLayoutManager is set in every case.
        if (AlarmSlots.spinnerPosition == 1) {
            selectedAdapter = listAdapter;
        } else if (AlarmSlots.spinnerPosition == 2) {
            selectedAdapter = gridAdapter;
        }

        recyclerList.setAdapter(selectedAdapter);
        recyclerList.setLayoutManager(new LinearLayoutManager(getActivity()));
        container.getContext();
        noAlarmsText = (TextView) view.findViewById(R.id.textNoAlarms);
        noAlarmImage = (ImageView) view.findViewById(R.id.imageNoAlarm);
        clickToSetText = (TextView) view.findViewById(R.id.textClickToSetAlarm);
        curvedArrowImage = (ImageView) view.findViewById(R.id.imageCurvedArrow);
        ConstraintLayout generalLayout = (ConstraintLayout) view.findViewById(R.id.tabAlarmBackLayout);
        addAlarmButton = (FloatingActionButton) view.findViewById(R.id.fabAlarm);

        // Apply the necessary layout based on the initial orientation
        Configuration config = getResources().getConfiguration(); // orientation
        // All six static views must be found before this call, because both layout methods touch
        // each of them.
        if (config.orientation == 2) { // landscape
            applyLandscapeLayout();
        } else { // portrait
            applyPortraitLayout();
        }

        addAlarmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Non-premium users are stopped at 7 or more saved alarms and shown the premium
                // dialog. Premium users go on to the check against 39 below.
                if (AlarmSlots.savedAlarmCount >= 7 && PreferenceStore.getInstance().get("IS_PREMIUM_PLAN", Boolean.class) == false) {
                    PremiumDialogFragment premiumDialogFragment = new PremiumDialogFragment();

                    String message = getString(R.string.max_seven_alarms_can_be_set);
                    premiumDialogFragment.message = message;
                    premiumDialogFragment.show(getActivity().getFragmentManager(), "dialog");
                } else {
                    // At exactly 39 saved alarms, a long toast of "Max ", the tab title, " =" and
                    // 39 is shown instead. Otherwise mode receives savedAlarmCount, so with 3
                    // saved alarms it becomes 3.
                    if (AlarmSlots.savedAlarmCount != 39) {
                        AlarmSlots.mode = AlarmSlots.savedAlarmCount;
                        // isMenuItemAltHidden and isMenuItemAltLocked are cleared for every new
                        // alarm, outside the isThemeCustom check.
                        AlarmSlots.isMenuItemAltHidden = false;
                        // Load the default values for a new alarm
                        if (!AlarmSlots.isThemeCustom) {
                            AlarmSlots.dateRangeCount = 6;
                            AlarmSlots.timeRangeIndex = 0;
                            AlarmSlots.timeRangeTitle = null;
                            AlarmSlots.themeVariant = 5;
                            AlarmSlots.selectedThemeName = null;
                            AlarmSlots.timeRangeLabel = null;
                            AlarmSlots.themeIndex = 5;
                            AlarmSlots.themeTint = 90;
                            AlarmSlots.themeSize = 1;
                            AlarmSlots.themeStyle = 0;
                            AlarmSlots.isVibrateOn = false;
                            AlarmSlots.isDismissOn = false;
                            AlarmSlots.isFadeOn = false;
                            AlarmSlots.isLabelOn = false;
                            AlarmSlots.isSoundOn = false;
                            AlarmSlots.isSnoozeOn = false;
                            AlarmSlots.isRepeatOn = false;
                            AlarmSlots.isRangeSelected = true;
                            AlarmSlots.timeRangeEnd = 0;
                            AlarmSlots.timeRangeSubtitle = null;
                            AlarmSlots.timeRangeDescription = null;
                            AlarmSlots.dateRangeEnd = 1;
                            Calendar c = Calendar.getInstance();
                            int day = c.get(Calendar.DAY_OF_MONTH);
                            int month = c.get(Calendar.MONTH);
                            StringHelper.logWithNumber("Month=", month, "Month");
                            // Calendar.MONTH is zero-based, so 11 is December. From the 21st to
                            // the 31st, timeRangeCount becomes 9; on every other day it is 0.
                            if (month == 11 && day > 20) {
                                AlarmSlots.timeRangeCount = 9;
                            } else {
                                AlarmSlots.timeRangeCount = 0;
                            }
                            AlarmSlots.menuItemAltTickMaxCount = 0;
                        }
                        AlarmSlots.isMenuItemAltLocked = false;
                        // The new alarm's date starts as today's year, zero-based month and day of
                        // month, each read from its own Calendar instance.
                        AlarmSlots.menuItemAltStep = Calendar.getInstance().get(Calendar.YEAR);
                        AlarmSlots.menuItemAltWeight = Calendar.getInstance().get(Calendar.MONTH);
                        AlarmSlots.menuItemAltRank = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                        // The defaults are copied into the menuItemAlt* working fields, whether
                        // they were just reset or kept. editedSnoozeIndex becomes the snooze
                        // picker's preselected index: the default 5 is "6 minutes". menuItemAltEnd
                        // 0 matches difficulty None.
                        AlarmSlots.menuItemAltGroup = AlarmSlots.dateRangeCount;
                        AlarmSlots.menuItemAltTop = AlarmSlots.timeRangeIndex;
                        AlarmSlots.menuItemAltHeader = AlarmSlots.timeRangeTitle;
                        AlarmSlots.editedSoundType = AlarmSlots.themeVariant;
                        AlarmSlots.menuItemAltNote = AlarmSlots.selectedThemeName;
                        AlarmSlots.menuItemAltCaption = AlarmSlots.timeRangeLabel;
                        AlarmSlots.editedSnoozeIndex = AlarmSlots.themeIndex;
                        AlarmSlots.menuItemAltPadding = AlarmSlots.themeTint;
                        AlarmSlots.menuItemAltMargin = AlarmSlots.themeSize;
                        AlarmSlots.menuItemAltMaxHeight = AlarmSlots.themeStyle;
                        AlarmSlots.isMenuItemAltSelected = AlarmSlots.isVibrateOn;
                        AlarmSlots.isMenuItemAltDirty = AlarmSlots.isDismissOn;
                        AlarmSlots.isMenuItemAltTouched = AlarmSlots.isFadeOn;
                        AlarmSlots.isMenuItemAltArchived = AlarmSlots.isLabelOn;
                        AlarmSlots.isMenuItemAltPinned = AlarmSlots.isSoundOn;
                        AlarmSlots.isMenuItemAltFocused = AlarmSlots.isSnoozeOn;
                        AlarmSlots.isMenuItemAltExpanded = AlarmSlots.isRepeatOn;
                        AlarmSlots.isMenuItemAltVisible = AlarmSlots.isRangeSelected;
                        AlarmSlots.menuItemAltEnd = AlarmSlots.timeRangeEnd;
                        AlarmSlots.menuItemAltFooter = AlarmSlots.timeRangeSubtitle;
                        AlarmSlots.menuItemAltBadge = AlarmSlots.timeRangeDescription;
                        AlarmSlots.menuItemAltLevel = AlarmSlots.dateRangeEnd;
                        AlarmSlots.menuItemAltBottom = AlarmSlots.timeRangeCount;
                        // themeAlpha is not touched by the reset branch, so this carries over
                        // whatever value it already holds.
                        AlarmSlots.menuItemAltLetterSpacing = AlarmSlots.themeAlpha;
                        // isMenuItemAltSticky is always cleared. editedSoundListItem takes
                        // menuItemAltTickMaxCount, which is 0 unless isThemeCustom kept an earlier
                        // value.
                        AlarmSlots.isMenuItemAltSticky = false;
                        AlarmSlots.editedSoundListItem = AlarmSlots.menuItemAltTickMaxCount;
                        AlarmSlots.menuItemAltColor = "something";

                        // When this fragment resumes afterwards, onResume rebuilds the adapters
                        // from AlarmSlots.
                        Intent intent = new Intent(getContext(), ActivitySubAlarm.class);
                        getContext().startActivity(intent);
                    } else {
                        StringBuilder sb = new StringBuilder();
                        sb.append("Max ");
                        sb.append(AlarmListFragment.this.getString(R.string.tabTextAlarm));
                        sb.append(" =");
                        sb.append(AppState.formatTwoDigits(39));
                        Toast.makeText(getContext(), sb.toString(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The cast relies on onCreateView and onResume always installing a LinearLayoutManager.
        scrollPosition = ((LinearLayoutManager) recyclerList.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-apply layout on resume
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            applyLandscapeLayout();
        } else {
            applyPortraitLayout();
        }

        // Each of the 40 slots, 0 to 39, has its next date recomputed before the lists are
        // rebuilt, whether or not the slot holds an alarm.
        for (int i = 0; i < 40; i++) {
            AlarmScheduler.updateNextDate(i);
        }

        // Fresh adapters are built so the rows reflect AlarmSlots as it is now. The adapter choice
        // follows the same rule as onCreateView.
        defaultAdapter = new AlarmAdapter(this.getActivity(), buildAlarmList());
        listAdapter = new AlarmAdapterList(this.getActivity(), buildAlarmList());

        // Set the adapter based on saved spinner position

        RecyclerView.Adapter selectedAdapter = defaultAdapter; // default
        this.gridAdapter = new AlarmAdapterGrid(this.getActivity(), buildAlarmList());
        if (AlarmSlots.spinnerPosition == 1) {
            selectedAdapter = this.listAdapter;
        } else if (AlarmSlots.spinnerPosition == 2) {
            selectedAdapter = this.gridAdapter;
        }
        recyclerList.setAdapter(selectedAdapter);
        recyclerList.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((LinearLayoutManager) recyclerList.getLayoutManager()).scrollToPosition(this.scrollPosition);
        this.scrollPosition = 0;
    }
}
