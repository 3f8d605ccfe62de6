/*
 * Shows saved countdown timers as RecyclerView rows and keeps them current. While the RecyclerView
 * is attached to a window, a Handler loop runs every second. For each running slot it reads the
 * due time stored in the "MainTimerPrefs" preferences, recomputes the remaining hours, minutes and
 * seconds, and resets any slot that is past due, then rebuilds timerList and redraws. A drag calls
 * onItemMove, which swaps two slots in the AppState arrays, saves them, swaps the matching list
 * entries and broadcasts the two positions. Binding reads only the TimerItem list, so AppState
 * changes show only after reloadTimers runs.
 */
package app.clock.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.core.view.ViewCompat;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valrorix.clock.timer.theme.MainTimerService;
import com.valrorix.clock.timer.theme.R;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.touch.ItemStateListener;
import app.touch.ItemTouchListener;
import app.touch.TouchViewHolder;

/**
 * The rows are rebuilt from parallel AppState arrays indexed by timer slot, 0 to savedTimerCount -
 * 1. Every per-slot change must touch all fifteen arrays at the same index, or the slots drift
 * apart.
 */
public class AlarmAdapterHelper extends RecyclerView.Adapter implements ItemTouchListener {

    /**
     * Used for preference reads, colour lookups, broadcasts and stopping MainTimerService.
     */
    public Context context;
    public LayoutInflater timerInflater;
    final public ItemStateListener dragListener;
    /**
     * reloadTimers clears and refills this list in place and onItemMove swaps its entries, so the
     * list given to the constructor must be mutable; its size is the row count.
     */
    public List<TimerItem> timerList = Collections.emptyList();

    public AlarmAdapterHelper(Context context, List<TimerItem> timerList,
                               ItemStateListener dragListener) {
        this.dragListener = dragListener;
        this.context = context;
        this.timerInflater = LayoutInflater.from(context);
        // The list is kept by reference, so the caller's list is the one that gets rebuilt.
        this.timerList = timerList;
    }

