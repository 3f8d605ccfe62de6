/*
 * Shows the clock tab: a large time readout, a localized date pair, and a draggable list of saved
 * time zones built from AppState.eventColors. onCreateView inflates the layout, attaches the
 * adapter and drag helper, registers refreshReceiver on the application context, and picks date
 * formats and colours. onResume rebuilds the adapter and writes the time. timeTickReceiver is
 * registered in onResume and unregistered in onPause, and rewrites the time each minute in
 * between. The add button opens the time-zone picker, or a premium dialog once three zones exist
 * without the premium flag.
 */
package app.clock.ui;

import androidx.recyclerview.widget.ItemTouchHelper;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.PreferenceStore;
import app.touch.ItemStateListener;
import app.touch.TouchCallback;

import com.valrorix.clock.timer.theme.R;
import com.valrorix.clock.timer.theme.TimeZonesActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ClockFragment extends Fragment implements ItemStateListener {

    public RecyclerView recyclerView;
    /**
     * Both receivers read this field when a broadcast arrives, so they act on whichever adapter
     * onResume installed last.
     */
    public ClockListAdapter timeZoneAdapter;
    /**
     * Created in onCreateView; onSwipeStateChanged starts drags through it, so it must exist
     * before any row reports a state change.
     */
    public ItemTouchHelper itemTouchHelper;
    /**
     * amPmView is found before the date logic and timeView after it; both are written by onResume
     * and by timeTickReceiver.
     */
    public TextView timeView, amPmView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.tab_clock, container, false);// Inflate the layout for this fragment

        recyclerView = view.findViewById(R.id.RecyclerClockList);

        // The list comes from createTimeZones, so it reflects AppState at the moment of the call;
        // onResume builds a fresh adapter the same way.
        timeZoneAdapter = new ClockListAdapter(getActivity(), createTimeZones(), this);
        recyclerView.setAdapter(timeZoneAdapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // With nested scrolling off, the list does not hand its scroll deltas to a
        // nested-scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);

        // The drag helper wraps a TouchCallback built over the adapter and is attached to the
        // list; onSwipeStateChanged relies on this attachment.
        itemTouchHelper = new ItemTouchHelper(new TouchCallback(timeZoneAdapter));
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // Registered on the application context, and onDestroyView unregisters from that same
        // context, which is needed for the unregister to match this registration.
        getActivity().getApplicationContext().registerReceiver(refreshReceiver, new IntentFilter("ClockRV_Broadcast"));

        ConstraintLayout tabClockBackLayout = view.findViewById(R.id.tabClockBackLayout);

        amPmView = view.findViewById(R.id.tvMainAMPM);

        // Any of the three flags shifts the list. In portrait (orientation 1) it gets 164dp on top
        // and 20dp at the bottom, otherwise only 20dp at the bottom. With all three false, the
        // layout's own margins stay.
        if (AppState.isNotificationShown || AppState.isTutorialShown || AppState.isWidgetPinned) {
            if (getContext().getResources().getConfiguration().orientation == 1) {
                setMargins(recyclerView, 0, dpToPx(164), 0, dpToPx(20));
            } else {
                setMargins(recyclerView, 0, 0, 0, dpToPx(20));
            }
        }

        // One Calendar snapshot feeds the SimpleDateFormat strings below, so they all describe the
        // same instant.
        Calendar currentTime = Calendar.getInstance();
        // This pattern has no explicit locale and uses the default one; five past two in the
        // afternoon gives "14:05".
        SimpleDateFormat dateHourformat23 = new SimpleDateFormat("HH:mm");
        SimpleDateFormat dateLongformat = new SimpleDateFormat("MMMM d, yyyy", Locale.getDefault());
        SimpleDateFormat formatLongestdotDateFormat = new SimpleDateFormat("d. MMMM, yyyy", Locale.getDefault());
        SimpleDateFormat dotDateFormat = new SimpleDateFormat("d. MMMM yyyy.", Locale.getDefault());
        SimpleDateFormat asdotDateFormat = new SimpleDateFormat("MMM d. yyyy.", Locale.getDefault());
        SimpleDateFormat daterintled = new SimpleDateFormat("d MMMM yyyy", Locale.getDefault());
        SimpleDateFormat daterintleddot = new SimpleDateFormat("d. MMMM yyyy", Locale.getDefault());
        // In these patterns EEEE is the full weekday name, MMMM the full month name, MMM the short
        // month name, d the unpadded day and yyyy the year, all named in the default locale.
        SimpleDateFormat daterintlednothtirdq = new SimpleDateFormat("EEEE d MMM", Locale.getDefault());
        SimpleDateFormat daterintledthirdqeleventh = new SimpleDateFormat("yyyy", Locale.getDefault());
        SimpleDateFormat daterintledthirdhalf = new SimpleDateFormat("EEEE", Locale.getDefault());

        String tempDate23 = dateHourformat23.format(currentTime.getTime());
        String longDate = dateLongformat.format(currentTime.getTime());
        String curDate = dotDateFormat.format(currentTime.getTime());
        String curaDSate = asdotDateFormat.format(currentTime.getTime());
        String curDateintled = daterintled.format(currentTime.getTime());
        String curDateintleddot = daterintleddot.format(currentTime.getTime());
        String curDateintlednothtirdq = daterintlednothtirdq.format(currentTime.getTime());
        String curDateintledthirdqeleventh = daterintledthirdqeleventh.format(currentTime.getTime());
        String curDateintledthirdhalf = daterintledthirdhalf.format(currentTime.getTime());

        SimpleDateFormat daterintledthirdqtwelfth = new SimpleDateFormat("EEEE, d MMM", Locale.getDefault());
        SimpleDateFormat daterintledthirdqthirdq = new SimpleDateFormat("yyyy", Locale.getDefault());
        String curDateintledthirdqtwelfth = daterintledthirdqtwelfth.format(currentTime.getTime());
        String curDateintledthirdqthirdq = daterintledthirdqthirdq.format(currentTime.getTime());

        SimpleDateFormat daterintledCuciw = new SimpleDateFormat("EEEE d. MMM", Locale.getDefault());
        SimpleDateFormat daterintledCuciwq = new SimpleDateFormat("yyyy", Locale.getDefault());
        String curDateintledCuciw = daterintledCuciw.format(currentTime.getTime());
        String curDateintledCuciwq = daterintledCuciwq.format(currentTime.getTime());

        SimpleDateFormat daterintledEwi = new SimpleDateFormat("EEEE d MMM", Locale.getDefault());
        SimpleDateFormat daterintledEewi = new SimpleDateFormat("yyyy", Locale.getDefault());
        String curDateintledEwi = daterintledEwi.format(currentTime.getTime());
        String curDateintledEewi = daterintledEewi.format(currentTime.getTime());

        // M is the numeric month without padding, so this form shows the weekday, then day and
        // month as dotted numbers.
        SimpleDateFormat daterintledEwin = new SimpleDateFormat("EEEE d. M.", Locale.getDefault());
        SimpleDateFormat daterintledEewin = new SimpleDateFormat("yyyy", Locale.getDefault());
        String curDateintledEwin = daterintledEwin.format(currentTime.getTime());
        String curDateintledEewin = daterintledEewin.format(currentTime.getTime());

        // Takes the first two characters of the locale string, so "de_DE" gives "de". The chain
        // below compares only this prefix, so regional variants share one layout.
        String language = Locale.getDefault().toString().substring(0, 2);

        // DateFormat.LONG in the default locale is the fallback shown when no branch below
        // matches. It formats a new Date, separate from currentTime.
        DateFormat dateformat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
        String date = dateformat.format(new Date());
        TextView tvDate = view.findViewById(R.id.tvDate);
        TextView tvThisDay = view.findViewById(R.id.tvThisDay);
        tvDate.setText(date);                           // chosen as default should the below not apply
        // By default tvThisDay shows only the full weekday name.
        tvThisDay.setText(curDateintledthirdhalf);

        // Language-specific date layouts
        if (language.equals("nb")) {
            // Norwegian Bokmål, Danish and Finnish get the same pair: "EEEE d. MMM" on tvDate and
            // the year alone on tvThisDay.
            tvDate.setText(curDateintledCuciw);
            tvThisDay.setText(curDateintledCuciwq);
        } else if (language.equals("ja")) {
            // Japanese swaps the default roles: the weekday on top and the long locale date below.
            tvDate.setText(curDateintledthirdhalf);
            tvThisDay.setText(date);
        } else if (language.equals("hr")) {
            // Croatian puts the weekday first and the dotted "d. MMMM yyyy." form second.
            tvDate.setText(curDateintledthirdhalf);
            tvThisDay.setText(curDate);
        } else if (language.equals("fr")) {
            // French, German and Hungarian keep the weekday on tvThisDay and differ only in the
            // date pattern.
            tvDate.setText(curDateintled);
            tvThisDay.setText(curDateintledthirdhalf);
        } else if (language.equals("de")) {
            tvDate.setText(curDateintleddot);
            tvThisDay.setText(curDateintledthirdhalf);
        } else if (language.equals("hu")) {
            tvDate.setText(curaDSate);
            tvThisDay.setText(curDateintledthirdhalf);
        } else if (language.equals("nl")) {
            // Dutch splits "EEEE d MMM" from the year, the same split the Swedish and Italian
            // branch uses.
            tvDate.setText(curDateintlednothtirdq);
            tvThisDay.setText(curDateintledthirdqeleventh);
        } else if (language.equals("es") ||
                language.equals("ru") ||
                language.equals("pt") ||
                language.equals("pl")) {
            // Spanish, Russian, Portuguese and Polish use the comma form "EEEE, d MMM", with the
            // year on its own line.
            tvDate.setText(curDateintledthirdqtwelfth);
            tvThisDay.setText(curDateintledthirdqthirdq);
        } else if (language.equals("da")) {
            tvDate.setText(curDateintledCuciw);
            tvThisDay.setText(curDateintledCuciwq);
        } else if (language.equals("cs") || language.equals("sk")) {
            // Czech and Slovak use the numeric-month form with the year on its own line.
            tvDate.setText(curDateintledEwin);
            tvThisDay.setText(curDateintledEewin);
        } else if (language.equals("fi")) {
            tvDate.setText(curDateintledCuciw);
            tvThisDay.setText(curDateintledCuciwq);
        } else if (language.equals("sv") || language.equals("it")) {
            tvDate.setText(curDateintledEwi);
            tvThisDay.setText(curDateintledEewi);
        }

        // timeView is a plain TextView, so hours and minutes change only when onResume or
        // timeTickReceiver write them.
        timeView = view.findViewById(R.id.tvTime);
        TextClock timeViewSeconds = view.findViewById(R.id.tvTimeSeconds);
        // A null 12-hour format falls back to the 24-hour one, so the TextClock shows only seconds
        // ("ss") in either hour mode and updates itself.
        timeViewSeconds.setFormat12Hour(null);
        timeViewSeconds.setFormat24Hour("ss");

        // accentIndex 0 to 6 picks the seconds colour; any other value leaves the colour from the
        // layout.
        switch (AppState.accentIndex) {
            case 0:
                timeViewSeconds.setTextColor(ContextCompat.getColor(getContext(), R.color.accentColor0));
                break;
            case 1:
                timeViewSeconds.setTextColor(ContextCompat.getColor(getContext(), R.color.accentColor1));
                break;
            case 2:
                timeViewSeconds.setTextColor(ContextCompat.getColor(getContext(), R.color.accentColor2));
                break;
            case 3:
                timeViewSeconds.setTextColor(ContextCompat.getColor(getContext(), R.color.accentColor3));
                break;
            case 4:
                timeViewSeconds.setTextColor(ContextCompat.getColor(getContext(), R.color.accentColor4));
                break;
            case 5:
                timeViewSeconds.setTextColor(ContextCompat.getColor(getContext(), R.color.accentColor5));
                break;
            case 6:
                timeViewSeconds.setTextColor(ContextCompat.getColor(getContext(), R.color.accentColor6));
                break;
            default:
                break;
        }

        int whiteOrBlack;
        // selectedTheme must be a valid index into darkThemeFlags. The chosen colour applies to all
        // four time and date views.
        if (AppState.darkThemeFlags[AppState.selectedTheme])
            whiteOrBlack = R.color.acikgri;
        else
            whiteOrBlack = R.color.textFullBlack;

        tvThisDay.setTextColor(ContextCompat.getColor(getContext(), whiteOrBlack));
        tvDate.setTextColor(ContextCompat.getColor(getContext(), whiteOrBlack));
        amPmView.setTextColor(ContextCompat.getColor(getContext(), whiteOrBlack));
        timeView.setTextColor(ContextCompat.getColor(getContext(), whiteOrBlack));

        FloatingActionButton fab = view.findViewById(R.id.fabClock);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // gpsProvider gets the same string before the check and again in the picker
                // branch, so which branch runs does not change it.
                AppState.gpsProvider = "something";

                // Three or more saved zones without the premium flag shows the limit dialog. For
                // example, eventCount 2 opens the picker and 3 shows the dialog.
                if (AppState.eventCount >= 3 && !PreferenceStore.getInstance().get("IS_PREMIUM_PLAN", Boolean.class)) {
                    PremiumDialogFragment dialog = new PremiumDialogFragment();
                    dialog.message = getString(R.string.timez_zone_max_three);
                    // The dialog is shown through the activity's platform fragment manager, the
                    // type this show call takes.
                    dialog.show(getActivity().getFragmentManager(), "dialog");
                } else {
                    AppState.gpsProvider = "something";

                    Intent intent = new Intent(getContext(), TimeZonesActivity.class);
                    getContext().startActivity(intent);
                }
            }
        });

        return view;
    }

    /**
     * Handles the "ClockRV_Broadcast" action and only notifies the adapter, so the sender must
     * already have changed the list. Missing extras default to false or 0, so a broadcast with
     * neither flag does nothing. With both flags set, the move is notified before the removal.
     */
    public final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Boolean refresh = intent.getBooleanExtra("refresh", false);
            Boolean delete = intent.getBooleanExtra("delete", false);
            int deletedPos = intent.getIntExtra("deletedpos", 0);
            int from = intent.getIntExtra("from", 0);
            int to = intent.getIntExtra("to", 0);

            if (refresh) {
                timeZoneAdapter.notifyItemMoved(from, to);
            }
            if (delete) {
                timeZoneAdapter.notifyItemRemoved(deletedPos);
            }
        }
    };

    /**
     * Converts density-independent pixels to whole pixels and truncates; at density 1.5, 20dp
     * gives 30 and 164dp gives 246.
     */
    public final int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Does nothing when the layout params carry no margins; otherwise requestLayout makes the new
     * margins take effect.
     */
    void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * Builds one ValueHolder for each index from 0 to eventCount minus 1 and copies eventColors[i]
     * into its value, so eventCount must not exceed the length of eventColors. With eventCount 0
     * the list is empty. The method reads AppState on every call.
     */
    public static List<ValueHolder> createTimeZones() {
        ArrayList<ValueHolder> list = new ArrayList<>();
        int[] colorsSignal = new int[]{R.drawable.delete_black};
        for (int i = 0; i < AppState.eventCount; i++) {
            ValueHolder valueHolder = new ValueHolder();
            int iconId = colorsSignal[0];
            valueHolder.value = AppState.eventColors[i];
            list.add(valueHolder);
        }
        return list;
    }

    /**
     * Rows report here as the ItemStateListener, and the drag starts through the helper made in
     * onCreateView.
     */
    @Override
    public void onSwipeStateChanged(RecyclerView.ViewHolder vh) {
        itemTouchHelper.startDrag(vh);
    }

    @Override
    public void onDestroyView() {
        // Both unregisters share one try, so an exception from the first skips the second;
        // exceptions are dropped so super.onDestroyView still runs.
        try {
            getActivity().getApplicationContext().unregisterReceiver(refreshReceiver);
            getActivity().getApplicationContext().unregisterReceiver(timeTickReceiver);
        } catch (Exception e) {
        }

        super.onDestroyView();
    }

    /**
     * ACTION_TIME_TICK arrives once a minute, and only while registered, which is between onResume
     * and onPause. Each tick refreshes the adapter's clocks, redraws every row, then rewrites
     * timeView.
     */
    public BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // compareTo returning 0 means an exact action match; other actions are ignored.
            if (intent.getAction().compareTo(Intent.ACTION_TIME_TICK) == 0) {
                timeZoneAdapter.refreshClockList();
                timeZoneAdapter.notifyDataSetChanged();

                Calendar calendar = Calendar.getInstance();
                // With showAmPm the hour runs 1 to 12 without padding and the marker goes in
                // amPmView, so 14:05 becomes "2:05" plus the default locale's PM marker. Without
                // it, the time shows as "14:05".
                if (AppState.showAmPm) {
                    SimpleDateFormat dateTextPart = new SimpleDateFormat("h:mm");
                    SimpleDateFormat dateHourPartAMPM = new SimpleDateFormat("a");
                    String timeStr = dateTextPart.format(calendar.getTime());
                    String timeStrAMPM = dateHourPartAMPM.format(calendar.getTime());
                    timeView.setText(timeStr);
                    amPmView.setText(timeStrAMPM);
                } else {
                    SimpleDateFormat dateHourFormat23 = new SimpleDateFormat("HH:mm");
                    timeView.setText(dateHourFormat23.format(calendar.getTime()));
                }
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; both use the activity context.
        getActivity().unregisterReceiver(timeTickReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here rather than in onCreateView means ticks arrive only while the fragment
        // is resumed.
        getActivity().registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));

        // A new adapter is built on every resume, so changes to eventCount or eventColors made
        // while away show on return.
        timeZoneAdapter = new ClockListAdapter(getActivity(), createTimeZones(), this);
        recyclerView.setAdapter(timeZoneAdapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        timeZoneAdapter.refreshClockList();

        Calendar calendar = Calendar.getInstance();
        // amPmView is hidden first and shown again only in portrait with showAmPm, so landscape
        // keeps it hidden.
        amPmView.setVisibility(View.GONE);
        // Portrait uses 40sp in both modes, with the marker in its own view. Landscape puts the
        // marker inline through "h:mm a" at 18sp, so 14:05 reads "2:05 PM", or shows 24-hour
        // "14:05" at 22sp.
        if (getResources().getConfiguration().orientation == 1) {
            if (AppState.showAmPm) {
                amPmView.setVisibility(View.VISIBLE);
                SimpleDateFormat dateTextPart = new SimpleDateFormat("h:mm");
                SimpleDateFormat dateHourPartAMPM = new SimpleDateFormat("a");
                String timeStr = dateTextPart.format(calendar.getTime());
                String timeStrAMPM = dateHourPartAMPM.format(calendar.getTime());
                timeView.setText(timeStr);
                amPmView.setText(timeStrAMPM);
                timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
            } else {
                SimpleDateFormat dateHourFormat23 = new SimpleDateFormat("HH:mm");
                timeView.setText(dateHourFormat23.format(calendar.getTime()));
                timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
            }
        } else {
            if (AppState.showAmPm) {
                SimpleDateFormat dateTextPart = new SimpleDateFormat("h:mm a");
                SimpleDateFormat dateHourPartAMPM = new SimpleDateFormat("a");
                String timeStr = dateTextPart.format(calendar.getTime());
                String timeStrAMPM = dateHourPartAMPM.format(calendar.getTime());
                timeView.setText(timeStr);
                timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            } else {
                SimpleDateFormat dateHourFormat23 = new SimpleDateFormat("HH:mm");
                timeView.setText(dateHourFormat23.format(calendar.getTime()));
                timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            }
        }
    }
}
