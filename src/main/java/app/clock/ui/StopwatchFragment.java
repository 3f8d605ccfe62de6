/*
 * Shows a stopwatch whose state, times and laps live in static AlarmSlots fields, so they outlast
 * the fragment's view. Both flags false means idle; defaultVibrateFlag means running;
 * defaultSoundFlag means paused. Elapsed time is now minus menuItemAltStamp, the latest start or
 * resume, plus gridLastRefresh, the time banked at the last pause. A handler loop shows that total
 * every 10 ms. Laps come from the right button or the "activity-says-hi" local broadcast, both
 * through addLap, and the floating button shares them as text.
 */
package app.clock.ui;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrorix.clock.timer.theme.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class StopwatchFragment extends Fragment {
    /**
     * Replaced by a new ChronoAdapter on every recorded lap and on reset, so any earlier reference
     * goes stale.
     */
    public ChronoAdapter adapter;
    public Button leftButton;
    public TextView minuteText;
    public TextView centiSecondText;
    public RecyclerView lapList;
    public TextView secondText;
    public Button rightButton;
    public Button startButton;
    public TextView thirdSeparator;
    public TextView firstSeparator;
    public TextView secondSeparator;
    public TextView hourText;
    public View separator;
    /**
     * Created in onCreateView and emptied in onDestroyView; it carries the self-reposting display
     * loop.
     */
    private Handler handler;
    /**
     * Records a lap when the local broadcast arrives while running, with the same arithmetic as
     * the lap button; a broadcast while idle or paused does nothing.
     */
    public BroadcastReceiver tickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AlarmSlots.defaultVibrateFlag) {
                Calendar c = Calendar.getInstance();
                long chrono = c.getTimeInMillis();

                // Total time splits into centiseconds, seconds, minutes and unbounded hours. For
                // example, 75,430 ms gives 43 cs, 15 s, 1 min and 0 h.
                long timeElapsed = chrono - AlarmSlots.menuItemAltStamp + AlarmSlots.gridLastRefresh;
                int centiSecs = (int) (timeElapsed / 10 % 100);
                int secs = (int) (timeElapsed / 1000 % 60);
                int mins = (int) (timeElapsed / (1000 * 60) % 60);
                int hours = (int) (timeElapsed / (1000 * 60 * 60));

                // The split subtracts menuItemAltTickStamp, the total at the previous lap. With a
                // previous lap at 60,000 and a total of 75,430, the split is 15,430 ms, shown as
                // 00:00:15:43.
                timeElapsed = chrono - AlarmSlots.menuItemAltTickStamp - AlarmSlots.menuItemAltStamp + AlarmSlots.gridLastRefresh;
                AlarmSlots.endMinute = (int) (timeElapsed / 10 % 100);
                AlarmSlots.alertStyle = (int) (timeElapsed / 1000 % 60);
                AlarmSlots.alarmMinuteOffset = (int) (timeElapsed / (1000 * 60) % 60);
                AlarmSlots.snoozeCount = (int) (timeElapsed / (1000 * 60 * 60));

                String tickNote = AppState.formatTwoDigits(hours) + ":" +
                        AppState.formatTwoDigits(mins) + ":" +
                        AppState.formatTwoDigits(secs) + ":" +
                        AppState.formatTwoDigits(centiSecs);
                StringBuilder msg = new StringBuilder()
                        .append(AppState.formatTwoDigits(AlarmSlots.snoozeCount)).append(":")
                        .append(AppState.formatTwoDigits(AlarmSlots.alarmMinuteOffset)).append(":")
                        .append(AppState.formatTwoDigits(AlarmSlots.alertStyle)).append(":")
                        .append(AppState.formatTwoDigits(AlarmSlots.endMinute));

                addLap(context, tickNote, msg.toString(), hours, mins, secs, centiSecs);

                // The total, cut to whole centiseconds, becomes the start of the next split.
                AlarmSlots.menuItemAltTickStamp = encodeElapsed(hours, mins, secs, centiSecs);
            }
        }
    };


    /**
     * Builds one Placeholder for each recorded lap, from 0 up to hourIndex minus 1; with no laps
     * the list is empty.
     */
    public static List<Placeholder> createLapItems() {
        List<Placeholder> items = new ArrayList<>();
        for (int i = 0; i < AlarmSlots.hourIndex; i++) {
            Placeholder item = new Placeholder();
            String hint = AlarmSlots.menuItemAltTickHints[i];
            String label = AlarmSlots.menuItemAltTickLabels[i];
            items.add(item);
        }
        return items;
    }

    /**
     * Turns the split fields back into milliseconds, below centisecond precision. For example, 1 h
     * 2 min 3 s 4 cs gives 3,723,040. The sum is done in int before it widens to long, so totals
     * past about 596 hours wrap around.
     */
    public final long encodeElapsed(int hours, int mins, int secs, int centiSecs) {
        return centiSecs * 10 + secs * 1000 + (mins * 60 * 1000) + (hours * 60 * 60 * 1000);
    }

    /**
     * Skips the lap when 100 are already stored, or when the total is under 5 centiseconds:
     * 00:00:00:03 is dropped and 00:00:00:05 is kept. Otherwise it writes both texts at index
     * hourIndex, increments hourIndex and appends one item. The list then holds exactly hourIndex
     * items.
     */
    public void addLap(Context context, String hints, String labels,
                       int hours, int mins, int secs, int centiSecs) {
        boolean addLap =
                AlarmSlots.hourIndex < 100
                        && !(hours == 0 && mins == 0 && secs == 0 && centiSecs < 5);

        if (addLap) {
            // The new adapter is built before the write, so it holds only the earlier laps; the
            // new lap is added to its items below.
            adapter = new ChronoAdapter(context, createLapItems());
            lapList.setAdapter(adapter);

            List<Placeholder> newItems = new ArrayList<>();

            Placeholder item = new Placeholder();
            // hints holds the lap's total time and labels holds its split; the share text prints
            // them in that order.
            AlarmSlots.menuItemAltTickHints[AlarmSlots.hourIndex] = hints;
            AlarmSlots.menuItemAltTickLabels[AlarmSlots.hourIndex] = labels;
            String hint = AlarmSlots.menuItemAltTickHints[AlarmSlots.hourIndex];
            String label = AlarmSlots.menuItemAltTickLabels[AlarmSlots.hourIndex];

            // Incremented before the refresh, so the share loop and any later createLapItems
            // include this lap.
            AlarmSlots.hourIndex++;
            newItems.add(item);

            adapter.items.addAll(newItems);
            adapter.notifyDataSetChanged();

            lapList.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_chron, container, false);

        lapList = view.findViewById(R.id.RecyclerChronList);
        // The list is filled straight from the stored laps, so laps taken before the view was
        // recreated appear at once.
        adapter = new ChronoAdapter(getActivity(), createLapItems());
        lapList.setAdapter(adapter);
        lapList.setLayoutManager(new LinearLayoutManager(getActivity()));
        lapList.setNestedScrollingEnabled(false);

        ConstraintLayout chronBack = view.findViewById(R.id.tabChronBackLayout);

        // When any of these flags is set, the lap list is moved. In landscape it gets a 67-pixel
        // bottom margin; in portrait it gets a 170 dp top margin converted to pixels, which is 340
        // px at density 2.0. Both cases change the margins only when the layout params support
        // margins.
        if (AlarmSlots.isNotificationShown || AlarmSlots.isTutorialShown || AlarmSlots.isWidgetPinned) {
            if (this.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE) {
                RecyclerView lapListChron = (RecyclerView) lapList;
                if (lapListChron.getLayoutParams()
                        instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams mParam =
                            (ViewGroup.MarginLayoutParams) lapListChron.getLayoutParams();
                    // setMargins takes raw pixels, so this bottom margin does not scale with
                    // screen density.
                    mParam.setMargins(0, 0, 0, 67);
                    lapListChron.requestLayout();
                }
            } else {
                RecyclerView lapListChron = (RecyclerView) lapList;
                int lapListTopMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 170, getResources().getDisplayMetrics());
                if (lapListChron.getLayoutParams()
                        instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams mParam =
                            (ViewGroup.MarginLayoutParams) lapListChron.getLayoutParams();
                    mParam.setMargins(0, lapListTopMargin, 0, 0);
                    lapListChron.requestLayout();
                }
            }
        }

        startButton = view.findViewById(R.id.buttonChronStart);
        rightButton = view.findViewById(R.id.buttonChronRight);
        leftButton = view.findViewById(R.id.buttonChronLeft);
        separator = (View) view.findViewById(R.id.separator);
        hourText = (TextView) view.findViewById(R.id.tvChronHour);
        minuteText = (TextView) view.findViewById(R.id.tvChronMinute);
        secondText = (TextView) view.findViewById(R.id.tvChronSecond);
        centiSecondText = (TextView) view.findViewById(R.id.tvChronCentiSecond);
        firstSeparator = (TextView) view.findViewById(R.id.sep1);
        secondSeparator = (TextView) view.findViewById(R.id.sep2);
        thirdSeparator = (TextView) view.findViewById(R.id.sep3);

        // darkThemeFlags is indexed by the current theme; only dark themes recolor the digits and
        // separators, and the others keep the layout's colors.
        if (AlarmSlots.darkThemeFlags[AlarmSlots.selectedTheme]) {
            hourText.setTextColor(getContext().getResources().getColor(R.color.acikgri));
            minuteText.setTextColor(getContext().getResources().getColor(R.color.acikgri));
            secondText.setTextColor(getContext().getResources().getColor(R.color.acikgri));
            centiSecondText.setTextColor(getContext().getResources().getColor(R.color.acikgri));
            firstSeparator.setTextColor(getContext().getResources().getColor(R.color.kremRengi));
            secondSeparator.setTextColor(getContext().getResources().getColor(R.color.kremRengi));
            thirdSeparator.setTextColor(getContext().getResources().getColor(R.color.kremRengi));
        }

        // The first run is posted with no delay, and each run reposts itself 10 ms later for as
        // long as the view lives. Text changes only while running, so a paused display keeps its
        // last values.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Calendar c = Calendar.getInstance();
                if (AlarmSlots.defaultVibrateFlag) {
                    long chrono = c.getTimeInMillis();

                    // gridRowStamp is set to the time of the latest displayed tick.
                    AlarmSlots.gridRowStamp = chrono;
                    long timeElapsed = chrono - AlarmSlots.menuItemAltStamp + AlarmSlots.gridLastRefresh;
                    // These four fields hold the displayed time. The pause branch banks them into
                    // gridLastRefresh, so the banked value is the last shown time, not the moment
                    // of the tap.
                    AlarmSlots.monthIndex = (int) (timeElapsed / 10 % 100);
                    AlarmSlots.menuItemCount = (int) (timeElapsed / 1000 % 60);
                    AlarmSlots.overrideCount = (int) (timeElapsed / (1000 * 60) % 60);
                    AlarmSlots.adShownCount = (int) (timeElapsed / (1000 * 60 * 60));

                    centiSecondText.setText(AppState.formatTwoDigits(AlarmSlots.monthIndex));
                    secondText.setText(AppState.formatTwoDigits(AlarmSlots.menuItemCount));
                    minuteText.setText(AppState.formatTwoDigits(AlarmSlots.overrideCount));
                    hourText.setText(AppState.formatTwoDigits(AlarmSlots.adShownCount));
                }

                handler.postDelayed(this, 10);
            }
        }, 0);

        Vibrator mVibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);

        // Auto-select relevant accent color
        switch (AlarmSlots.accentIndex) {
            // An accentIndex outside 0 to 6 matches no case and keeps the layout's text color; the
            // same holds for the right button below.
            case 0:
                startButton.setTextColor(getContext().getResources().getColor(R.color.accentColor0));
                break;
            case 1:
                startButton.setTextColor(getContext().getResources().getColor(R.color.accentColor1));
                break;
            case 2:
                startButton.setTextColor(getContext().getResources().getColor(R.color.accentColor2));
                break;
            case 3:
                startButton.setTextColor(getContext().getResources().getColor(R.color.accentColor3));
                break;
            case 4:
                startButton.setTextColor(getContext().getResources().getColor(R.color.accentColor4));
                break;
            case 5:
                startButton.setTextColor(getContext().getResources().getColor(R.color.accentColor5));
                break;
            case 6:
                startButton.setTextColor(getContext().getResources().getColor(R.color.accentColor6));
                break;
        }

        // In dark themes every button gets the empty numpad background; other themes get the
        // filled one.
        if (AlarmSlots.darkThemeFlags[AlarmSlots.selectedTheme]) {
            startButton.setBackgroundResource(R.drawable.numpad_button_empty);
        } else {
            startButton.setBackgroundResource(R.drawable.numpad_button);
        }

        switch (AlarmSlots.accentIndex) {
            case 0:
                rightButton.setTextColor(getContext().getResources().getColor(R.color.accentColor0));
                break;
            case 1:
                rightButton.setTextColor(getContext().getResources().getColor(R.color.accentColor1));
                break;
            case 2:
                rightButton.setTextColor(getContext().getResources().getColor(R.color.accentColor2));
                break;
            case 3:
                rightButton.setTextColor(getContext().getResources().getColor(R.color.accentColor3));
                break;
            case 4:
                rightButton.setTextColor(getContext().getResources().getColor(R.color.accentColor4));
                break;
            case 5:
                rightButton.setTextColor(getContext().getResources().getColor(R.color.accentColor5));
                break;
            case 6:
                rightButton.setTextColor(getContext().getResources().getColor(R.color.accentColor6));
                break;
        }

        if (AlarmSlots.darkThemeFlags[AlarmSlots.selectedTheme]) {
            rightButton.setBackgroundResource(R.drawable.numpad_button_empty);
        } else {
            rightButton.setBackgroundResource(R.drawable.numpad_button);
        }

        if (AlarmSlots.darkThemeFlags[AlarmSlots.selectedTheme]) {
            leftButton.setBackgroundResource(R.drawable.numpad_button_empty);
        } else {
            leftButton.setBackgroundResource(R.drawable.numpad_button);
        }

        // While paused, the loop writes nothing, so these lines show the stored time when the view
        // is recreated.
        centiSecondText.setText(AppState.formatTwoDigits(AlarmSlots.monthIndex));
        secondText.setText(AppState.formatTwoDigits(AlarmSlots.menuItemCount));
        minuteText.setText(AppState.formatTwoDigits(AlarmSlots.overrideCount));
        hourText.setText(AppState.formatTwoDigits(AlarmSlots.adShownCount));

        //Local broadcast manager:

        LocalBroadcastManager.getInstance(getContext()).registerReceiver(tickReceiver,
                (new IntentFilter("activity-says-hi")));

        // Rebuilds the button set for the stored state: running or paused shows the left and right
        // buttons, and idle shows only start.
        if (AlarmSlots.defaultVibrateFlag || AlarmSlots.defaultSoundFlag) {
            startButton.setVisibility(View.INVISIBLE);
            rightButton.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.VISIBLE);
        } else {
            startButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.INVISIBLE);
            leftButton.setVisibility(View.INVISIBLE);
        }

        // Paused gives resume and reset labels; running and idle both get stop and lap.
        if (AlarmSlots.defaultSoundFlag) {
            leftButton.setText(getString(R.string.resume));
            leftButton.setTextColor(getContext().getResources().getColor(R.color.colorGreen));
            rightButton.setText(getString(R.string.reset));
        } else {
            leftButton.setText(getString(R.string.strStopCapitals));
            leftButton.setTextColor(getContext().getResources().getColor(R.color.colorRed));
            rightButton.setText(getString(R.string.lapCapitals));
        }

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If they clicked on the empty “startButton” button to start the stopwatch.
                // Hide startButton and show rightButton and leftButton.
                startButton.setVisibility(View.INVISIBLE); // Hide startButton.
                rightButton.setVisibility(View.VISIBLE); // Show rightButton.
                leftButton.setVisibility(View.VISIBLE); // Also show leftButton.

                leftButton.setTextColor(getContext().getResources().getColor(R.color.colorRed));
                leftButton.setText(R.string.strStopCapitals);
                rightButton.setText(R.string.lapCapitals);

                if (AlarmSlots.isAlarmOverride) {
                    // Disable screen timeout while stopwatch running.
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }

                // Only the start time is set here; any time left in gridLastRefresh is still added
                // by the elapsed formula.
                Calendar c = Calendar.getInstance();
                AlarmSlots.menuItemAltStamp = c.getTimeInMillis();
                AlarmSlots.defaultVibrateFlag = true;
                AlarmSlots.defaultSoundFlag = false;
                AppUtils.showStopwatchNotification(getContext(), getContext().getResources().getString(R.string.stopwatch_running));


                // Only the running flag is written, under "ChronStarted" in "AlarmPrefs"; apply
                // saves it in the background.
                SharedPreferences preferences = getActivity().getApplicationContext().getSharedPreferences("AlarmPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor prefChron = preferences.edit();
                prefChron.putBoolean("ChronStarted", AlarmSlots.defaultVibrateFlag);
                prefChron.apply();
            }
        });

        // If this stopwatch is running, then the button the left (leftButton) needs to be pause.
        // If this stopwatch is paused, then the button on the left (leftButton) needs to be resume.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If vibrate is on? They're sitting on the “running” state. Then tapping the the
                // leftButton button at that point will pause/stop the stopwatch.
                if (AlarmSlots.defaultVibrateFlag) {
                    leftButton.setText(getString(R.string.resume)); // Sets the leftButton to say resume in the “paused” state
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // Allow screen timeout again.
                    leftButton.setTextColor(getContext().getResources().getColor(R.color.colorGreen));
                    rightButton.setText(getString(R.string.reset));
                    ((NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(2);
                    AlarmSlots.defaultVibrateFlag = false; // Set defaultVibrateFlag to false now that the stopwatch is paused.
                    AlarmSlots.defaultSoundFlag = true;
                    // Banks the displayed total so that a resume continues from it. For example, a
                    // display of 00:01:15:43 banks 75,430 ms.
                    AlarmSlots.gridLastRefresh = encodeElapsed(
                            AlarmSlots.adShownCount,
                            AlarmSlots.overrideCount,
                            AlarmSlots.menuItemCount,
                            AlarmSlots.monthIndex);

                } else {
                    // If the vibrate flag is off? User has paused the stopwatch earlier.
                    // So here we are starting or resuming the stopwatch from the paused state.
                    Calendar c = Calendar.getInstance();
                    // With the start moved to now and the pause time banked, the total picks up
                    // where it stopped. The lap stamp is unchanged, and splits are measured
                    // against the total, so time spent paused counts in neither.
                    AlarmSlots.menuItemAltStamp = c.getTimeInMillis();

                    AlarmSlots.defaultSoundFlag = false;
                    if (AlarmSlots.isAlarmOverride) {
                        // Disable screen turning off while stopwatch is running:
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                    leftButton.setText(getString(R.string.strStopCapitals));
                    leftButton.setTextColor(getContext().getResources().getColor(R.color.colorRed));
                    rightButton.setText(getString(R.string.lapCapitals));
                    AlarmSlots.defaultVibrateFlag = true;
                    AppUtils.showStopwatchNotification(getContext(), getContext().getResources().getString(R.string.stopwatch_running));
                }
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AlarmSlots.defaultVibrateFlag) {
                    // OK–> If the vibrate flag is on, then that means interaction with this button
                    // is to add a lap to the lap recycler view, in a running state.
                    Calendar c = Calendar.getInstance();
                    long chrono = c.getTimeInMillis();

                    int centiSecs, secs, mins, hours;

                    // Same total and split arithmetic as the broadcast receiver, so both lap
                    // sources give matching rows.
                    long timeElapsed = chrono - AlarmSlots.menuItemAltStamp + AlarmSlots.gridLastRefresh;
                    centiSecs = (int) (timeElapsed / 10 % 100);
                    secs = (int) (timeElapsed / 1000 % 60);
                    mins = (int) (timeElapsed / (1000 * 60) % 60);
                    hours = (int) (timeElapsed / (1000 * 60 * 60));

                    timeElapsed = chrono - AlarmSlots.menuItemAltTickStamp - AlarmSlots.menuItemAltStamp + AlarmSlots.gridLastRefresh;
                    AlarmSlots.endMinute = (int) (timeElapsed / 10 % 100);
                    AlarmSlots.alertStyle = (int) (timeElapsed / 1000 % 60);
                    AlarmSlots.alarmMinuteOffset = (int) (timeElapsed / (1000 * 60) % 60);
                    AlarmSlots.snoozeCount = (int) (timeElapsed / (1000 * 60 * 60));

                    String appLanguage = Locale.getDefault().toString().substring(0, 2);

                    String lapHint = AppState.formatTwoDigits(hours) + ":" +
                            AppState.formatTwoDigits(mins) + ":" +
                            AppState.formatTwoDigits(secs) + ":" +
                            AppState.formatTwoDigits(centiSecs);
                    StringBuilder rowText = new StringBuilder()
                            .append(AppState.formatTwoDigits(AlarmSlots.snoozeCount)).append(":")
                            .append(AppState.formatTwoDigits(AlarmSlots.alarmMinuteOffset))
                            .append(":")
                            .append(AppState.formatTwoDigits(AlarmSlots.alertStyle))
                            .append(":")
                            .append(AppState.formatTwoDigits(AlarmSlots.endMinute));
                    addLap(view.getContext(), lapHint, rowText.toString(),
                            hours, mins, secs, centiSecs); // pass in the actual time stamp.
                    // Then update the timestamp at which the current lap was started.
                    AlarmSlots.menuItemAltTickStamp = encodeElapsed(hours, mins, secs, centiSecs);
                } else {
                    // But if the vibrate flag is off. That means interaction with this button
                    // is to reset the stopwatch.
                    startButton.setVisibility(View.VISIBLE); // startButton reappears to allow user to “start” new stopwatch.
                    rightButton.setVisibility(View.INVISIBLE); // Hide rightButton aka “reset” button.
                    leftButton.setVisibility(View.INVISIBLE); // Hide leftButton aka “pause” button.
                    AlarmSlots.defaultSoundFlag = false;
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // Make it possible for screen to turn itself off again.
                    // Blanks only the used lap slots, then zeroes the lap count, the displayed
                    // fields and every stamp, so the next start begins at 0 with nothing banked.
                    for (int i = 0; i < AlarmSlots.hourIndex; i++) {
                        AlarmSlots.menuItemAltTickHints[i] = "";
                        AlarmSlots.menuItemAltTickLabels[i] = "";
                    }
                    AlarmSlots.hourIndex = 0;
                    AlarmSlots.adShownCount = 0;
                    AlarmSlots.overrideCount = 0;
                    AlarmSlots.menuItemCount = 0;
                    AlarmSlots.monthIndex = 0;
                    AlarmSlots.menuItemAltTickStamp = 0;
                    AlarmSlots.menuItemAltStamp = 0;
                    AlarmSlots.gridLastRefresh = 0;
                    AlarmSlots.gridRowStamp = 0;
                    centiSecondText.setText(AppState.formatTwoDigits(AlarmSlots.monthIndex));
                    secondText.setText(AppState.formatTwoDigits(AlarmSlots.menuItemCount));
                    minuteText.setText(AppState.formatTwoDigits(AlarmSlots.overrideCount));
                    hourText.setText(AppState.formatTwoDigits(AlarmSlots.adShownCount));
                    // With hourIndex now 0, createLapItems returns an empty list, so the new
                    // adapter starts empty before items is cleared.
                    adapter = new ChronoAdapter(getActivity(), createLapItems());
                    lapList.setAdapter(adapter);
                    adapter.items.clear();
                    adapter.notifyDataSetChanged();
                    lapList.setLayoutManager(new LinearLayoutManager(getActivity()));
                    ((NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(2);
                }
            }
        });

        // Builds plain text with one numbered line per lap, "total   split". For example: "1:
        // 00:01:15:43   00:00:15:43". A ">> " line follows with the current displayed time, then a
        // closing line, and all of it goes through a chooser.
        FloatingActionButton fabChron = (FloatingActionButton) view.findViewById(R.id.fabChron);
        fabChron.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String shareMessage = getString(R.string.lap_times) + ":\n";
                // Only the first two characters of the default locale are compared. The "tr"
                // locale gets a fixed string; every other locale, "zh" included, uses the string
                // resources.
                String appLanguage = Locale.getDefault().toString().substring(0, 2);
                String futherMessage = "";
                if (appLanguage.equals("zh")) {
                    futherMessage = getString(R.string.created_with_the_clock_app) + " "
                            + getString(R.string.app_name);
                } else if (appLanguage.equals("tr")) {
                    futherMessage = "Saatim ile olu\u015fturuldu.";
                } else {
                    futherMessage = getString(R.string.created_with_the_clock_app) + " "
                            + getString(R.string.app_name);
                }

                // Loops over every stored lap in order, numbering from 1.
                for (int i = 0; i < AlarmSlots.hourIndex; i++) {
                    shareMessage = new StringBuilder(shareMessage)
                            .append(i + 1).append(":  ")
                            .append(AlarmSlots.menuItemAltTickHints[i]).append("   ")
                            .append(AlarmSlots.menuItemAltTickLabels[i]).append("\n")
                            .toString();
                }
                Intent shareLaps = new Intent(android.content.Intent.ACTION_SEND);
                shareLaps.setType("text/plain");
                StringBuilder text = new StringBuilder()
                        .append(shareMessage)
                        .append(">> ")
                        .append(AppState.formatTwoDigits(AlarmSlots.adShownCount))
                        .append(":")
                        .append(AppState.formatTwoDigits(AlarmSlots.overrideCount))
                        .append(":")
                        .append(AppState.formatTwoDigits(AlarmSlots.menuItemCount))
                        .append(":")
                        .append(AppState.formatTwoDigits(AlarmSlots.monthIndex))
                        .append("\n")
                        .append(futherMessage);
                shareLaps.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.lap_times));
                shareLaps.putExtra(android.content.Intent.EXTRA_TEXT, text.toString());
                String shareLapsTitle = getResources().getString(R.string.share_using);
                Intent shareIntent = Intent.createChooser(shareLaps, shareLapsTitle);
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
            }
        });
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // Paired with the registration in onCreateView, so a recreated view does not take two laps per key.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing every callback stops the self-reposting loop, which would otherwise keep
        // writing to the destroyed view's text fields.
        handler.removeCallbacksAndMessages(null);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(tickReceiver);
    }
}
