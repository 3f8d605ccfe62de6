/*
 * Builds the alarm list screen's rows from the parallel per-alarm arrays in AppState. loadItems
 * copies each array slot into an AlarmItem in the shared static alarms list and then asks the
 * RecyclerView to redraw. onBindViewHolder turns one item into a row's time, AM/PM marker, repeat
 * label, weekday letters and colours, and it also reads the snoozed and skip-next arrays directly
 * by position. AlarmViewHolder finds the row's views and hands itself to the click listeners.
 * removeAt swaps two neighbouring slots across every array and retargets home-screen widgets, but
 * it leaves the alarms list alone, so callers must rebuild the list afterwards.
 */
package app.clock.ui;

import androidx.core.widget.CompoundButtonCompat;
import static app.clock.ui.AppState.*;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.util.StringHelper;

import com.valrorix.clock.timer.theme.R;
import com.valrorix.clock.timer.theme.WidgetAlarm;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Binds one row per AlarmItem from the static alarms list. Row position i matches index i of the
 * per-alarm arrays in AppState, which onBindViewHolder also reads directly, so list order and array
 * order must stay the same.
 */
public class AlarmAdapterList extends RecyclerView.Adapter {
    /**
     * Static, so every adapter instance and any other code that reads it shares one list. The
     * constructor replaces it. Until then it is an immutable empty list, so loadItems must not run
     * before a mutable list has been passed in.
     */
    public static List<AlarmItem> alarms = Collections.emptyList();
    /**
     * Used for colour lookups, strings and the widget preferences, as well as for inflating rows.
     */
    public Context context;
    public LayoutInflater inflater;
    public boolean dirty;
    public boolean expanded;
    public boolean multiSelect;
    public boolean pending;
    public boolean sorted;

    /**
     * Keeps the caller's list itself as the shared static alarms, so later changes the caller
     * makes to that list show up in getItemCount and onBindViewHolder.
     */
    public AlarmAdapterList(Context context, List<AlarmItem> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        alarms = list;
    }