    // One loop refreshes the running timers from their stored due times once a second, while the
    // list is attached to a window.
    private final Handler refreshHandler = new Handler();
    /**
     * Each run updates the remaining-time arrays for running slots, handles slots that are past
     * due, may rebuild the rows, and posts itself again one second later.
     */
    private final Runnable refreshLoop = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < AppState.savedTimerCount; i++) {
                if (AppState.menuItemAltFlags[i] == true) {
                    Calendar c = Calendar.getInstance();
                    SharedPreferences dur = context.getSharedPreferences("MainTimerPrefs", Context.MODE_PRIVATE);
                    // The due time is read again on every tick from key "TimerDue_" plus the slot,
                    // e.g. "TimerDue_2" for slot 2; a missing key gives 0, which puts the slot far
                    // past due.
                    AppState.menuItemAltStamps[i] = dur.getLong("TimerDue_" + String.valueOf(i),0);
                    // Remaining milliseconds; e.g. 3,725,000 gives 1 hour, 62 % 60 = 2 minutes and
                    // 3725 % 60 = 5 seconds below.
                    long duration = AppState.menuItemAltStamps[i]-c.getTimeInMillis();
                    AppState.menuItemAltSizes[i] = (int) (duration / 3600000L);
                    AppState.menuItemAltOffsets[i] = (int) ((duration / 60000L)   % 60);
                    // Java division truncates toward zero, so a value just past due, e.g. -1,200
                    // ms, gives 0 hours, 0 minutes and -1 seconds; the binder shows negative
                    // seconds as 00.
                    AppState.menuItemAltIndexes[i] = (int) ((duration / 1000L) % 60);
                    // A slot more than 1.5 seconds past due stops running and its row goes back to
                    // a full, unstarted time.
                    if (duration < -1500) {
                        AppState.menuItemAltFlags[i] = false;

                        // The remaining time and, below, the totals that reloadTimers reads are
                        // both set from Counts, Totals and Ranks, so the bound progress works out
                        // to 100 - 100 = 0.
                        AppState.menuItemAltSizes[i] = AppState.menuItemAltCounts[i];
                        AppState.menuItemAltOffsets[i] = AppState.menuItemAltTotals[i];
                        AppState.menuItemAltIndexes[i] = AppState.menuItemAltRanks[i];

                        AppState.menuItemAltScores[i] = AppState.menuItemAltCounts[i];
                        AppState.menuItemAltLevels[i] = AppState.menuItemAltTotals[i];
                        AppState.menuItemAltWeights[i] = AppState.menuItemAltRanks[i];

                        // isOtherTimerRunning skips slot i, so the service is stopped only when no
                        // other slot is still flagged as running.
                        if (isOtherTimerRunning(AlarmAdapterHelper.this,i) == false) {
                            if (isServiceRunning(AlarmAdapterHelper.this, MainTimerService.class, context) == true) {
                                context.stopService(new Intent(context, MainTimerService.class));
                            }
                        }
                        // Persisting here keeps the stored slots in step with the reset just made.
                        AppActions.saveMainTimers(context);
                        // Forces the one-off reload at the end of this tick; without it, a tick in
                        // which the last running timer ends would leave its row showing the old
                        // countdown, because the check below only fires while some slot still
                        // runs.
                        AppState.isTimerRunning = true;
                    }
                }
            }
            // Rows are rebuilt every second only while a slot runs and no row is being dragged;
            // onItemSelected sets isAlarmRinging for the length of a drag, so the rows are not
            // rebuilt during it.
            boolean anyFlag = anyActive(AlarmAdapterHelper.this);
            if (anyFlag == true && AppState.isAlarmRinging == false) {
                reloadTimers();
                notifyDataSetChanged();
            }

            if (AppState.isTimerRunning == true) {
                reloadTimers();
                notifyDataSetChanged();
                // Cleared so the forced reload happens once per expiry, not on every later tick.
                AppState.isTimerRunning = false;
            }

            // The loop reschedules itself every time; only removeCallbacks in the attach listener
            // or in onDetachedFromRecyclerView stops it.
            refreshHandler.postDelayed(this, 1000);
        }
    };

    private final View.OnAttachStateChangeListener refreshAttach = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            // Removing any pending run first keeps a repeated attach from starting a second,
            // parallel loop.
            refreshHandler.removeCallbacks(refreshLoop);
            refreshHandler.postDelayed(refreshLoop, 1000);
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // Stops ticking while the list is off screen; attaching again restarts it one second
            // later.
            refreshHandler.removeCallbacks(refreshLoop);
        }
    };

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Ties the loop to the RecyclerView's window attachment rather than to the adapter's
        // lifetime.
        recyclerView.addOnAttachStateChangeListener(refreshAttach);
        // A RecyclerView that is already attached will not fire the attach callback, so the loop
        // is started directly here.
        if (ViewCompat.isAttachedToWindow(recyclerView)) {
            refreshAttach.onViewAttachedToWindow(recyclerView);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnAttachStateChangeListener(refreshAttach);
        // Removing the listener alone would leave an already posted run in the queue, so the
        // pending run is removed too.
        refreshHandler.removeCallbacks(refreshLoop);
    }

    /**
     * Swipes leave the slots and the list unchanged.
     */
    @Override
    public void onItemSwiped(int position) {
    }

    /**
     * Exchanges everything stored at fromPosition and toPosition; the slots between them do not
     * move. Both positions must be below savedTimerCount.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {

        boolean temp_flag;
        boolean temp_enabled;
        boolean temp_check;
        int temp_count;
        int temp_total;
        int temp_rank;
        int temp_score;
        int temp_level;
        int temp_weight;
        int temp_size;
        int temp_offset;
        int temp_index;
        String temp_string;
        int temp_code;
        long temp_long;

        // Rebuilding first makes timerList match the arrays, so swapping both sides below leaves
        // them in agreement.
        reloadTimers();

        // All fifteen fields of the target slot are held in temporaries before any is overwritten;
        // a field left out here would end up duplicated in both slots.
        temp_flag = AppState.menuItemAltFlags[toPosition];
        temp_enabled = AppState.menuItemAltEnabledFlags[toPosition];
        temp_check = AppState.menuItemAltChecks[toPosition];
        temp_count = AppState.menuItemAltCounts[toPosition];
        temp_total = AppState.menuItemAltTotals[toPosition];
        temp_rank = AppState.menuItemAltRanks[toPosition];
        temp_score = AppState.menuItemAltScores[toPosition];
        temp_level = AppState.menuItemAltLevels[toPosition];
        temp_weight = AppState.menuItemAltWeights[toPosition];
        temp_size = AppState.menuItemAltSizes[toPosition];
        temp_offset = AppState.menuItemAltOffsets[toPosition];
        temp_index = AppState.menuItemAltIndexes[toPosition];
        temp_string= AppState.menuItemAltNamesList[toPosition];
        temp_code = AppState.menuItemAltCodes[toPosition];
        temp_long = AppState.menuItemAltStamps[toPosition];
        AppState.menuItemAltFlags[toPosition] = AppState.menuItemAltFlags[fromPosition];
        AppState.menuItemAltEnabledFlags[toPosition] = AppState.menuItemAltEnabledFlags[fromPosition];
        AppState.menuItemAltChecks[toPosition] = AppState.menuItemAltChecks[fromPosition];
        AppState.menuItemAltScores[toPosition] = AppState.menuItemAltScores[fromPosition];
        AppState.menuItemAltLevels[toPosition] = AppState.menuItemAltLevels[fromPosition];
        AppState.menuItemAltWeights[toPosition] = AppState.menuItemAltWeights[fromPosition];
        AppState.menuItemAltCounts[toPosition] = AppState.menuItemAltCounts[fromPosition];
        AppState.menuItemAltTotals[toPosition] = AppState.menuItemAltTotals[fromPosition];
        AppState.menuItemAltRanks[toPosition] = AppState.menuItemAltRanks[fromPosition];
        AppState.menuItemAltSizes[toPosition] = AppState.menuItemAltSizes[fromPosition];
        AppState.menuItemAltOffsets[toPosition] = AppState.menuItemAltOffsets[fromPosition];
        AppState.menuItemAltIndexes[toPosition] = AppState.menuItemAltIndexes[fromPosition];
        AppState.menuItemAltNamesList[toPosition]=AppState.menuItemAltNamesList[fromPosition];
        AppState.menuItemAltCodes[toPosition]=AppState.menuItemAltCodes[fromPosition];
        AppState.menuItemAltStamps[toPosition]=AppState.menuItemAltStamps[fromPosition];

        AppState.menuItemAltFlags[fromPosition] = temp_flag;
        AppState.menuItemAltEnabledFlags[fromPosition] = temp_enabled;
        AppState.menuItemAltChecks[fromPosition] = temp_check;
        AppState.menuItemAltScores[fromPosition] = temp_score;
        AppState.menuItemAltLevels[fromPosition] = temp_level;
        AppState.menuItemAltWeights[fromPosition] = temp_weight;
        AppState.menuItemAltCounts[fromPosition] = temp_count;
        AppState.menuItemAltTotals[fromPosition] = temp_total;
        AppState.menuItemAltRanks[fromPosition] = temp_rank;
        AppState.menuItemAltSizes[fromPosition] = temp_size;
        AppState.menuItemAltOffsets[fromPosition] = temp_offset;
        AppState.menuItemAltIndexes[fromPosition] = temp_index;
        AppState.menuItemAltNamesList[fromPosition]=temp_string;
        AppState.menuItemAltCodes[fromPosition]=temp_code;
        AppState.menuItemAltStamps[fromPosition]=temp_long;

        // The swapped slots are saved at once, so a later load sees the new order.
        AppActions.saveMainTimers(context);
        AppActions.saveTimerStopped(context);

        // The list is swapped into the same order as the arrays instead of being rebuilt a second
        // time.
        java.util.Collections.swap(timerList, fromPosition, toPosition);

        // The broadcast carries "refresh", "from" and "to", and setPackage limits it to receivers
        // in this app.
        Intent intent = new Intent("TimerRV_Broadcast");
        intent.putExtra("refresh", true);
        intent.putExtra("from", fromPosition);
        intent.putExtra("to", toPosition);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);

        return true;
    }

    @Override
    public int getItemCount() {
        // The row count comes from timerList, not from savedTimerCount; the two agree only after
        // reloadTimers.
        return timerList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Rows are inflated with attachToRoot false because RecyclerView adds them to the parent
        // itself.
        View view = timerInflater.inflate(R.layout.timer_row, parent, false);
        RecyclerView.ViewHolder pvh = new AlarmViewHolder(view);
        return pvh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AlarmViewHolder timerViewHolder = (AlarmViewHolder) holder;
        TimerItem cy = timerList.get(position);

        int h = cy.hours;
        int m = cy.minutes;
        int s = cy.seconds;
        // Remaining time in seconds, e.g. 1 h 2 min 5 s is 3725.
        int existing = h * 60 * 60 + m * 60 + s;

        int h2 = cy.totalHours;
        int m2 = cy.totalMinutes;
        int s2 = cy.totalSeconds;
        int total = h2 * 60 * 60 + m2 * 60 + s2;

        double ctemp = existing;
        double ttemp = total;
        // Progress is the elapsed share in percent: 90 s left of 120 gives 100 - 75 = 25. The
        // division runs on doubles, so a zero total does not throw.
        int progress = (int) (100 - (ctemp / ttemp * 100));

        timerViewHolder.hourText.setText(AppState.formatTwoDigits(h));
        timerViewHolder.minuteText.setText(AppState.formatTwoDigits(m));
        // Negative seconds appear just after the due time, before the refresh loop resets the
        // slot.
        if (s >= 0) {
            timerViewHolder.secondText.setText(AppState.formatTwoDigits(s));
        } else {
            timerViewHolder.secondText.setText(AppState.formatTwoDigits(0));
        }
        timerViewHolder.nameText.setText(cy.name);

        // The button shows pause for a running timer and play otherwise.
        if (cy.running == true) {
            timerViewHolder.playIcon.setImageResource(R.drawable.pause_icon_white);
        } else {
            timerViewHolder.playIcon.setImageResource(R.drawable.play_icon_white);
        }

        // INVISIBLE rather than GONE keeps the reset icon's space, so the rest of the row stays in
        // place.
        if (cy.enabled == true) {
            timerViewHolder.resetIcon.setVisibility(View.VISIBLE);
        } else {
            timerViewHolder.resetIcon.setVisibility(View.INVISIBLE);
        }

        int deleteColor;
        // The colour set depends on darkThemeFlags at the index selectedTheme. deleteColor follows
        // the same choice.
        if(AppState.darkThemeFlags[AppState.selectedTheme]) {
            deleteColor = R.color.acikgri;
            timerViewHolder.hourText.setTextColor(ContextCompat.getColor(context, R.color.acikgri));
            timerViewHolder.minuteText.setTextColor(ContextCompat.getColor(context, R.color.acikgri));
            timerViewHolder.secondText.setTextColor(ContextCompat.getColor(context, R.color.acikgri));
            timerViewHolder.hLabel.setTextColor(ContextCompat.getColor(context, R.color.kremRengi));
            timerViewHolder.mLabel.setTextColor(ContextCompat.getColor(context, R.color.kremRengi));
        } else {
            timerViewHolder.hourText.setTextColor(ContextCompat.getColor(context, R.color.textFullBlack));
            timerViewHolder.minuteText.setTextColor(ContextCompat.getColor(context, R.color.textFullBlack));
            timerViewHolder.secondText.setTextColor(ContextCompat.getColor(context, R.color.textFullBlack));
            deleteColor = R.color.StandardTextColor;
            timerViewHolder.hLabel.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
            timerViewHolder.mLabel.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
        }

        // The delete icon's tint follows the same theme branch as the digits.
        timerViewHolder.deleteIcon.setColorFilter(ContextCompat.getColor(context, deleteColor), android.graphics.PorterDuff.Mode.SRC_IN);

        timerViewHolder.progressBar.setProgress(progress);

        // Takes the first two characters of the default locale string, e.g. "ar_EG" becomes "ar";
        // a locale string shorter than two characters would make substring throw.
        String lan = Locale.getDefault().toString().substring(0,2);
        if(lan.equals("ar")) {
            // Rotating by 180 degrees mirrors the bar so that it fills from the other side for
            // Arabic.
            timerViewHolder.progressBar.setRotation(180);
        }

        // This is the same test as anyActive: the long-press listener is attached only when no
        // slot is running.
        boolean anyFlag = false;
        for (int i = 0; i < AppState.savedTimerCount; i++) {
            if (AppState.menuItemAltFlags[i] == true) {
                anyFlag = true;
            }
        }

        if(anyFlag == false) {
            timerViewHolder.itemView.setOnLongClickListener(new LongPressListener2(this, timerViewHolder));
        }

        // Assumes the progress drawable is a LayerDrawable whose layer 0 is tinted as the
        // background and layer 1 as the fill; any other drawable type makes this cast throw.
        LayerDrawable bar = (LayerDrawable) timerViewHolder.progressBar.getProgressDrawable();
        Drawable backgroundDraw = bar.getDrawable(0);
        Drawable foregroundDraw = bar.getDrawable(1);
        backgroundDraw.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);

        int accentPosition = AppState.accentIndex;

        // accentIndex picks one of seven accent colours for the name, the bar fill and the edit
        // icon; a value outside 0 to 6 leaves their previous colours.
        switch (accentPosition) {

            case 0:
                timerViewHolder.nameText.setTextColor(ContextCompat.getColor(context, R.color.accentColor0));
                foregroundDraw.setColorFilter(ContextCompat.getColor(context, R.color.accentColor0), PorterDuff.Mode.SRC_IN);
                timerViewHolder.editIcon.setColorFilter(ContextCompat.getColor(context,R.color.accentColor0), android.graphics.PorterDuff.Mode.SRC_IN);
                break;

            case 1:
                timerViewHolder.nameText.setTextColor(ContextCompat.getColor(context, R.color.accentColor1));
                foregroundDraw.setColorFilter(ContextCompat.getColor(context, R.color.accentColor1), PorterDuff.Mode.SRC_IN);
                timerViewHolder.editIcon.setColorFilter(ContextCompat.getColor(context,R.color.accentColor1), android.graphics.PorterDuff.Mode.SRC_IN);
                break;

            case 2:
                timerViewHolder.nameText.setTextColor(ContextCompat.getColor(context, R.color.accentColor2));
                foregroundDraw.setColorFilter(ContextCompat.getColor(context, R.color.accentColor2), PorterDuff.Mode.SRC_IN);
                timerViewHolder.editIcon.setColorFilter(ContextCompat.getColor(context,R.color.accentColor2), android.graphics.PorterDuff.Mode.SRC_IN);
                break;

            case 3:
                timerViewHolder.nameText.setTextColor(ContextCompat.getColor(context, R.color.accentColor3));
                foregroundDraw.setColorFilter(ContextCompat.getColor(context, R.color.accentColor3), PorterDuff.Mode.SRC_IN);
                timerViewHolder.editIcon.setColorFilter(ContextCompat.getColor(context,R.color.accentColor3), android.graphics.PorterDuff.Mode.SRC_IN);
                break;

            case 4:
                timerViewHolder.nameText.setTextColor(ContextCompat.getColor(context, R.color.accentColor4));
                foregroundDraw.setColorFilter(ContextCompat.getColor(context, R.color.accentColor4), PorterDuff.Mode.SRC_IN);
                timerViewHolder.editIcon.setColorFilter(ContextCompat.getColor(context,R.color.accentColor4), android.graphics.PorterDuff.Mode.SRC_IN);
                break;

            case 5:
                timerViewHolder.nameText.setTextColor(ContextCompat.getColor(context, R.color.accentColor5));
                foregroundDraw.setColorFilter(ContextCompat.getColor(context, R.color.accentColor5), PorterDuff.Mode.SRC_IN);
                timerViewHolder.editIcon.setColorFilter(ContextCompat.getColor(context,R.color.accentColor5), android.graphics.PorterDuff.Mode.SRC_IN);
                break;

            case 6:
                timerViewHolder.nameText.setTextColor(ContextCompat.getColor(context, R.color.accentColor6));
                foregroundDraw.setColorFilter(ContextCompat.getColor(context, R.color.accentColor6), PorterDuff.Mode.SRC_IN);
                timerViewHolder.editIcon.setColorFilter(ContextCompat.getColor(context,R.color.accentColor6), android.graphics.PorterDuff.Mode.SRC_IN);
                break;
        }

    }

    /**
     * Holds the row's views and wires each control to a listener class that receives this holder,
     * and through helper the adapter.
     */
    public class AlarmViewHolder extends RecyclerView.ViewHolder implements TouchViewHolder {
        public final AlarmAdapterHelper helper = AlarmAdapterHelper.this;

        public TextView hourText;
        public TextView minuteText;
        public TextView secondText;
        public ImageView editIcon;
        public TextView hLabel;
        public TextView mLabel;
        public TextView nameText;
        public ImageView playIcon;
        public ImageView resetIcon;
        public ImageView deleteIcon;
        public TextView nameTextClick;
        public ProgressBar progressBar;

        public AlarmViewHolder(View view) {
            super(view);

            hourText = (TextView) view.findViewById(R.id.tvTimerHour);
            minuteText = (TextView) view.findViewById(R.id.tvTimerMinute);
            secondText = (TextView) view.findViewById(R.id.tvTimerSecond);
            editIcon = (ImageView) view.findViewById(R.id.editIcon);
            hLabel = (TextView) view.findViewById(R.id.hText);
            mLabel = (TextView) view.findViewById(R.id.mText);
            nameText = (TextView) view.findViewById(R.id.tvTimerName);
            playIcon = (ImageView) view.findViewById(R.id.playIcon);
            resetIcon = (ImageView) view.findViewById(R.id.resetIcon);
            deleteIcon = (ImageView) view.findViewById(R.id.deleteIcon);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            // Looked up with the same id as nameText, so both fields refer to one view and its
            // clicks go to TimerNameEditListener.
            nameTextClick = (TextView) view.findViewById(R.id.tvTimerName);

            ConstraintLayout parent =(ConstraintLayout) view.findViewById(R.id.timerRowLayout);
            // Taps elsewhere on the row layout go to ShowDialogClickListener2.
            parent.setOnClickListener(new ShowDialogClickListener2(this));
            deleteIcon.setOnClickListener(new AlarmDeleteClickListener(this));
            playIcon.setOnClickListener(new TimerToggleListener(this));
            resetIcon.setOnClickListener(new ResetItemClickListener(this));
            nameTextClick.setOnClickListener(new TimerNameEditListener(this));
            editIcon.setOnClickListener(new TimerNameClickListener(this));
        }

        @Override
        public void onItemSelected() {
            // Highlights the dragged row and sets isAlarmRinging, which the refresh loop checks so
            // that it skips its per-second rebuild during the drag.
            itemView.setBackgroundColor(Color.LTGRAY);
            AppState.isAlarmRinging = true;
        }

        @Override
        public void onItemClear() {
            // A background colour of 0 is fully transparent.
            itemView.setBackgroundColor(0);
            // Clearing the flag lets the refresh loop resume rebuilding rows.
            AppState.isAlarmRinging = false;
        }

        /**
         * Shifts every later slot one place left. The last slot keeps its old values, and
         * savedTimerCount is left for the caller to change.
         */
        public void removeItem(int toBeRemovedIndex) {
            // Shift the array elements after the given index over one position to the left
            for (int i = toBeRemovedIndex; i < AppState.savedTimerCount -1; i++) {
                // E.g. with savedTimerCount 4 and index 1, slot 2 moves to 1 and slot 3 moves to
                // 2. timerList is not touched, so the rows change only after reloadTimers.
                AppState.menuItemAltCounts[i] = AppState.menuItemAltCounts[i+1];
                AppState.menuItemAltTotals[i] = AppState.menuItemAltTotals[i+1];
                AppState.menuItemAltRanks[i] = AppState.menuItemAltRanks[i+1];
                AppState.menuItemAltScores[i] = AppState.menuItemAltScores[i+1];
                AppState.menuItemAltLevels[i] = AppState.menuItemAltLevels[i+1];
                AppState.menuItemAltWeights[i] = AppState.menuItemAltWeights[i+1];
                AppState.menuItemAltSizes[i] = AppState.menuItemAltSizes[i+1];
                AppState.menuItemAltOffsets[i] = AppState.menuItemAltOffsets[i+1];
                AppState.menuItemAltIndexes[i] = AppState.menuItemAltIndexes[i + 1];

                AppState.menuItemAltNamesList[i] = AppState.menuItemAltNamesList[i+1];
                AppState.menuItemAltFlags[i] = AppState.menuItemAltFlags[i+1];
                AppState.menuItemAltStamps[i] = AppState.menuItemAltStamps[i+1];
                AppState.menuItemAltEnabledFlags[i] = AppState.menuItemAltEnabledFlags[i+1];
                AppState.menuItemAltCodes[i] = AppState.menuItemAltCodes[i+1];
                AppState.menuItemAltChecks[i] = AppState.menuItemAltChecks[i+1];
            }
        }
    }

    /**
     * Reports whether any running service has exactly this class name, checking every entry that
     * ActivityManager.getRunningServices returns.
     */
    public static boolean isServiceRunning(AlarmAdapterHelper alarmAdapterHelper, Class<?> serviceClass, Context ctx) {
        boolean serviceIsRunning = false;
        String className = serviceClass.getName();
        for (ActivityManager.RunningServiceInfo service : ((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE)) {
            if (className.equals(service.service.getClassName())) {
                serviceIsRunning = true;
            }
        }
        return serviceIsRunning;
    }


    /**
     * True when at least one slot below savedTimerCount has its enabled flag set; false when there
     * are no slots.
     */
    public static boolean anyFlagged(AlarmAdapterHelper alarmAdapterHelper) {
        boolean anyFlag = false;
        for (int i=0;i < AppState.savedTimerCount;i++) {
            if (AppState.menuItemAltEnabledFlags[i] == true) {
                anyFlag = true;
            }
        }
        return anyFlag;
    }

    /**
     * True when at least one slot below savedTimerCount is flagged as running; false when there
     * are no slots.
     */
    public static boolean anyActive(AlarmAdapterHelper alarmAdapterHelper) {
        boolean anyFlag = false;
        for (int i=0;i < AppState.savedTimerCount;i++) {
            if (AppState.menuItemAltFlags[i] == true) {
                anyFlag = true;
            }
        }
        return anyFlag;
    }
    /**
     * Like anyActive but ignores slot j; e.g. running flags [true, false] give false for j 0 and
     * true for j 1.
     */
    public static boolean isOtherTimerRunning(AlarmAdapterHelper alarmAdapterHelper, int j) {
        boolean temp = false;

        for (int k = 0; k<AppState.savedTimerCount; k++) {
            if (k!=j) {
                if (AppState.menuItemAltFlags[k] == true) {
                    temp = true;
                }
            }
        }

        return temp;
    }

    /**
     * Rebuilds timerList in slot order from the AppState arrays: Scores, Levels and Weights become
     * the total time, and Sizes, Offsets and Indexes become the remaining time.
     */
    public void reloadTimers() {

        timerList.clear();
        for (int i = 0; i < AppState.savedTimerCount; i++) {
            TimerItem alarmItem = new TimerItem();
            alarmItem.running = AppState.menuItemAltFlags[i];

            alarmItem.totalHours = AppState.menuItemAltScores[i];
            alarmItem.totalMinutes = AppState.menuItemAltLevels[i];
            alarmItem.totalSeconds = AppState.menuItemAltWeights[i];
            alarmItem.hours = AppState.menuItemAltSizes[i];
            alarmItem.minutes = AppState.menuItemAltOffsets[i];
            alarmItem.seconds = AppState.menuItemAltIndexes[i];

            alarmItem.name = AppState.menuItemAltNamesList[i];
            alarmItem.enabled = AppState.menuItemAltEnabledFlags[i];
            AppState.menuItemAltChecks[i].booleanValue();
            timerList.add(alarmItem);

        }
    }
}
