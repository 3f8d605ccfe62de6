/*
 * Shows the saved alarms as rows of a RecyclerView. loadAlarms copies the parallel per-alarm
 * arrays in AppState into AlarmItem objects in the shared static list, then asks the view to
 * rebind every row. onBindViewHolder formats each row in a fixed order: time, AM/PM marker, icon
 * and name, day label, theme and accent colors, weekday labels and their colors, and then the
 * snooze and skip overrides. Two kinds of index are involved: loadAlarms reads AppState arrays by
 * alarm index, and onBindViewHolder reads the snooze and skip arrays by adapter position, so both
 * orders must match. The holder looks up its views once and attaches listeners that receive the
 * holder itself.
 */
package app.clock.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valrorix.clock.timer.theme.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Adapter over the static alarms list. Each bind writes text, colors and icons for the row it
 * receives, so a recycled view takes on the values of the alarm it is now showing.
 */
public class AlarmAdapter extends RecyclerView.Adapter<AlarmAdapter.AlarmViewHolder>{
    /**
     * This field is static, so every instance of this adapter shares one list, and a constructor
     * call replaces it for all of them. Until a constructor runs, it is an immutable empty list
     * and getItemCount returns 0.
     */
    public static List<AlarmItem> alarms = Collections.emptyList();
    /**
     * Created once from the constructor's context and reused for every row inflated in
     * onCreateViewHolder.
     */
    public LayoutInflater inflater;
    /**
     * Used to resolve colors and strings during binds and in the holder constructor. It is also
     * the source of the AM/PM and date formatting done through the default locale.
     */
    public Context context;
    public AlarmAdapter(Context _context, List<AlarmItem> _alarms){
        context = _context;
        inflater = LayoutInflater.from(_context);
        // This assigns the static field, so the caller's List object becomes the shared list.
        // loadAlarms later clears and refills that same object in place, and anyone else holding
        // the reference sees the change.
        this.alarms = _alarms;
    }
    @Override
    public AlarmAdapter.AlarmViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row layout params from the parent, but
        // it leaves adding the view to RecyclerView, which attaches rows itself.
        View view = inflater.inflate(R.layout.custom_row, parent, false);
        // The holder constructor looks up views and attaches listeners here, once per inflated row
        // and not on each bind.
        return new AlarmAdapter.AlarmViewHolder(view);

    }
    /**
     * Adds one day to the current calendar. Calendar.add carries overflow, so on the last day of a
     * month the result is day 1 of the next month, and in December it moves into the next year.
     * Only year, month and day are compared, so the time of day never matters. Today and dates two
     * or more days ahead both return false.
     */
    public final boolean isTomorrow(Calendar alarmDate) {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);

        return alarmDate.get(Calendar.YEAR) == tomorrow.get(Calendar.YEAR)
                && alarmDate.get(Calendar.MONTH) == tomorrow.get(Calendar.MONTH)
                && alarmDate.get(Calendar.DAY_OF_MONTH) == tomorrow.get(Calendar.DAY_OF_MONTH);
    }
    @Override
    public void onBindViewHolder(AlarmAdapter.AlarmViewHolder holder, int position) {
        // position must be below alarms.size(). The same position also indexes the AppState snooze
        // and skip arrays further down.
        AlarmItem data = alarms.get(position);
        // In 12-hour display the stored hour, which runs from 0 to 23, is converted below. The
        // minute text after the colon is shown unchanged.
        if (AppState.showAmPm) {
            /* 12 hours format (e.g. 7:40) */
            String hour_string = data.time.substring(0, data.time.indexOf(':'));
            // The hour is the text before the first colon and the minute is the text after it. A
            // time with no colon makes substring throw, and a non-numeric hour makes parseInt
            // throw.
            String minute_string = data.time.substring(data.time.indexOf(':') + 1);
            int hour = Integer.parseInt(hour_string);
            // Traces: "0:15" gives hour 0, which becomes 12. "12:00" keeps 12. "13:05" gives 1.
            // "23:59" gives 11. The AM or PM marker is chosen later from data.isPm, not from this
            // hour.
            if (hour == 0) {
                hour = 12;  // "00" to "12" (12 AM)
            } else if (hour > 12) {
                hour = hour - 12; // e.g. "13" to "01" (01 PM)
            }
            // This branch only runs with AppState.showAmPm set, so formatNumber is the
            // one used here.
            hour_string = AppState.showAmPm ? AppState.formatNumber(hour) : AppState.formatTwoDigits(hour);
            // Example: the stored time "13:05" is shown as formatNumber(1) followed by ":05".
            holder.listText.setText(hour_string + ":" + minute_string);
        } else {
            /* 24 hours format (e.g. 14:40) */
            holder.listText.setText(data.time);
        }

        // Sample times 01:40 and 14:40 on today's date exist only so that formatting them with the
        // pattern "a" yields the default locale's AM and PM marker strings. The marker therefore
        // follows the device language rather than fixed text.
        Calendar calForAM = Calendar.getInstance();
        calForAM.set(Calendar.HOUR_OF_DAY, 1);
        calForAM.set(Calendar.MINUTE, 40);

        // Tanımlanan saat için bir Calendar nesnesi oluşturun (örneğin, 14:40)
        Calendar calForPM = Calendar.getInstance();
        calForPM.set(Calendar.HOUR_OF_DAY, 14);
        calForPM.set(Calendar.MINUTE, 40);

        // AM ve PM biçimlendirmeleri için SimpleDateFormat sınıfını kullanın
        SimpleDateFormat amFormat = new SimpleDateFormat("a");
        // Both formatters use the same pattern and no explicit Locale. They differ only in the
        // sample time passed to them.
        SimpleDateFormat pmFormat = new SimpleDateFormat("a");

        // AM ve PM değerlerini al
        String amTextGet = amFormat.format(calForAM.getTime());
        String pmTextGet = pmFormat.format(calForPM.getTime());

        // The marker is picked from data.isPm, which loadAlarms reads from its own array. Clearing
        // it in 24-hour mode also removes a marker left on a recycled row from an earlier bind.
        if (!AppState.showAmPm) {
            // 24 saat modunda AM/PM gösterilmez
            holder.textAmPm.setText("");
        } else if (!data.isPm) {
            holder.textAmPm.setText(amTextGet);
        } else {
            holder.textAmPm.setText(pmTextGet);
        }

        // The icon, name and tint are rewritten on every bind, so a recycled view never shows
        // another alarm's icon.
        holder.listIcon.setImageResource(data.iconRes);
        // set alarm title
        holder.alarmName.setText(data.label);

        /** Set alarm day visible **/
        Calendar calDate = Calendar.getInstance();
        // calDate starts at the current instant, and only year, month and day are replaced, so it
        // keeps the current time of day; isTomorrow and the date pattern both ignore it. Calendar
        // is lenient by default, so a day past the month's end rolls into the following month. For
        // example, month 1 with day 30 lands in early March.
        calDate.set(Calendar.YEAR, data.year);
        calDate.set(Calendar.MONTH, data.month); // Not: Aylar 0-tabanlıdır (0: Ocak, 11: Aralık)
        calDate.set(Calendar.DAY_OF_MONTH, data.day);

        //set Alarm date
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, MMM d", Locale.getDefault());
        // The pattern gives an abbreviated weekday, an abbreviated month and the day number in the
        // default locale. It is computed for every row but shown only for dayType 13 when the date
        // is not tomorrow.
        String saveAlarmDate = dateFormat.format(calDate.getTime());

        // dayType chooses the label under the time: 0 and 1 give fixed day words, 2 to 12 give
        // repeat-pattern strings, and 13 gives a specific date. A value outside 0 to 13 matches no
        // case, so the view keeps whatever text it already held.
        switch (data.dayType) {
            case 0:
                holder.todayTomorrow.setText(R.string.strToday);
                break;

            case 1:
                holder.todayTomorrow.setText(R.string.strTomorrow);
                break;
            case 2:
                holder.todayTomorrow.setText(R.string.strWeekdays); // (intl: Weekdays)
                break;
            case 3:
                holder.todayTomorrow.setText(R.string.strEveryday); // (intl: Everyday)
                break;
            case 4:
                holder.todayTomorrow.setText(R.string.strWeekends);
                break;
            case 5:
                holder.todayTomorrow.setText(R.string.strMondays);
                break;
            case 6:
                holder.todayTomorrow.setText(R.string.strTuesdays);
                break;
            case 7:
                holder.todayTomorrow.setText(R.string.strWednesdays);
                break;
            case 8:
                holder.todayTomorrow.setText(R.string.strThursdays);
                break;
            case 9:
                holder.todayTomorrow.setText(R.string.strFridays);
                break;
            case 10:
                holder.todayTomorrow.setText(R.string.strSaturdays);
                break;
            case 11:
                holder.todayTomorrow.setText(R.string.strSundays);
                break;
            case 12:
                holder.todayTomorrow.setText(R.string.strSelectedDays); // (intl: Selected days)
                break;
            case 13:
                // For a dated alarm, the tomorrow string is shown only when the stored date is
                // exactly one calendar day ahead. Any other date, including today's, is shown as
                // the formatted date string.
                if (this.isTomorrow(calDate)) {
                    holder.todayTomorrow.setText(R.string.strTomorrow);
                } else {
                    holder.todayTomorrow.setText(saveAlarmDate);
                }
                break;
        }

        // data.checked splits styling into enabled and disabled. For enabled rows, time, marker,
        // name and both icon tints follow the theme flag, while the day label takes the accent
        // color chosen below. SRC_IN paints the color over the icon's opaque pixels and keeps its
        // shape.
        if(data.checked){
            // AppState.darkThemeFlags[AppState.selectedTheme] selects between two palettes for the
            // whole row. The same lookup appears throughout this method, and all uses must agree.
            if(AppState.darkThemeFlags[AppState.selectedTheme]){
                holder.listText.setTextColor(ContextCompat.getColor(this.context,R.color.acikgri));
                holder.textAmPm.setTextColor(ContextCompat.getColor(this.context,R.color.acikgri));
                holder.alarmName.setTextColor(ContextCompat.getColor(this.context,R.color.acikgri));
                holder.listIcon.setColorFilter(ContextCompat.getColor(this.context,R.color.kremRengi), android.graphics.PorterDuff.Mode.SRC_IN);
                holder.deleteIcon.setColorFilter(ContextCompat.getColor(this.context,R.color.kremRengi), android.graphics.PorterDuff.Mode.SRC_IN);
            } else {
                holder.listText.setTextColor(ContextCompat.getColor(this.context,R.color.textFullBlack));
                holder.textAmPm.setTextColor(ContextCompat.getColor(this.context,R.color.textFullBlack));
                holder.alarmName.setTextColor(ContextCompat.getColor(this.context,R.color.StandardTextColor));
                holder.listIcon.setColorFilter(ContextCompat.getColor(this.context,R.color.primary8), android.graphics.PorterDuff.Mode.SRC_IN);
                holder.deleteIcon.setColorFilter(ContextCompat.getColor(this.context,R.color.primary8), android.graphics.PorterDuff.Mode.SRC_IN);
            }

            //Set daily/tomorrow repeat text color from the accent color
            switch(AppState.accentIndex) {
                // AppState.accentIndex picks one of seven accent colors for the day label. An
                // index outside 0 to 6 sets nothing, so the label keeps the color from its
                // previous bind.
                case 0:
                    holder.todayTomorrow.setTextColor(ContextCompat.getColor(this.context,R.color.accentColor0));
                    break;
                case 1:
                    holder.todayTomorrow.setTextColor(ContextCompat.getColor(this.context,R.color.accentColor1));
                    break;
                case 2:
                    holder.todayTomorrow.setTextColor(ContextCompat.getColor(this.context,R.color.accentColor2));
                    break;
                case 3:
                    holder.todayTomorrow.setTextColor(ContextCompat.getColor(this.context,R.color.accentColor3));
                    break;
                case 4:
                    holder.todayTomorrow.setTextColor(ContextCompat.getColor(this.context,R.color.accentColor4));
                    break;
                case 5:
                    holder.todayTomorrow.setTextColor(ContextCompat.getColor(this.context,R.color.accentColor5));
                    break;
                case 6:
                    holder.todayTomorrow.setTextColor(ContextCompat.getColor(this.context,R.color.accentColor6));
                    break;
            }
        } else {
            // text color to grey if it is not active
            holder.listText.setTextColor(ContextCompat.getColor(this.context,R.color.tabTextColor));
            holder.textAmPm.setTextColor(ContextCompat.getColor(this.context,R.color.tabTextColor));
            holder.alarmName.setTextColor(ContextCompat.getColor(this.context,R.color.tabTextColor));
            holder.todayTomorrow.setTextColor(ContextCompat.getColor(this.context,R.color.tabTextColor));
            // paint icon("listicon") grey if it is not active
            if(AppState.darkThemeFlags[AppState.selectedTheme]){
                holder.listIcon.setColorFilter(ContextCompat.getColor(this.context,R.color.tabTextColor), android.graphics.PorterDuff.Mode.SRC_IN);
                holder.deleteIcon.setColorFilter(ContextCompat.getColor(this.context,R.color.tabTextColor), android.graphics.PorterDuff.Mode.SRC_IN);
            } else {
                holder.listIcon.setColorFilter(ContextCompat.getColor(this.context,R.color.StandardTextColor), android.graphics.PorterDuff.Mode.SRC_IN);
                holder.deleteIcon.setColorFilter(ContextCompat.getColor(this.context,R.color.StandardTextColor), android.graphics.PorterDuff.Mode.SRC_IN);
            }
        }

        // Set week days (Monday, Tuesday, Wednesday, ...) under alarm time
        if (AppState.isRingtonePicked) {
            // week starts on Sunday
            holder.textDayMon.setText(AppState.getShortWeekday(Calendar.SUNDAY));
            // With AppState.isRingtonePicked set, every label moves one day earlier: the view
            // named textDayMon shows Sunday and textDaySun shows Saturday. The view names stay
            // tied to positions in the layout, not to the day they display.
            holder.textDayTue.setText(AppState.getShortWeekday(Calendar.MONDAY));
            holder.textDayWed.setText(AppState.getShortWeekday(Calendar.TUESDAY));
            holder.textDayThu.setText(AppState.getShortWeekday(Calendar.WEDNESDAY));
            holder.textDayFri.setText(AppState.getShortWeekday(Calendar.THURSDAY));
            holder.textDaySat.setText(AppState.getShortWeekday(Calendar.FRIDAY));
            holder.textDaySun.setText(AppState.getShortWeekday(Calendar.SATURDAY));
        }
        else
        {
            // Monday-first order: each view shows the day in its own name. The color block below
            // follows the same mapping.
            holder.textDayMon.setText(AppState.getShortWeekday(Calendar.MONDAY));
            holder.textDayTue.setText(AppState.getShortWeekday(Calendar.TUESDAY));
            holder.textDayWed.setText(AppState.getShortWeekday(Calendar.WEDNESDAY));
            holder.textDayThu.setText(AppState.getShortWeekday(Calendar.THURSDAY));
            holder.textDayFri.setText(AppState.getShortWeekday(Calendar.FRIDAY));
            holder.textDaySat.setText(AppState.getShortWeekday(Calendar.SATURDAY));
            holder.textDaySun.setText(AppState.getShortWeekday(Calendar.SUNDAY));
        }

        // Color each weekday label by whether the day is selected and the alarm is enabled
        if (AppState.isRingtonePicked) {
            // week starts on Sunday
            if (!data.sunday && data.checked) {
                // Each label gets one of four colors from its day flag and data.checked. Selected
                // and enabled: kremRengi or textFullBlack. Not selected and enabled: tabTextColor.
                // Selected and disabled: tabTextColor or StandardTextColor. Not selected and
                // disabled: StandardTextColor or tabTextColor. The two disabled cases swap colors
                // between the palettes chosen by AppState.darkThemeFlags[AppState.selectedTheme].
                // The four branches cover every combination, so a recycled label never keeps an
                // old color.
                holder.textDayMon.setTextColor(ContextCompat.getColor(this.context, R.color.tabTextColor));
            } else if (data.sunday && !data.checked) {
                // This block colors textDayMon from data.sunday because, in the shifted order,
                // that view displays Sunday.
                if (AppState.darkThemeFlags[AppState.selectedTheme]) {
                    holder.textDayMon.setTextColor(ContextCompat.getColor(this.context, R.color.tabTextColor));
                } else {
                    holder.textDayMon.setTextColor(ContextCompat.getColor(this.context, R.color.StandardTextColor));
                }
            } else if (!data.sunday && !data.checked) {
                if (AppState.darkThemeFlags[AppState.selectedTheme]) {
                    holder.textDayMon.setTextColor(ContextCompat.getColor(this.context, R.color.StandardTextColor));
                } else {
                    holder.textDayMon.setTextColor(ContextCompat.getColor(this.context, R.color.tabTextColor));
                }
            } else if (data.sunday && data.checked) {
                if (AppState.darkThemeFlags[AppState.selectedTheme]) {
                    holder.textDayMon.setTextColor(ContextCompat.getColor(this.context, R.color.kremRengi));
                } else {
                    holder.textDayMon.setTextColor(ContextCompat.getColor(this.context, R.color.textFullBlack));
                }
            }

            // In shifted order, textDayTue follows data.monday here, and each later label follows the
            // day before the one in its name.
            if (!data.monday && data.checked) {
                holder.textDayTue.setTextColor(ContextCompat.getColor(this.context, R.color.tabTextColor));
            } else if (data.monday && !data.checked) {
                if (AppState.darkThemeFlags[AppState.selectedTheme]) {
                    holder.textDayTue.setTextColor(ContextCompat.getColor(this.context, R.color.tabTextColor));
                } else {
                    holder.textDayTue.setTextColor(ContextCompat.getColor(this.context, R.color.StandardTextColor));
                }
            } else if (!data.monday && !data.checked) {
                if (AppState.darkThemeFlags[AppState.selectedTheme]) {
                    holder.textDayTue.setTextColor(ContextCompat.getColor(this.context, R.color.StandardTextColor));
                } else {
                    holder.textDayTue.setTextColor(ContextCompat.getColor(this.context, R.color.tabTextColor));
                }
            } else if (data.monday && data.checked) {
                if (AppState.darkThemeFlags[AppState.selectedTheme]) {
                    holder.textDayTue.setTextColor(ContextCompat.getColor(this.context, R.color.kremRengi));
                } else {
                    holder.textDayTue.setTextColor(ContextCompat.getColor(this.context, R.color.textFullBlack));
                }
            }

            if (!data.tuesday && data.checked) {
                holder.textDayWed.setTextColor(ContextCompat.getColor(this.context, R.color.tabTextColor));
            } else if (data.tuesday && !data.checked) {
                if (AppState.darkThemeFlags[AppState.selectedTheme]) {
                    holder.textDayWed.setTextColor(ContextCompat.getColor(this.context, R.color.tabTextColor));
                } else {
                    holder.textDayWed.setTextColor(ContextCompat.getColor(this.context, R.color.StandardTextColor));
                }
            } else if (!data.tuesday && !data.checked) {
                if (AppState.darkThemeFlags[AppState.selectedTheme]) {
                    holder.textDayWed.setTextColor(ContextCompat.getColor(this.context, R.color.StandardTextColor));
                } else {
                    holder.textDayWed.setTextColor(ContextCompat.getColor(this.context, R.color.tabTextColor));
                }
            } else if (data.tuesday && data.checked) {
                if (AppState.darkThemeFlags[AppState.selectedTheme]) {
                    holder.textDayWed.setTextColor(ContextCompat.getColor(this.context, R.color.kremRengi));
                } else {
                    holder.textDayWed.setTextColor(ContextCompat.getColor(this.context, R.color.textFullBlack));
                }
            }

            if (!data.wednesday && data.checked) {
                holder.textDayThu.setTextColor(ContextCompat.getColor(this.context, R.color.tabTextColor));
            } else if (data.wednesday && !data.checked) {
                if (AppState.darkThemeFlags[AppState.selectedTheme]) {
                    holder.textDayThu.setTextColor(ContextCompat.getColor(this.context, R.color.tabTextColor));
                } else {
                    holder.textDayThu.setTextColor(ContextCompat.getColor(this.context, R.color.StandardTextColor));
                }
            } else if (!data.wednesday && !data.checked) {
                if (AppState.darkThemeFlags[AppState.selectedTheme]) {
                    holder.textDayThu.setTextColor(ContextCompat.getColor(this.context, R.color.StandardTextColor));
                } else {
                    holder.textDayThu.setTextColor(ContextCompat.getColor(this.context, R.color.tabTextColor));
                }
            } else if (data.wednesday && data.checked) {
                if (AppState.darkThemeFlags[AppState.selectedTheme]) {
                    holder.textDayThu.setTextColor(ContextCompat.getColor(this.context, R.color.kremRengi));
                } else {
                    holder.textDayThu.setTextColor(ContextCompat.getColor(this.context, R.color.textFullBlack));
                }
            }

            // Worked case: data.thursday true with the alarm enabled in light theme gives
            // textDayFri textFullBlack. The same flag false and enabled gives tabTextColor in
            // either theme.
            if (!data.thursday && data.checked) {
                holder.textDayFri.setTextColor(ContextCompat.getColor(this.context, R.color.tabTextColor));
            } else if (data.thursday && !data.checked) {
                if (AppState.darkThemeFlags[AppState.selectedTheme]) {
                    holder.textDayFri.setTextColor(ContextCompat.getColor(this.context, R.color.tabTextColor));
                } else {
                    holder.textDayFri.setTextColor(ContextCompat.getColor(this.context, R.color.StandardTextColor));
                }
            } else if (!data.thursday && !data.checked) {
                if (AppState.darkThemeFlags[AppState.selectedTheme]) {
                    holder.textDayFri.setTextColor(ContextCompat.getColor(this.context, R.color.StandardTextColor));
                } else {
                    holder.textDayFri.setTextColor(ContextCompat.getColor(this.context, R.color.tabTextColor));
                }
            } else if (data.thursday && data.checked) {
                if (AppState.darkThemeFlags[AppState.selectedTheme]) {
                    holder.textDayFri.setTextColor(ContextCompat.getColor(this.context, R.color.kremRengi));
                } else {
                    holder.textDayFri.setTextColor(ContextCompat.getColor(this.context, R.color.textFullBlack));
                }
            }

            if (!data.friday && data.checked) {
                holder.textDaySat.setTextColor(ContextCompat.getColor(this.context, R.color.tabTextColor));
            } else if (data.friday && !data.checked) {
                if (AppState.darkThemeFlags[AppState.selectedTheme]) {
                    holder.textDaySat.setTextColor(ContextCompat.getColor(this.context, R.color.tabTextColor));
                } else {
                    holder.textDaySat.setTextColor(ContextCompat.getColor(this.context, R.color.StandardTextColor));
                }
            } else if (!data.friday && !data.checked) {
                if (AppState.darkThemeFlags[AppState.selectedTheme]) {
                    holder.textDaySat.setTextColor(ContextCompat.getColor(this.context, R.color.StandardTextColor));
                } else {
                    holder.textDaySat.setTextColor(ContextCompat.getColor(this.context, R.color.tabTextColor));
                }
            } else if (data.friday && data.checked) {
                if (AppState.darkThemeFlags[AppState.selectedTheme]) {
                    holder.textDaySat.setTextColor(ContextCompat.getColor(this.context, R.color.kremRengi));
                } else {
                    holder.textDaySat.setTextColor(ContextCompat.getColor(this.context, R.color.textFullBlack));
                }
            }

            // The last view, textDaySun, shows Saturday and follows data.saturday. This completes
            // the shift, so each of the seven flags is read exactly once in this block.
            if (!data.saturday && data.checked) {
                holder.textDaySun.setTextColor(ContextCompat.getColor(this.context, R.color.tabTextColor));
            } else if (data.saturday && !data.checked) {
                if (AppState.darkThemeFlags[AppState.selectedTheme]) {
                    holder.textDaySun.setTextColor(ContextCompat.getColor(this.context, R.color.tabTextColor));
                } else {
                    holder.textDaySun.setTextColor(ContextCompat.getColor(this.context, R.color.StandardTextColor));
                }
            } else if (!data.saturday && !data.checked) {
                if (AppState.darkThemeFlags[AppState.selectedTheme]) {
                    holder.textDaySun.setTextColor(ContextCompat.getColor(this.context, R.color.StandardTextColor));
                } else {
                    holder.textDaySun.setTextColor(ContextCompat.getColor(this.context, R.color.tabTextColor));
                }
            } else if (data.saturday && data.checked) {
                if (AppState.darkThemeFlags[AppState.selectedTheme]) {
                    holder.textDaySun.setTextColor(ContextCompat.getColor(this.context, R.color.kremRengi));
                } else {
                    holder.textDaySun.setTextColor(ContextCompat.getColor(this.context, R.color.textFullBlack));
                }
            }

        } else {
            // Monday-first order: each view follows the flag for the day in its own name and uses
            // the same four-way color rule as the shifted block.
            if (!data.monday && data.checked) {
                holder.textDayMon.setTextColor(ContextCompat.getColor(this.context, R.color.tabTextColor));
            } else if (data.monday && !data.checked) {
                if (AppState.darkThemeFlags[AppState.selectedTheme]) {
                    holder.textDayMon.setTextColor(ContextCompat.getColor(this.context, R.color.tabTextColor));
                } else {
                    holder.textDayMon.setTextColor(ContextCompat.getColor(this.context, R.color.StandardTextColor));
                }
            } else if (!data.monday && !data.checked) {
                if (AppState.darkThemeFlags[AppState.selectedTheme]) {
                    holder.textDayMon.setTextColor(ContextCompat.getColor(this.context, R.color.StandardTextColor));
                } else {
                    holder.textDayMon.setTextColor(ContextCompat.getColor(this.context, R.color.tabTextColor));
                }
            } else if (data.monday && data.checked) {
                if (AppState.darkThemeFlags[AppState.selectedTheme]) {
                    holder.textDayMon.setTextColor(ContextCompat.getColor(this.context, R.color.kremRengi));
                } else {
                    holder.textDayMon.setTextColor(ContextCompat.getColor(this.context, R.color.textFullBlack));
                }
            }

            if (!data.tuesday && data.checked) {
                holder.textDayTue.setTextColor(ContextCompat.getColor(this.context, R.color.tabTextColor));
            } else if (data.tuesday && !data.checked) {
                if (AppState.darkThemeFlags[AppState.selectedTheme]) {
                    holder.textDayTue.setTextColor(ContextCompat.getColor(this.context, R.color.tabTextColor));
                } else {
                    holder.textDayTue.setTextColor(ContextCompat.getColor(this.context, R.color.StandardTextColor));
                }
            } else if (!data.tuesday && !data.checked) {
                if (AppState.darkThemeFlags[AppState.selectedTheme]) {
                    holder.textDayTue.setTextColor(ContextCompat.getColor(this.context, R.color.StandardTextColor));
                } else {
                    holder.textDayTue.setTextColor(ContextCompat.getColor(this.context, R.color.tabTextColor));
                }
            } else if (data.tuesday && data.checked) {
                if (AppState.darkThemeFlags[AppState.selectedTheme]) {
                    holder.textDayTue.setTextColor(ContextCompat.getColor(this.context, R.color.kremRengi));
                } else {
                    holder.textDayTue.setTextColor(ContextCompat.getColor(this.context, R.color.textFullBlack));
                }
            }

            if (!data.wednesday && data.checked) {
                holder.textDayWed.setTextColor(ContextCompat.getColor(this.context, R.color.tabTextColor));
            } else if (data.wednesday && !data.checked) {
                if (AppState.darkThemeFlags[AppState.selectedTheme]) {
                    holder.textDayWed.setTextColor(ContextCompat.getColor(this.context, R.color.tabTextColor));
                } else {
                    holder.textDayWed.setTextColor(ContextCompat.getColor(this.context, R.color.StandardTextColor));
                }
            } else if (!data.wednesday && !data.checked) {
                if (AppState.darkThemeFlags[AppState.selectedTheme]) {
                    holder.textDayWed.setTextColor(ContextCompat.getColor(this.context, R.color.StandardTextColor));
                } else {
                    holder.textDayWed.setTextColor(ContextCompat.getColor(this.context, R.color.tabTextColor));
                }
            } else if (data.wednesday && data.checked) {
                if (AppState.darkThemeFlags[AppState.selectedTheme]) {
                    holder.textDayWed.setTextColor(ContextCompat.getColor(this.context, R.color.kremRengi));
                } else {
                    holder.textDayWed.setTextColor(ContextCompat.getColor(this.context, R.color.textFullBlack));
                }
            }

            if (!data.thursday && data.checked) {
                holder.textDayThu.setTextColor(ContextCompat.getColor(this.context, R.color.tabTextColor));
            } else if (data.thursday && !data.checked) {
                if (AppState.darkThemeFlags[AppState.selectedTheme]) {
                    holder.textDayThu.setTextColor(ContextCompat.getColor(this.context, R.color.tabTextColor));
                } else {
                    holder.textDayThu.setTextColor(ContextCompat.getColor(this.context, R.color.StandardTextColor));
                }
            } else if (!data.thursday && !data.checked) {
                if (AppState.darkThemeFlags[AppState.selectedTheme]) {
                    holder.textDayThu.setTextColor(ContextCompat.getColor(this.context, R.color.StandardTextColor));
                } else {
                    holder.textDayThu.setTextColor(ContextCompat.getColor(this.context, R.color.tabTextColor));
                }
            } else if (data.thursday && data.checked) {
                if (AppState.darkThemeFlags[AppState.selectedTheme]) {
                    holder.textDayThu.setTextColor(ContextCompat.getColor(this.context, R.color.kremRengi));
                } else {
                    holder.textDayThu.setTextColor(ContextCompat.getColor(this.context, R.color.textFullBlack));
                }
            }

            if (!data.friday && data.checked) {
                holder.textDayFri.setTextColor(ContextCompat.getColor(this.context, R.color.tabTextColor));
            } else if (data.friday && !data.checked) {
                if (AppState.darkThemeFlags[AppState.selectedTheme]) {
                    holder.textDayFri.setTextColor(ContextCompat.getColor(this.context, R.color.tabTextColor));
                } else {
                    holder.textDayFri.setTextColor(ContextCompat.getColor(this.context, R.color.StandardTextColor));
                }
            } else if (!data.friday && !data.checked) {
                if (AppState.darkThemeFlags[AppState.selectedTheme]) {
                    holder.textDayFri.setTextColor(ContextCompat.getColor(this.context, R.color.StandardTextColor));
                } else {
                    holder.textDayFri.setTextColor(ContextCompat.getColor(this.context, R.color.tabTextColor));
                }
            } else if (data.friday && data.checked) {
                if (AppState.darkThemeFlags[AppState.selectedTheme]) {
                    holder.textDayFri.setTextColor(ContextCompat.getColor(this.context, R.color.kremRengi));
                } else {
                    holder.textDayFri.setTextColor(ContextCompat.getColor(this.context, R.color.textFullBlack));
                }
            }

            if (!data.saturday && data.checked) {
                holder.textDaySat.setTextColor(ContextCompat.getColor(this.context, R.color.tabTextColor));
            } else if (data.saturday && !data.checked) {
                if (AppState.darkThemeFlags[AppState.selectedTheme]) {
                    holder.textDaySat.setTextColor(ContextCompat.getColor(this.context, R.color.tabTextColor));
                } else {
                    holder.textDaySat.setTextColor(ContextCompat.getColor(this.context, R.color.StandardTextColor));
                }
            } else if (!data.saturday && !data.checked) {
                if (AppState.darkThemeFlags[AppState.selectedTheme]) {
                    holder.textDaySat.setTextColor(ContextCompat.getColor(this.context, R.color.StandardTextColor));
                } else {
                    holder.textDaySat.setTextColor(ContextCompat.getColor(this.context, R.color.tabTextColor));
                }
            } else if (data.saturday && data.checked) {
                if (AppState.darkThemeFlags[AppState.selectedTheme]) {
                    holder.textDaySat.setTextColor(ContextCompat.getColor(this.context, R.color.kremRengi));
                } else {
                    holder.textDaySat.setTextColor(ContextCompat.getColor(this.context, R.color.textFullBlack));
                }
            }

            // Sunday comes last here, matching the label text set earlier. Changing only the label
            // order or only this flag order would color one day's label by another day's flag.
            if (!data.sunday && data.checked) {
                holder.textDaySun.setTextColor(ContextCompat.getColor(this.context, R.color.tabTextColor));
            } else if (data.sunday && !data.checked) {
                if (AppState.darkThemeFlags[AppState.selectedTheme]) {
                    holder.textDaySun.setTextColor(ContextCompat.getColor(this.context, R.color.tabTextColor));
                } else {
                    holder.textDaySun.setTextColor(ContextCompat.getColor(this.context, R.color.StandardTextColor));
                }
            } else if (!data.sunday && !data.checked) {
                if (AppState.darkThemeFlags[AppState.selectedTheme]) {
                    holder.textDaySun.setTextColor(ContextCompat.getColor(this.context, R.color.StandardTextColor));
                } else {
                    holder.textDaySun.setTextColor(ContextCompat.getColor(this.context, R.color.tabTextColor));
                }
            } else if (data.sunday && data.checked) {
                if (AppState.darkThemeFlags[AppState.selectedTheme]) {
                    holder.textDaySun.setTextColor(ContextCompat.getColor(this.context, R.color.kremRengi));
                } else {
                    holder.textDaySun.setTextColor(ContextCompat.getColor(this.context, R.color.textFullBlack));
                }
            }
        }


        /**
         * If the alarm is snoozed then show the snooze time below the alarm time
         */
        if(AppState.alarmSnoozedFlags[position]){
            // The snooze and skip checks run after the day-type text and colors are set, so they
            // overwrite both. If both flags are on, the skip check runs last and its text wins.
            // AppState.alarmSnoozedFlags, AppState.menuItemIds and AppState.alarmSkipNextFlags are read by
            // adapter position. They must hold at least getItemCount() entries, in the same order
            // as the alarms list.
            holder.todayTomorrow.setTextColor(ContextCompat.getColor(this.context, R.color.colorGreen));
            // A snoozed row replaces the day label with the snoozed string and, in parentheses,
            // AppState.formatTime of the menuItemIds value at this position. Green replaces the
            // accent or grey set earlier.
            holder.todayTomorrow.setText(this.context.getString(R.string.snoozed) + " (" + AppState.formatTime(AppState.menuItemIds[position])+")");
        }

        // When neither this flag nor the snooze flag is set, the day-type text and color from
        // above stay on the label.
        if(AppState.alarmSkipNextFlags[position]){
            holder.todayTomorrow.setTextColor(ContextCompat.getColor(this.context, R.color.colorGreen));
            holder.todayTomorrow.setText(R.string.skip_next);
        }

        // setChecked does not fire an OnClickListener, so binding the switch state does not run
        // AlarmToggleListener. Only a user click does.
        holder.alarmSwitch.setChecked(data.checked);
        // placeholderIcon is the resource loadAlarms assigns. Its tint was already set above from
        // data.checked and the theme.
        holder.deleteIcon.setImageResource(data.placeholderIcon);


    }

    @Override
    public int getItemCount() {
        // Reads the shared static list. After loadAlarms it holds one entry per loop iteration, so
        // AppState.savedAlarmCount when that count is positive and 0 otherwise.
        return alarms.size();
    }


    /**
     * Rebuilds the list from the AppState arrays at indexes 0 to AppState.savedAlarmCount - 1. Every
     * array read here must hold at least that many entries. With AppState.savedAlarmCount at 0 or
     * below, the list stays empty. The shared list must be mutable for clear and add to work.
     */
    public void loadAlarms(){
        // The list is emptied in place, so the same List object passed to the constructor ends up
        // holding only the freshly built items.
        alarms.clear();
        // Each array has a single entry, and only index 0 is read, so every row gets the same list
        // icon and the same delete icon.
        int[] listIcons = {R.drawable.ic_baseline_snooze_24};
        int[] deleteIcons = {R.drawable.ic_baseline_snooze_24};

        // i indexes every per-alarm AppState array in parallel: entry i of each array describes
        // one alarm, and it becomes row i of the list.
        for(int i=0;i < AppState.savedAlarmCount;i++){
            AlarmItem item = new AlarmItem();
            item.iconRes = listIcons[0];
            // onBindViewHolder splits this string at the colon, so "7:30" and "07:30" both parse.
            item.time = AppState.alarmTimeHours[i]+":"+AppState.formatTwoDigits(AppState.alarmTimeMinutes[i]);

            // isPm comes from its own array and is not derived from the hour. onBindViewHolder
            // uses it only to pick the AM or PM marker.
            item.isPm = AppState.alarmPmFlags[i];
            /*Set days text color according to selected day(s)*/
            item.monday = AppState.alarmRepeatMonFlags[i];
            item.tuesday = AppState.alarmRepeatTueFlags[i];
            item.wednesday = AppState.alarmRepeatWedFlags[i];
            item.thursday = AppState.alarmRepeatThuFlags[i];
            item.friday = AppState.alarmRepeatFriFlags[i];
            item.saturday = AppState.alarmRepeatSatFlags[i];
            item.sunday = AppState.alarmRepeatSunFlags[i];

            // checked drives both the switch state and the choice between enabled and disabled
            // colors for the whole row.
            item.checked = AppState.alarmEnabled[i];
            item.placeholderIcon = deleteIcons[0]; //set delete icon
            //set alarm title
            item.label = AppState.alarmNames[i];
            //update daily or tomorrow
            item.dayType = AppState.alarmDayTypes[i];

            if(AppState.alarmSkipFlags[i]){
                //when alarm skip is on...
            }

            //daily or tomorrow repeat or future date
            item.year = AppState.alarmPriorities[i]; //for future date
            // year, month and day come from AppState.alarmPriorities, alarmVolumes and
            // alarmSnoozeMinutes at index i. onBindViewHolder passes them to Calendar, where month
            // counts from 0, to build the date used for dayType 13.
            item.month = AppState.alarmVolumes[i]; //for future date
            item.day = AppState.alarmSnoozeMinutes[i]; //for future date
            // Items are appended in index order, so list position i equals AppState index i. This
            // is what keeps the position-indexed snooze and skip arrays in step with the rows.
            alarms.add(item);
        }
        // The whole list was rebuilt without per-item notifications, so this call makes
        // RecyclerView rebind every visible row from the new items.
        notifyDataSetChanged(); // Update list automatically

    }

    /**
     * Inner, non-static class, so the holder can read the adapter's context in its constructor and
     * reach the adapter through the field below.
     */
    public class AlarmViewHolder extends RecyclerView.ViewHolder {
        /**
         * Exposes the enclosing adapter, so listener objects given only this holder can reach it
         * and its context.
         */
        public final AlarmAdapter adapter = AlarmAdapter.this;
        public TextView listText;
        public TextView textAmPm;
        public ImageView listIcon;
        public TextView textDayMon;
        public TextView textDayTue;
        public TextView textDayWed;
        public TextView textDayThu;
        public TextView textDayFri;
        public TextView textDaySat;
        public TextView textDaySun;
        public SwitchCompat alarmSwitch;
        public ImageView deleteIcon;
        public TextView alarmName;
        public TextView todayTomorrow;
        public ConstraintLayout rowLayout;
        public AlarmViewHolder(View itemView) {
            super(itemView);
            // These lookups run once per inflated row rather than on every bind. The ids belong to
            // the custom_row layout inflated in onCreateViewHolder.
            listText = (TextView) itemView.findViewById(R.id.listText);
            textAmPm = (TextView) itemView.findViewById(R.id.textAMPM);
            listIcon = (ImageView) itemView.findViewById(R.id.listIcon);
            textDayMon = (TextView) itemView.findViewById(R.id.textDayMon);
            textDayTue = (TextView) itemView.findViewById(R.id.textDayTue);
            textDayWed = (TextView) itemView.findViewById(R.id.textDayWed);
            textDayThu = (TextView) itemView.findViewById(R.id.textDayThu);
            textDayFri = (TextView) itemView.findViewById(R.id.textDayFri);
            textDaySat = (TextView) itemView.findViewById(R.id.textDaySat);
            textDaySun = (TextView) itemView.findViewById(R.id.textDaySun);
            alarmSwitch = (SwitchCompat) itemView.findViewById(R.id.alarmSwitch);
            deleteIcon = (ImageView) itemView.findViewById(R.id.deleteIcon);
            alarmName = (TextView) itemView.findViewById(R.id.textViewAlarmName);
            todayTomorrow = (TextView) itemView.findViewById(R.id.textViewTodayTomorrow);
            rowLayout = (ConstraintLayout) itemView.findViewById(R.id.rvCustom);

            String skipNextAlarmTitle = context.getString(R.string.strCancel);
            String skipNextAlarmMessage = context.getString(R.string.skip_next);
            String snoozeCancelTitle = context.getString(R.string.strCancel);
            String snoozeCancelMessage = context.getString(R.string.strTitleSnooze);

            // Listeners receive the holder rather than a position because RecyclerView rebinds one
            // holder to different rows while scrolling. Which alarm a holder stands for can only
            // be known when the event fires.
            rowLayout.setOnCreateContextMenuListener(new ContextMenuListener(this));

            // Clicks on the switch reach AlarmToggleListener. The switch's checked state itself is
            // set from data.checked on each bind.
            alarmSwitch.setOnClickListener(new AlarmToggleListener(this));

            deleteIcon.setOnClickListener(new DeleteAlarmClickListener(this));

            rowLayout.setOnClickListener(new OpenAlarmClickListener(this));

            // rowLayout carries a click, a long-click and a context-menu listener, all created
            // once here and shared by every alarm this holder is later bound to.
            rowLayout.setOnLongClickListener(new LongClickMenuListener(this));
        }


    }

}