    /**
     * Redraws every field of a recycled row on each call, since a holder may still show another
     * alarm's text and colours. The order matters: base time, marker, repeat label and colours
     * come first, then the snoozed and skip-next overrides, and last the checkbox state.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AlarmViewHolder alarmViewHolder = (AlarmViewHolder) viewHolder;
        String hour;
        int hour1;
        // position indexes both alarms and the AppState arrays, so all of them must have at least
        // getItemCount entries.
        AlarmItem item = alarms.get(position);

        // When showAmPm is set, the stored 24-hour time is shown in 12-hour form with
        // an AM/PM marker. Otherwise item.time is shown unchanged and the marker is blank.
        if (showAmPm) {
            // Saat formatını ayarla
            hour = item.time.substring(0, item.time.indexOf(':'));  // Saat kısmını al
            String minutes = item.time.substring(item.time.indexOf(':') + 1);  // Dakika kısmını al
            // item.time must hold a colon with digits before it. With no colon, indexOf gives -1
            // and substring throws, and a non-numeric hour makes parseInt throw
            // NumberFormatException.
            hour1 = Integer.parseInt(hour);

            // Worked cases: "0:15" gives 12, "12:30" stays 12, and "15:05" gives 15 - 12 = 3,
            // while the minutes text "05" is reused unchanged.
            if (hour1 == 0) {
                hour1 = 12;  // Gece 00:00 için saat 12
            } else if (hour1 > 12){
                hour1 -=12; // 24 saat formatını 12 saat formatına dönüştür
            }
            // formatNumber decides how the 12-hour value is printed before the minutes are joined
            // back on after a colon.
            hour = formatNumber(hour1); // Saati ayarla
            alarmViewHolder.listText.setText(hour + ":" + minutes);
        } else {
            alarmViewHolder.listText.setText(item.time); // Sadece saati ayarla
        }

        // SimpleDateFormat ile AM/PM ayarla
        Calendar pm = Calendar.getInstance();
        // The "pm" calendar is set to 01:40 and the "am" calendar to 14:40, so amString below
        // holds the morning marker and pmString the afternoon marker. Only the hour matters for
        // the "a" pattern; the minute has no effect on it.
        pm.set(Calendar.HOUR_OF_DAY, 1);
        pm.set(Calendar.MINUTE, 40);

        Calendar am = Calendar.getInstance();
        am.set(Calendar.HOUR_OF_DAY, 14);
        am.set(Calendar.MINUTE, 40);

        // Without an explicit Locale these formatters use the default locale, so the marker text
        // follows the device language.
        SimpleDateFormat amFormatted = new SimpleDateFormat("a");
        SimpleDateFormat pmFormatted = new SimpleDateFormat("a");

        String amString = amFormatted.format(pm.getTime());
        String pmString = pmFormatted.format(am.getTime());

        // The marker comes from item.isPm and not from the parsed hour, so the two stay consistent
        // only if alarmPmFlags matches alarmTimeHours.
        if (showAmPm) {
            if (!item.isPm) {
                alarmViewHolder.ampmText.setText(amString);
            } else {
                alarmViewHolder.ampmText.setText(pmString);
            }
        } else {
            // In 24-hour mode the marker view is blanked, so a recycled row never keeps a marker
            // from a 12-hour bind.
            pmString = "";
            alarmViewHolder.ampmText.setText(pmString);
        }

        alarmViewHolder.alarmNameText.setText(item.label);
        // Only year, month and day are set, so the time of day stays at the current moment. That
        // is harmless because the label shows no time and isTomorrow compares dates only. MONTH is
        // zero-based, so item.month must follow that rule too.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, item.year);
        calendar.set(Calendar.MONTH, item.month);
        calendar.set(Calendar.DAY_OF_MONTH, item.day);

        // Tarihi string formatında almak için SimpleDateFormat kullanabilirsiniz
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMM d", Locale.getDefault());
        // The formatted date is only shown by case 13 when the date is not tomorrow, but it is
        // computed on every bind.
        String date = sdf.format(calendar.getTime());
        // dayType 0 to 13 picks a fixed label. Any other value matches no case, so the row keeps
        // whatever label an earlier bind left behind.
        switch (item.dayType) {
            case 0:
                alarmViewHolder.todayTomorrowText.setText(R.string.strToday);
                break;
            case 13: // Each Date
                // isTomorrow compares against the device clock at bind time, so the same alarm can
                // switch between its date and the tomorrow label once midnight passes and the row
                // is bound again.
                if (!isTomorrow(calendar)) {
                    // Tarihi formatlamak
                    alarmViewHolder.todayTomorrowText.setText(date);
                    break;
                }
                // yarına denk geliyorsa "tomorrow" göster
            case 1: // tomorrow
                alarmViewHolder.todayTomorrowText.setText(R.string.strTomorrow);
                break;
            case 2:
                alarmViewHolder.todayTomorrowText.setText(R.string.strWeekdays);
                break;
            case 3:
                alarmViewHolder.todayTomorrowText.setText(R.string.strEveryday);
                break;
            case 4:
                alarmViewHolder.todayTomorrowText.setText(R.string.strWeekends);
                break;
            case 5:
                alarmViewHolder.todayTomorrowText.setText(R.string.strMondays);
                break;
            case 6:
                alarmViewHolder.todayTomorrowText.setText(R.string.strTuesdays);
                break;
            case 7:
                alarmViewHolder.todayTomorrowText.setText(R.string.strWednesdays);
                break;
            case 8:
                alarmViewHolder.todayTomorrowText.setText(R.string.strThursdays);
                break;
            case 9:
                alarmViewHolder.todayTomorrowText.setText(R.string.strFridays);
                break;
            case 10:
                alarmViewHolder.todayTomorrowText.setText(R.string.strSaturdays);
                break;
            case 11:
                alarmViewHolder.todayTomorrowText.setText(R.string.strSundays);
                break;
            case 12:
                alarmViewHolder.todayTomorrowText.setText(R.string.strSelectedDays);
                break;
        }

        // Text colours are set on every bind for both states, because the row may have been bound
        // to an alarm in the other state before. The darkThemeFlags[selectedTheme] test chooses
        // between two palettes.
        if (item.checked) {
            // Dark themes use acikgri for the texts and kremRengi for the icon. Light themes use
            // textFullBlack for the time and marker, StandardTextColor for the name and primary8
            // for the icon.
            if (darkThemeFlags[selectedTheme]) {
                alarmViewHolder.listText.setTextColor(ContextCompat.getColor(context, R.color.acikgri));
                alarmViewHolder.ampmText.setTextColor(ContextCompat.getColor(context, R.color.acikgri));
                alarmViewHolder.alarmNameText.setTextColor(ContextCompat.getColor(context, R.color.acikgri));
                alarmViewHolder.settingsIcon.setColorFilter(ContextCompat.getColor(context, R.color.kremRengi), PorterDuff.Mode.SRC_IN);
            } else {
                alarmViewHolder.listText.setTextColor(ContextCompat.getColor(context, R.color.textFullBlack));
                alarmViewHolder.ampmText.setTextColor(ContextCompat.getColor(context, R.color.textFullBlack));
                alarmViewHolder.alarmNameText.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
                alarmViewHolder.settingsIcon.setColorFilter(ContextCompat.getColor(context, R.color.primary8), PorterDuff.Mode.SRC_IN);
            }

            // accentIndex 0 to 6 picks the repeat label colour. Any other value sets nothing, so
            // the label keeps its previous colour.
            switch (accentIndex) {
                case 0:
                    alarmViewHolder.todayTomorrowText.setTextColor(ContextCompat.getColor(context, R.color.accentColor0));
                    break;
                case 1:
                    alarmViewHolder.todayTomorrowText.setTextColor(ContextCompat.getColor(context, R.color.accentColor1));
                    break;
                case 2:
                    alarmViewHolder.todayTomorrowText.setTextColor(ContextCompat.getColor(context, R.color.accentColor2));
                    break;
                case 3:
                    alarmViewHolder.todayTomorrowText.setTextColor(ContextCompat.getColor(context, R.color.accentColor3));
                    break;
                case 4:
                    alarmViewHolder.todayTomorrowText.setTextColor(ContextCompat.getColor(context, R.color.accentColor4));
                    break;
                case 5:
                    alarmViewHolder.todayTomorrowText.setTextColor(ContextCompat.getColor(context, R.color.accentColor5));
                    break;
                case 6:
                    alarmViewHolder.todayTomorrowText.setTextColor(ContextCompat.getColor(context, R.color.accentColor6));
                    break;
            }
        } else {
            // A disabled alarm greys every text with tabTextColor. Only the settings icon still
            // depends on the theme.
            alarmViewHolder.listText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
            alarmViewHolder.ampmText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
            alarmViewHolder.alarmNameText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
            alarmViewHolder.todayTomorrowText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
            if (darkThemeFlags[selectedTheme]) {
                alarmViewHolder.settingsIcon.setColorFilter(ContextCompat.getColor(context, R.color.tabTextColor), PorterDuff.Mode.SRC_IN);
            } else {
                alarmViewHolder.settingsIcon.setColorFilter(ContextCompat.getColor(context, R.color.StandardTextColor), PorterDuff.Mode.SRC_IN);
            }
        }
        // isRingtonePicked chooses the weekday order. When set, the slots show weekdays 1 to 7
        // from monText to sunText. Otherwise monText starts at 2 and sunText wraps round to 1. The
        // colour block below follows the same shift.
        if (isRingtonePicked) {
            alarmViewHolder.monText.setText(getShortWeekday(1));
            alarmViewHolder.tueText.setText(getShortWeekday(2));
            alarmViewHolder.wedText.setText(getShortWeekday(3));
            alarmViewHolder.thuText.setText(getShortWeekday(4));
            alarmViewHolder.friText.setText(getShortWeekday(5));
            alarmViewHolder.satText.setText(getShortWeekday(6));
            alarmViewHolder.sunText.setText(getShortWeekday(7));
        } else {
            alarmViewHolder.monText.setText(getShortWeekday(2));
            alarmViewHolder.tueText.setText(getShortWeekday(3));
            alarmViewHolder.wedText.setText(getShortWeekday(4));
            alarmViewHolder.thuText.setText(getShortWeekday(5));
            alarmViewHolder.friText.setText(getShortWeekday(6));
            alarmViewHolder.satText.setText(getShortWeekday(7));
            alarmViewHolder.sunText.setText(getShortWeekday(1));
        }

        // Gün renkleri: günün seçili olmasına ve alarmın açık olmasına göre
        if (isRingtonePicked) {
            // Each day uses four cases. With the alarm off, unselected and selected days take
            // opposite colours from the tabTextColor/StandardTextColor pair, so the selection
            // stays visible. With the alarm on, unselected days are tabTextColor and selected days
            // get kremRengi or textFullBlack, depending on darkThemeFlags[selectedTheme].
            if (!item.sunday && !item.checked) {
                // In this order the monText slot shows weekday 1, so it is coloured by
                // item.sunday. Each slot after it reads the flag of the day before its own view
                // name.
                if (!darkThemeFlags[selectedTheme]) {
                    alarmViewHolder.monText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
                } else {
                    alarmViewHolder.monText.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
                }
            } else if (item.sunday && !item.checked) {
                if (darkThemeFlags[selectedTheme]) {
                    alarmViewHolder.monText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
                } else {
                    alarmViewHolder.monText.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
                }
            } else if (!item.sunday) {
                alarmViewHolder.monText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
            } else {
                if (darkThemeFlags[selectedTheme]) {
                    alarmViewHolder.monText.setTextColor(ContextCompat.getColor(context, R.color.kremRengi));
                } else {
                    alarmViewHolder.monText.setTextColor(ContextCompat.getColor(context, R.color.textFullBlack));
                }
            }

            // The tueText slot follows item.monday here, in keeping with the shifted order.
            if (!item.monday && !item.checked) {
                if (!darkThemeFlags[selectedTheme]) {
                    alarmViewHolder.tueText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
                } else {
                    alarmViewHolder.tueText.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
                }
            } else if (item.monday && !item.checked) {
                if (darkThemeFlags[selectedTheme]) {
                    alarmViewHolder.tueText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
                } else {
                    alarmViewHolder.tueText.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
                }
            } else if (!item.monday) {
                alarmViewHolder.tueText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
            } else {
                if (darkThemeFlags[selectedTheme]) {
                    alarmViewHolder.tueText.setTextColor(ContextCompat.getColor(context, R.color.kremRengi));
                } else {
                    alarmViewHolder.tueText.setTextColor(ContextCompat.getColor(context, R.color.textFullBlack));
                }
            }

            if (!item.tuesday && !item.checked) {
                if (!darkThemeFlags[selectedTheme]) {
                    alarmViewHolder.wedText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
                } else {
                    alarmViewHolder.wedText.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
                }
            } else if (item.tuesday && !item.checked) {
                if (darkThemeFlags[selectedTheme]) {
                    alarmViewHolder.wedText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
                } else {
                    alarmViewHolder.wedText.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
                }
            } else if (!item.tuesday) {
                alarmViewHolder.wedText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
            } else {
                if (darkThemeFlags[selectedTheme]) {
                    alarmViewHolder.wedText.setTextColor(ContextCompat.getColor(context, R.color.kremRengi));
                } else {
                    alarmViewHolder.wedText.setTextColor(ContextCompat.getColor(context, R.color.textFullBlack));
                }
            }

            if (!item.wednesday && !item.checked) {
                if (!darkThemeFlags[selectedTheme]) {
                    alarmViewHolder.thuText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
                } else {
                    alarmViewHolder.thuText.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
                }
            } else if (item.wednesday && !item.checked) {
                if (darkThemeFlags[selectedTheme]) {
                    alarmViewHolder.thuText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
                } else {
                    alarmViewHolder.thuText.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
                }
            } else if (!item.wednesday) {
                alarmViewHolder.thuText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
            } else {
                if (darkThemeFlags[selectedTheme]) {
                    alarmViewHolder.thuText.setTextColor(ContextCompat.getColor(context, R.color.kremRengi));
                } else {
                    alarmViewHolder.thuText.setTextColor(ContextCompat.getColor(context, R.color.textFullBlack));
                }
            }

            if (!item.thursday && !item.checked) {
                if (!darkThemeFlags[selectedTheme]) {
                    alarmViewHolder.friText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
                } else {
                    alarmViewHolder.friText.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
                }
            } else if (item.thursday && !item.checked) {
                if (darkThemeFlags[selectedTheme]) {
                    alarmViewHolder.friText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
                } else {
                    alarmViewHolder.friText.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
                }
            } else if (!item.thursday) {
                alarmViewHolder.friText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
            } else {
                if (darkThemeFlags[selectedTheme]) {
                    alarmViewHolder.friText.setTextColor(ContextCompat.getColor(context, R.color.kremRengi));
                } else {
                    alarmViewHolder.friText.setTextColor(ContextCompat.getColor(context, R.color.textFullBlack));
                }
            }

            if (!item.friday && !item.checked) {
                if (!darkThemeFlags[selectedTheme]) {
                    alarmViewHolder.satText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
                } else {
                    alarmViewHolder.satText.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
                }
            } else if (item.friday && !item.checked) {
                if (darkThemeFlags[selectedTheme]) {
                    alarmViewHolder.satText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
                } else {
                    alarmViewHolder.satText.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
                }
            } else if (!item.friday) {
                alarmViewHolder.satText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
            } else {
                if (darkThemeFlags[selectedTheme]) {
                    alarmViewHolder.satText.setTextColor(ContextCompat.getColor(context, R.color.kremRengi));
                } else {
                    alarmViewHolder.satText.setTextColor(ContextCompat.getColor(context, R.color.textFullBlack));
                }
            }

            if (!item.saturday && !item.checked) {
                if (!darkThemeFlags[selectedTheme]) {
                    alarmViewHolder.sunText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
                } else {
                    alarmViewHolder.sunText.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
                }
            } else if (item.saturday && !item.checked) {
                if (darkThemeFlags[selectedTheme]) {
                    alarmViewHolder.sunText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
                } else {
                    alarmViewHolder.sunText.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
                }
            } else if (!item.saturday) {
                alarmViewHolder.sunText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
            } else {
                if (darkThemeFlags[selectedTheme]) {
                    alarmViewHolder.sunText.setTextColor(ContextCompat.getColor(context, R.color.kremRengi));
                } else {
                    alarmViewHolder.sunText.setTextColor(ContextCompat.getColor(context, R.color.textFullBlack));
                }
            }
        } else {
            // In the default order each slot is coloured by the flag that matches its view name,
            // from item.monday on monText to item.sunday on sunText.
            if (!item.monday && !item.checked) {
                if (!darkThemeFlags[selectedTheme]) {
                    alarmViewHolder.monText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
                } else {
                    alarmViewHolder.monText.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
                }
            } else if (item.monday && !item.checked) {
                if (darkThemeFlags[selectedTheme]) {
                    alarmViewHolder.monText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
                } else {
                    alarmViewHolder.monText.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
                }
            } else if (!item.monday) {
                alarmViewHolder.monText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
            } else {
                if (darkThemeFlags[selectedTheme]) {
                    alarmViewHolder.monText.setTextColor(ContextCompat.getColor(context, R.color.kremRengi));
                } else {
                    alarmViewHolder.monText.setTextColor(ContextCompat.getColor(context, R.color.textFullBlack));
                }
            }

            if (!item.tuesday && !item.checked) {
                if (!darkThemeFlags[selectedTheme]) {
                    alarmViewHolder.tueText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
                } else {
                    alarmViewHolder.tueText.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
                }
            } else if (item.tuesday && !item.checked) {
                if (darkThemeFlags[selectedTheme]) {
                    alarmViewHolder.tueText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
                } else {
                    alarmViewHolder.tueText.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
                }
            } else if (!item.tuesday) {
                alarmViewHolder.tueText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
            } else {
                if (darkThemeFlags[selectedTheme]) {
                    alarmViewHolder.tueText.setTextColor(ContextCompat.getColor(context, R.color.kremRengi));
                } else {
                    alarmViewHolder.tueText.setTextColor(ContextCompat.getColor(context, R.color.textFullBlack));
                }
            }

            if (!item.wednesday && !item.checked) {
                if (!darkThemeFlags[selectedTheme]) {
                    alarmViewHolder.wedText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
                } else {
                    alarmViewHolder.wedText.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
                }
            } else if (item.wednesday && !item.checked) {
                if (darkThemeFlags[selectedTheme]) {
                    alarmViewHolder.wedText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
                } else {
                    alarmViewHolder.wedText.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
                }
            } else if (!item.wednesday) {
                alarmViewHolder.wedText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
            } else {
                if (darkThemeFlags[selectedTheme]) {
                    alarmViewHolder.wedText.setTextColor(ContextCompat.getColor(context, R.color.kremRengi));
                } else {
                    alarmViewHolder.wedText.setTextColor(ContextCompat.getColor(context, R.color.textFullBlack));
                }
            }

            if (!item.thursday && !item.checked) {
                if (!darkThemeFlags[selectedTheme]) {
                    alarmViewHolder.thuText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
                } else {
                    alarmViewHolder.thuText.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
                }
            } else if (item.thursday && !item.checked) {
                if (darkThemeFlags[selectedTheme]) {
                    alarmViewHolder.thuText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
                } else {
                    alarmViewHolder.thuText.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
                }
            } else if (!item.thursday) {
                alarmViewHolder.thuText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
            } else {
                if (darkThemeFlags[selectedTheme]) {
                    alarmViewHolder.thuText.setTextColor(ContextCompat.getColor(context, R.color.kremRengi));
                } else {
                    alarmViewHolder.thuText.setTextColor(ContextCompat.getColor(context, R.color.textFullBlack));
                }
            }

            if (!item.friday && !item.checked) {
                if (!darkThemeFlags[selectedTheme]) {
                    alarmViewHolder.friText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
                } else {
                    alarmViewHolder.friText.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
                }
            } else if (item.friday && !item.checked) {
                if (darkThemeFlags[selectedTheme]) {
                    alarmViewHolder.friText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
                } else {
                    alarmViewHolder.friText.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
                }
            } else if (!item.friday) {
                alarmViewHolder.friText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
            } else {
                if (darkThemeFlags[selectedTheme]) {
                    alarmViewHolder.friText.setTextColor(ContextCompat.getColor(context, R.color.kremRengi));
                } else {
                    alarmViewHolder.friText.setTextColor(ContextCompat.getColor(context, R.color.textFullBlack));
                }
            }

            if (!item.saturday && !item.checked) {
                if (!darkThemeFlags[selectedTheme]) {
                    alarmViewHolder.satText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
                } else {
                    alarmViewHolder.satText.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
                }
            } else if (item.saturday && !item.checked) {
                if (darkThemeFlags[selectedTheme]) {
                    alarmViewHolder.satText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
                } else {
                    alarmViewHolder.satText.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
                }
            } else if (!item.saturday) {
                alarmViewHolder.satText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
            } else {
                if (darkThemeFlags[selectedTheme]) {
                    alarmViewHolder.satText.setTextColor(ContextCompat.getColor(context, R.color.kremRengi));
                } else {
                    alarmViewHolder.satText.setTextColor(ContextCompat.getColor(context, R.color.textFullBlack));
                }
            }

            // The theme tests for sunText are written in the opposite sense to the other days, but
            // they give the same colours. An unselected day gets tabTextColor on light and
            // StandardTextColor on dark, and a selected one gets the reverse.
            if (!item.sunday && !item.checked) {
                if (darkThemeFlags[selectedTheme]) {
                    alarmViewHolder.sunText.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
                } else {
                    alarmViewHolder.sunText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
                }
            } else if (item.sunday && !item.checked) {
                if (!darkThemeFlags[selectedTheme]) {
                    alarmViewHolder.sunText.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
                } else {
                    alarmViewHolder.sunText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
                }
            } else if (!item.sunday) {
                alarmViewHolder.sunText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
            } else {
                if (darkThemeFlags[selectedTheme]) {
                    alarmViewHolder.sunText.setTextColor(ContextCompat.getColor(context, R.color.kremRengi));
                } else {
                    alarmViewHolder.sunText.setTextColor(ContextCompat.getColor(context, R.color.textFullBlack));
                }
            }
        }

        // Both checks index the AppState arrays by adapter position, so they are only correct while
        // list order matches array order. They run after the repeat text and its colour so that
        // they override them. Skip-next runs last and wins when both flags are set.
        if (alarmSnoozedFlags[position]) {
            // Snoozed rows replace both the colour and the text of the repeat label with green.
            // The remaining time comes from menuItemIds at this position, formatted by formatTime.
            alarmViewHolder.todayTomorrowText.setTextColor(ContextCompat.getColor(context, R.color.colorGreen));
            alarmViewHolder.todayTomorrowText.setText(context.getString(R.string.snoozed) + " (" + formatTime(menuItemIds[position]) + ")");
        }
        // When an alarm is both snoozed and set to skip next, this second block overwrites the
        // snoozed text, so only the skip-next text shows.
        if (alarmSkipNextFlags[position]) {
            alarmViewHolder.todayTomorrowText.setTextColor(ContextCompat.getColor(context, R.color.colorGreen));
            alarmViewHolder.todayTomorrowText.setText(R.string.skip_next);
        }

        // The checkbox uses a click listener, not a change listener, so setting its state here on
        // bind does not start AlarmToggleListener2.
        alarmViewHolder.checkBox.setChecked(item.checked);
    }

    /**
     * Every row uses the same layout whatever the view type. The row is inflated with attachToRoot
     * false because the RecyclerView attaches it itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new AlarmViewHolder(inflater.inflate(R.layout.custom_row_simple, viewGroup, false));
    }

    /**
     * Adds one day to the current time, then compares year, month and day, so the time of day in
     * date never matters. Calendar.add rolls the month and year over, so the last day of a month
     * is checked against day 1 of the next.
     */
    public final boolean isTomorrow(Calendar date) {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        return date.get(Calendar.YEAR) == tomorrow.get(Calendar.YEAR) &&
                date.get(Calendar.MONTH) == tomorrow.get(Calendar.MONTH) &&
                date.get(Calendar.DAY_OF_MONTH) == tomorrow.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Inner class, so it reads the adapter's context and the static AppState theme values at
     * creation time.
     */
    public class AlarmViewHolder extends RecyclerView.ViewHolder {
        /**
         * Gives the listeners that receive this holder a way back to the adapter that created it.
         */
        public final AlarmAdapterList adapter = AlarmAdapterList.this;
        public CheckBox checkBox;
        public TextView listText;
        public TextView ampmText;
        public ConstraintLayout customRow;
        public TextView monText;
        public TextView tueText;
        public TextView wedText;
        public TextView thuText;
        public TextView friText;
        public TextView satText;
        public TextView sunText;
        public ImageView settingsIcon;
        public TextView alarmNameText;
        public TextView todayTomorrowText;

        /**
         * Looks up every view once per inflated row, so onBindViewHolder can set the views without
         * further lookups. Listeners are attached here rather than on bind, so they read the
         * holder's current position when clicked.
         */
        public AlarmViewHolder(View view) {
            super(view);
            listText = view.findViewById(R.id.listText);
            ampmText = view.findViewById(R.id.textAMPM);
            checkBox = view.findViewById(R.id.checkBox);
            monText = view.findViewById(R.id.textDayMon);
            tueText = view.findViewById(R.id.textDayTue);
            wedText = view.findViewById(R.id.textDayWed);
            thuText = view.findViewById(R.id.textDayThu);
            friText = view.findViewById(R.id.textDayFri);
            satText = view.findViewById(R.id.textDaySat);
            sunText = view.findViewById(R.id.textDaySun);
            settingsIcon = view.findViewById(R.id.settingsIcon);
            alarmNameText = view.findViewById(R.id.textViewAlarmName);
            todayTomorrowText = view.findViewById(R.id.textViewTodayTomorrow);
            customRow = view.findViewById(R.id.rvCustom);
            context.getString(R.string.strCancel);
            context.getString(R.string.skip_next);
            context.getString(R.string.strCancel);
            context.getString(R.string.strTitleSnooze);
            // Below API 22 the checkbox is tinted by hand through CompoundButtonCompat. The tint
            // is fixed when the holder is created, so a later change to the accent or theme only
            // reaches rows inflated after that.
            if (Build.VERSION.SDK_INT < 22) {
                // accentColor0 is the default, used both for index 0 and for any index the switch
                // does not match.
                int accentMain = R.color.accentColor0;
                switch (accentIndex) {
                    case 1: accentMain = R.color.accentColor1;
                        break;
                    case 2: accentMain = R.color.accentColor2;
                        break;
                    case 3: accentMain = R.color.accentColor3;
                        break;
                    case 4: accentMain = R.color.accentColor4;
                        break;
                    case 5: accentMain = R.color.accentColor5;
                        break;
                    case 6: accentMain = R.color.accentColor6;
                        break;
                }
                int accentColor = ContextCompat.getColor(context, accentMain);
                int backgroundColor;
                // The unchecked colour is colorPrimaryDark on light themes and kremRengi on dark
                // ones.
                if (!darkThemeFlags[selectedTheme]) {
                    backgroundColor = R.color.colorPrimaryDark;
                } else {
                    backgroundColor = R.color.kremRengi;
                }
                int colorPrimaryDark = ContextCompat.getColor(context, backgroundColor);
                // ColorStateList takes the first state set that matches. The two sets are
                // negations of each other, so exactly one applies: colorPrimaryDark for the first
                // and the accent for the second.
                CompoundButtonCompat.setButtonTintList(checkBox, new ColorStateList(new int[][]{new int[]{-16842912}, new int[]{16842912}}, new int[]{colorPrimaryDark, accentColor}));
            }
            // Each listener is given the holder and not a fixed position, so it can look up the
            // row at click time after rows have moved.
            checkBox.setOnClickListener(new AlarmToggleListener2(this));
            customRow.setOnClickListener(new OpenSubAlarmListener(this));
            settingsIcon.setOnClickListener(new PopupMenuClickListener(this));

        }
    }

    // i ve i + 1 konumlarındaki alarmları yer değiştirir; widget kayıtlarını da günceller
    public void removeAt(int i) {
        // Visits each placed WidgetAlarm instance. Widgets store an alarm index under "appwidget_"
        // plus their id in the WidgetAlarm preferences file, and that index must follow its alarm
        // through the swap.
        for (int appWidgetId : AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetAlarm.class))) {
            // The last argument, 0, is passed as the default, so a widget with no stored entry is
            // handled as if it pointed at slot 0.
            int storedIndex = StringHelper.getPrefInt("appwidget_", appWidgetId, context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", 0), 0);
            // A widget on slot i moves by +1 to i + 1, and one on i + 1 moves by -1 to i. A stored
            // value cannot equal both, so at most one branch runs per widget. Each branch opens
            // its own editor.
            if (storedIndex == i) {
                StringHelper.putPrefIntOffset(storedIndex, 1, context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", 0).edit(), StringHelper.concat("appwidget_", appWidgetId));
            }
            if (storedIndex == i + 1) {
                StringHelper.putPrefIntOffset(storedIndex, -1, context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", 0).edit(), StringHelper.concat("appwidget_", appWidgetId));
            }
        }
        // Parks row i in the AppState current* statics during the swap. After the call those
        // statics still hold the old row i values. Each current* field just holds the array listed
        // beside it, whatever its name says.
        currentRepeat = alarmSkipFlags[i];
        currentPosition = alarmPriorities[i];
        currentSlotId = alarmVolumes[i];
        currentTagId = alarmSnoozeMinutes[i];
        currentSnoozeMinutes = alarmTimeHours[i];
        currentTag = alarmTimeMinutes[i];
        currentEnabled = alarmPmFlags[i];
        currentRingtoneUri = alarmNames[i];
        currentPackId = alarmSoundTypes[i];
        currentGroupName = alarmRingtones[i];
        currentTitle = alarmMediaUris[i];
        currentOrderId = alarmSnoozeIndexes[i];
        currentIconId = alarmVolumeLevels[i];
        currentThemeId = alarmCrescendos[i];
        currentStyleId = alarmVibrationModes[i];
        currentVibrate = alarmEnabled[i];
        currentColorId = alarmMathDifficulties[i];
        currentDateLabel = labels[i];
        currentNote = dateLabels[i];
        currentTuesday = alarmRepeatMonFlags[i];
        currentSaturday = alarmRepeatTueFlags[i];
        currentSunday = alarmRepeatWedFlags[i];
        currentFriday = alarmRepeatThuFlags[i];
        currentMonday = alarmRepeatFriFlags[i];
        currentWednesday = alarmRepeatSatFlags[i];
        currentThursday = alarmRepeatSunFlags[i];
        currentFontSize = alarmDayTypes[i];
        currentSeconds = alarmExactYears[i];
        currentMinutes = alarmExactMonths[i];
        currentHours = alarmExactDays[i];
        currentActive = alarmSnoozedFlags[i];
        currentStamp = menuItemIds[i];
        currentStateCode = stateCodes[i];
        currentSnoozed = alarmInSilentModeFlags[i];
        currentTone = alarmFadeSeconds[i];
        currentLayoutId = alarmSilenceAfter[i];
        currentFiringId = firingIds[i];
        currentFiring = alarmSkipNextFlags[i];
        // menuItemAltTickTotal acts as the temporary holder for menuItemAltTickOrders in this
        // swap.
        menuItemAltTickTotal = menuItemAltTickOrders[i];
        currentSortKey = alarmSoundIndexes[i];
        // i + 1 must be a valid index in every array, so i can run from 0 up to two less than the
        // array length. Otherwise an ArrayIndexOutOfBoundsException is thrown partway through and
        // the arrays are left half swapped.
        int i2 = i + 1;
        // Copies every field of row i + 1 down into row i. Each array here must also appear in the
        // save block above and the restore block below, or the two alarms would end up with mixed
        // fields.
        alarmSkipFlags[i] = alarmSkipFlags[i2];
        alarmPriorities[i] = alarmPriorities[i2];
        alarmVolumes[i] = alarmVolumes[i2];
        alarmSnoozeMinutes[i] = alarmSnoozeMinutes[i2];
        alarmTimeHours[i] = alarmTimeHours[i2];
        alarmTimeMinutes[i] = alarmTimeMinutes[i2];
        alarmPmFlags[i] = alarmPmFlags[i2];
        alarmNames[i] = alarmNames[i2];
        alarmSoundTypes[i] = alarmSoundTypes[i2];
        alarmRingtones[i] = alarmRingtones[i2];
        alarmMediaUris[i] = alarmMediaUris[i2];
        alarmSnoozeIndexes[i] = alarmSnoozeIndexes[i2];
        alarmVolumeLevels[i] = alarmVolumeLevels[i2];
        alarmCrescendos[i] = alarmCrescendos[i2];
        alarmVibrationModes[i] = alarmVibrationModes[i2];
        alarmEnabled[i] = alarmEnabled[i2];
        alarmMathDifficulties[i] = alarmMathDifficulties[i2];
        labels[i] = labels[i2];
        dateLabels[i] = dateLabels[i2];
        alarmRepeatMonFlags[i] = alarmRepeatMonFlags[i2];
        alarmRepeatTueFlags[i] = alarmRepeatTueFlags[i2];
        alarmRepeatWedFlags[i] = alarmRepeatWedFlags[i2];
        alarmRepeatThuFlags[i] = alarmRepeatThuFlags[i2];
        alarmRepeatFriFlags[i] = alarmRepeatFriFlags[i2];
        alarmRepeatSatFlags[i] = alarmRepeatSatFlags[i2];
        alarmRepeatSunFlags[i] = alarmRepeatSunFlags[i2];
        alarmDayTypes[i] = alarmDayTypes[i2];
        alarmExactYears[i] = alarmExactYears[i2];
        alarmExactMonths[i] = alarmExactMonths[i2];
        alarmExactDays[i] = alarmExactDays[i2];
        alarmSnoozedFlags[i] = alarmSnoozedFlags[i2];
        menuItemIds[i] = menuItemIds[i2];
        stateCodes[i] = stateCodes[i2];
        alarmInSilentModeFlags[i] = alarmInSilentModeFlags[i2];
        alarmFadeSeconds[i] = alarmFadeSeconds[i2];
        alarmSilenceAfter[i] = alarmSilenceAfter[i2];
        firingIds[i] = firingIds[i2];
        alarmSkipNextFlags[i] = alarmSkipNextFlags[i2];
        menuItemAltTickOrders[i] = menuItemAltTickOrders[i2];
        alarmSoundIndexes[i] = alarmSoundIndexes[i2];
        // Writes the saved row i values into row i + 1, which completes the swap. The static
        // alarms list is not changed here, so the rows keep their old content until loadItems
        // rebuilds the list.
        alarmSkipFlags[i2] = currentRepeat;
        alarmPriorities[i2] = currentPosition;
        alarmVolumes[i2] = currentSlotId;
        alarmSnoozeMinutes[i2] = currentTagId;
        alarmTimeHours[i2] = currentSnoozeMinutes;
        alarmTimeMinutes[i2] = currentTag;
        alarmPmFlags[i2] = currentEnabled;
        alarmNames[i2] = currentRingtoneUri;
        alarmSoundTypes[i2] = currentPackId;
        alarmRingtones[i2] = currentGroupName;
        alarmMediaUris[i2] = currentTitle;
        alarmSnoozeIndexes[i2] = currentOrderId;
        alarmVolumeLevels[i2] = currentIconId;
        alarmCrescendos[i2] = currentThemeId;
        alarmVibrationModes[i2] = currentStyleId;
        alarmEnabled[i2] = currentVibrate;
        alarmMathDifficulties[i2] = currentColorId;
        labels[i2] = currentDateLabel;
        dateLabels[i2] = currentNote;
        alarmRepeatMonFlags[i2] = currentTuesday;
        alarmRepeatTueFlags[i2] = currentSaturday;
        alarmRepeatWedFlags[i2] = currentSunday;
        alarmRepeatThuFlags[i2] = currentFriday;
        alarmRepeatFriFlags[i2] = currentMonday;
        alarmRepeatSatFlags[i2] = currentWednesday;
        alarmRepeatSunFlags[i2] = currentThursday;
        alarmDayTypes[i2] = currentFontSize;
        alarmExactYears[i2] = currentSeconds;
        alarmExactMonths[i2] = currentMinutes;
        alarmExactDays[i2] = currentHours;
        alarmSnoozedFlags[i2] = currentActive;
        menuItemIds[i2] = currentStamp;
        stateCodes[i2] = currentStateCode;
        alarmInSilentModeFlags[i2] = currentSnoozed;
        alarmFadeSeconds[i2] = currentTone;
        alarmSilenceAfter[i2] = currentLayoutId;
        firingIds[i2] = currentFiringId;
        alarmSkipNextFlags[i2] = currentFiring;
        menuItemAltTickOrders[i2] = menuItemAltTickTotal;
        alarmSoundIndexes[i2] = currentSortKey;
    }

    /**
     * Rebuilds the whole list from the AppState arrays. It needs the mutable list given to the
     * constructor, because add on the initial empty list throws UnsupportedOperationException.
     */
    public void loadItems() {
        // Clearing first makes a repeated call replace items instead of appending duplicates.
        alarms.clear();
        int[] imageIds = {R.drawable.delete_black};
        int[] stateIds = {R.drawable.delete_black};

        // savedAlarmCount is the number of alarms, and every per-alarm array must hold at least that
        // many entries. With 0 the list ends up empty.
        for (int i=0;i < savedAlarmCount;i++) {
            AlarmItem item = new AlarmItem();
            // (0 + 1) % 1 is 0, so the first element is always used, as it is for placeholderIcon
            // below.
            item.iconRes = imageIds[((0 + 1) % 1)];
            StringBuilder builder = new StringBuilder();
            // The hour comes from alarmTimeHours and the minutes, as two digits, from
            // alarmTimeMinutes. onBindViewHolder splits this string at the colon.
            StringHelper.appendInt(alarmTimeHours[i], builder, ":");
            // The hour goes in as the plain integer from appendInt, with the minutes padded by
            // formatTwoDigits. With hour 7 and minute 5 the result reads like "7:05", assuming
            // formatTwoDigits zero-pads.
            item.time = builder.append(formatTwoDigits(alarmTimeMinutes[i])).toString();
            item.isPm = alarmPmFlags[i];
            item.monday = alarmRepeatMonFlags[i];
            item.tuesday = alarmRepeatTueFlags[i];
            item.wednesday = alarmRepeatWedFlags[i];
            item.thursday = alarmRepeatThuFlags[i];
            item.friday = alarmRepeatFriFlags[i];
            item.saturday = alarmRepeatSatFlags[i];
            item.sunday = alarmRepeatSunFlags[i];
            // alarmEnabled drives the checkbox and every enabled or disabled colour choice in
            // onBindViewHolder.
            item.checked = alarmEnabled[i];
            item.placeholderIcon = stateIds[((0 + 1) % 1)];
            // alarmNames gives the label shown in alarmNameText.
            item.label = alarmNames[i];
            // repeatCode comes from alarmDayTypes and picks the label in onBindViewHolder's switch
            // (0–13). The year, month and day below feed the Calendar there, with month
            // zero-based.
            item.dayType = alarmDayTypes[i];
            // repeating is read but not used while building the item.
            boolean repeating = alarmSkipFlags[i];
            // Year, month and day come from alarmPriorities, alarmVolumes and alarmSnoozeMinutes,
            // the same slots removeAt swaps, and they feed the date shown for dayType 13.
            item.year = alarmPriorities[i];
            item.month = alarmVolumes[i];
            item.day = alarmSnoozeMinutes[i];
            // Items are added in array order, so list index i always matches array slot i, which
            // onBindViewHolder depends on.
            alarms.add(item);
        }
        // Every row is invalidated because the list is rebuilt as a whole, so no finer change
        // notice can be given.
        notifyDataSetChanged();
    }

    /**
     * Reports the size of the shared static list. The AppState arrays must be at least this long,
     * since onBindViewHolder indexes them by the same position.
     */
    @Override
    public int getItemCount() {
        return alarms.size();
    }
}
