/*
 * Binds a list of alarms to rows of a RecyclerView, choosing one of two row layouts from
 * AppState.spinnerPosition and styling each row from the alarm and from global AppState flags.
 * onCreateViewHolder inflates the layout for the current mode, and AlarmViewHolder looks up only
 * the views that layout has. onBindViewHolder then fills time, AM/PM, label, schedule text and
 * colours, and reads the same spinnerPosition check to decide which views to touch.
 * Position-indexed flag arrays in AppState are read last and can replace the day text. The alarm
 * list is static, so every instance of the adapter reads whichever list the latest constructor
 * stored.
 */
package app.clock.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
 * Uses a single view type, so all rows in one adapter share the layout chosen by spinnerPosition
 * when each holder is created.
 */
public class AlarmListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Built once from the constructor's context and reused for every row inflation.
   */
  public LayoutInflater inflater;
  /**
   * Needed for every ContextCompat colour lookup in onBindViewHolder and for the resources used by
   * the alarm icon's colour filter.
   */
  public Context context;
  /**
   * Static and shared by all instances: it starts as an immutable empty list, so getItemCount
   * returns 0 until a constructor runs, and each new adapter replaces the list for every other
   * instance too.
   */
  public static List<AlarmItem> alarms = Collections.emptyList();

  /**
   * Stores the caller's list by reference, so changes the caller makes to that list show up here
   * once the adapter is notified.
   */
  public AlarmListAdapter(Context context, List<AlarmItem> alarms) {
    this.context = context;
    inflater = LayoutInflater.from(context);
    AlarmListAdapter.alarms = alarms;
  }

  /**
   * Picks the stylish widget row when spinnerPosition is 2, with sound, vibration and math icons
   * but no weekday letters, and custom_row2 otherwise. Passing false keeps the inflater from
   * attaching the view, which RecyclerView attaches itself.
   */
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view;
    if (AppState.spinnerPosition == 2) {
      view = inflater.inflate(R.layout.custom_row_stylish_widget_configure, parent, false);
    } else {
      view = inflater.inflate(R.layout.custom_row2, parent, false);
    }
    return new AlarmViewHolder(view);
  }

  /**
   * Fills one row in a fixed order: time text, AM/PM label, icon and name, then widget icons when
   * spinnerPosition is 2, then the schedule text. After that come the colours for the enabled
   * state, the weekday letters and their colours in list mode, and last the snoozed and skip-next
   * overrides. Later steps can overwrite dayText set by earlier ones, so this order decides what
   * is shown.
   */
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int set_position) {

    AlarmViewHolder alarmViewHolder = (AlarmViewHolder) holder;
    // set_position must be below alarms.size(). The same index is used later for the AppState flag
    // arrays.
    AlarmItem current = alarms.get(set_position);

    // current.time must hold an hour, a colon and minutes. Without a colon, indexOf returns -1 and
    // substring(0, -1) throws. A non-numeric hour makes parseInt throw NumberFormatException.
    if (AppState.showAmPm) {
      String strHour = current.time.substring(0, current.time.indexOf(':'));
      String strMin = current.time.substring(current.time.indexOf(':') + 1);

      int int24Hour = Integer.parseInt(strHour);
      int int12Hour = int24Hour;

      // Converts the 24-hour value to a 12-hour one. For example, "00:30" gives 12, "13:05" gives
      // 1, and "12:15" stays 12 because only hours above 12 are reduced.
      if (int24Hour == 0) {
        int12Hour = 12;
      } else if (int24Hour > 12) {
        int12Hour = int24Hour - 12;
      }

      strHour = AppState.formatNumber(int12Hour);

      // The minutes part is reused exactly as stored, so only the hour text changes. For "13:05"
      // the row shows the formatNumber result for 1, then ":05".
      alarmViewHolder.timeText.setText(strHour + ':' + strMin);
    } else {
      // In 24-hour mode the stored string is shown unchanged.
      alarmViewHolder.timeText.setText(current.time);
    }

    // The AM/PM label follows the stored isPm flag, not the parsed hour, so the two must agree
    // wherever alarms are saved. When showAmPm is off, the label is cleared because the
    // time is shown as stored.
    if (AppState.showAmPm) {
      if (!current.isPm) {
        alarmViewHolder.ampmText.setText("AM");
      } else {
        alarmViewHolder.ampmText.setText("PM");
      }
    } else {
      alarmViewHolder.ampmText.setText("");
    }

    // iconRes must be a valid drawable resource id, because it is passed straight to
    // setImageResource.
    alarmViewHolder.alarmIcon.setImageResource(current.iconRes);

    alarmViewHolder.nameText.setText(current.label);

    // These views exist only in the stylish widget layout. The holder looks them up only when
    // spinnerPosition was 2 at creation time, so they are null in list-mode holders.
    if (AppState.spinnerPosition == 2) {


      // GONE rather than INVISIBLE lets the remaining icons close up the space.
      if (current.vibrate) {
        alarmViewHolder.vibrationIcon.setVisibility(View.VISIBLE);
      } else {
        alarmViewHolder.vibrationIcon.setVisibility(View.GONE);
      }

      if (current.mathStop) {
        alarmViewHolder.mathIcon.setVisibility(View.VISIBLE);
      } else {
        alarmViewHolder.mathIcon.setVisibility(View.GONE);
      }

      // The alarm-type icon is always hidden in this layout, although the colour filters below
      // still set its tint.
      alarmViewHolder.alarmTypeIcon.setVisibility(View.GONE);

      // Maps soundType 0 to 5 onto a drawable. Any other value sets no image, so a recycled row
      // keeps the icon it showed before.
      switch (current.soundType) {
        case 0:
          alarmViewHolder.soundIcon.setImageResource(R.drawable.ic_silent);
          break;
        case 1:
          alarmViewHolder.soundIcon.setImageResource(R.drawable.ic_bellringtone);
          break;
        case 2:
          alarmViewHolder.soundIcon.setImageResource(R.drawable.ic_music_cd);
          break;
        case 3:
          alarmViewHolder.soundIcon.setImageResource(R.drawable.ic_radio_black_24dp);
          break;
        case 4:
          alarmViewHolder.soundIcon.setImageResource(R.drawable.ic_megaphone);
          break;
        case 5:
          alarmViewHolder.soundIcon.setImageResource(R.drawable.music);
          break;
      }

      //Widget icon color settings...
      boolean widgetCheckControlFlag;
      // darkThemeFlags[selectedTheme] flips the meaning. Without it, enabled alarms get koyuGri
      // icons; with it, disabled alarms do. selectedTheme must be a valid index into darkThemeFlags,
      // and the same lookup recurs throughout this method.
      if (!AppState.darkThemeFlags[AppState.selectedTheme]) {
        widgetCheckControlFlag = current.checked;
      } else {
        widgetCheckControlFlag = !current.checked;
      }

      // All four widget icons receive the same tint with SRC_IN, which keeps each icon's shape and
      // replaces its colours. For example, an enabled alarm in a non-dark theme gets koyuGri,
      // while the same alarm in a dark theme gets normalGri.
      if (widgetCheckControlFlag) {
        alarmViewHolder.alarmTypeIcon.setColorFilter(ContextCompat.getColor(context, R.color.koyuGri), PorterDuff.Mode.SRC_IN);
        alarmViewHolder.soundIcon.setColorFilter(ContextCompat.getColor(context, R.color.koyuGri), PorterDuff.Mode.SRC_IN);
        alarmViewHolder.vibrationIcon.setColorFilter(ContextCompat.getColor(context, R.color.koyuGri), PorterDuff.Mode.SRC_IN);
        alarmViewHolder.mathIcon.setColorFilter(ContextCompat.getColor(context, R.color.koyuGri), PorterDuff.Mode.SRC_IN);
      } else {
        alarmViewHolder.alarmTypeIcon.setColorFilter(ContextCompat.getColor(context, R.color.normalGri), PorterDuff.Mode.SRC_IN);
        alarmViewHolder.soundIcon.setColorFilter(ContextCompat.getColor(context, R.color.normalGri), PorterDuff.Mode.SRC_IN);
        alarmViewHolder.vibrationIcon.setColorFilter(ContextCompat.getColor(context, R.color.normalGri), PorterDuff.Mode.SRC_IN);
        alarmViewHolder.mathIcon.setColorFilter(ContextCompat.getColor(context, R.color.normalGri), PorterDuff.Mode.SRC_IN);
      }
    }

    // Starts from the current moment and overwrites only year, month and day. Calendar.MONTH is
    // zero-based, so current.month must be 0 for January through 11 for December. The calendar is
    // lenient by default, so a day past the month's end rolls into the next month.
    Calendar cal = Calendar.getInstance();
    cal.set(Calendar.YEAR, current.year);
    //noinspection MagicConstant
    cal.set(Calendar.MONTH, current.month);
    cal.set(Calendar.DAY_OF_MONTH, current.day);

    //special date format
    SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, MMM d", Locale.getDefault());

    // The date is formatted on every bind but shown only when dayType is 13. In an English locale
    // a stored 5 January would read like "Mon, Jan 5", with the weekday computed from the date.
    String formattedDate = dateFormat.format(cal.getTime());

    // dayType selects a fixed string for 0 to 11, a composed day list for 12, or the formatted
    // date for 13. A value outside 0 to 13 leaves dayText with whatever the recycled view last
    // showed.
    switch (current.dayType) {
      case 0:
        alarmViewHolder.dayText.setText(R.string.strToday);
        break;
      case 1:
        alarmViewHolder.dayText.setText(R.string.strTomorrow);
        break;
      case 2:
        alarmViewHolder.dayText.setText(R.string.strWeekdays);
        break;
      case 3:
        alarmViewHolder.dayText.setText(R.string.strEveryday);
        break;
      case 4:
        alarmViewHolder.dayText.setText(R.string.strWeekends);
        break;
      case 5:
        alarmViewHolder.dayText.setText(R.string.strMondays);
        break;
      case 6:
        alarmViewHolder.dayText.setText(R.string.strTuesdays);
        break;
      case 7:
        alarmViewHolder.dayText.setText(R.string.strWednesdays);
        break;
      case 8:
        alarmViewHolder.dayText.setText(R.string.strThursdays);
        break;
      case 9:
        alarmViewHolder.dayText.setText(R.string.strFridays);
        break;
      case 10:
        alarmViewHolder.dayText.setText(R.string.strSaturdays);
        break;
      case 11:
        alarmViewHolder.dayText.setText(R.string.strSundays);
        break;
      case 12:
        // The weekday flags are passed starting from tuesday and ending with monday, so
        // buildDayList receives them in that order, not Monday first.
        alarmViewHolder.dayText.setText(AppState.buildDayList(
                current.tuesday, current.wednesday, current.thursday,
                current.friday, current.saturday, current.sunday, current.monday));
        break;
      case 13:
        // specific date
        alarmViewHolder.dayText.setText(formattedDate);
        break;
    }

    // The seven weekday letter views exist only in custom_row2, so this block and the colour block
    // below are skipped in widget mode.
    if (AppState.spinnerPosition != 2) {

      // When isRingtonePicked is set, the seven slots show getShortWeekday(1) to (7) from left to
      // right.
      if (AppState.isRingtonePicked) {
        alarmViewHolder.dayMonText.setText(AppState.getShortWeekday(1));
        alarmViewHolder.dayTueText.setText(AppState.getShortWeekday(2));
        alarmViewHolder.dayWedText.setText(AppState.getShortWeekday(3));
        alarmViewHolder.dayThuText.setText(AppState.getShortWeekday(4));

        alarmViewHolder.dayFriText.setText(AppState.getShortWeekday(5));
        alarmViewHolder.daySatText.setText(AppState.getShortWeekday(6));

        alarmViewHolder.daySunText.setText(AppState.getShortWeekday(7));
      } else {
        // Otherwise the labels start one index later, (2) to (7), and wrap to (1) in the last
        // slot. The colour block below follows this same one-step shift.
        alarmViewHolder.dayMonText.setText(AppState.getShortWeekday(2));
        alarmViewHolder.dayTueText.setText(AppState.getShortWeekday(3));
        alarmViewHolder.dayWedText.setText(AppState.getShortWeekday(4));
        alarmViewHolder.dayThuText.setText(AppState.getShortWeekday(5));

        alarmViewHolder.dayFriText.setText(AppState.getShortWeekday(6));
        alarmViewHolder.daySatText.setText(AppState.getShortWeekday(7));

        alarmViewHolder.daySunText.setText(AppState.getShortWeekday(1));
      }
    }

    // Time, AM/PM, name and icon colours depend on the enabled state and on darkThemeFlags. dayText
    // takes the accent colour only for enabled alarms.
    if (current.checked) {
      if (AppState.darkThemeFlags[AppState.selectedTheme]) {
        alarmViewHolder.timeText.setTextColor(ContextCompat.getColor(context, R.color.acikgri));
        alarmViewHolder.ampmText.setTextColor(ContextCompat.getColor(context, R.color.acikgri));

        alarmViewHolder.nameText.setTextColor(ContextCompat.getColor(context, R.color.acikgri));
        alarmViewHolder.alarmIcon.setColorFilter(ContextCompat.getColor(context, R.color.kremRengi), PorterDuff.Mode.SRC_IN);
      } else {
        alarmViewHolder.timeText.setTextColor(ContextCompat.getColor(context, R.color.textFullBlack));
        alarmViewHolder.ampmText.setTextColor(ContextCompat.getColor(context, R.color.textFullBlack));

        alarmViewHolder.nameText.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
        alarmViewHolder.alarmIcon.setColorFilter(ContextCompat.getColor(context, R.color.StandardTextColor), PorterDuff.Mode.SRC_IN);
      }

      // accentIndex must be 0 to 6 for dayText to be recoloured. Another value leaves the colour
      // from a previous bind, and a disabled alarm's tabTextColor can then carry over.
      switch (AppState.accentIndex) {
        case 0:
          alarmViewHolder.dayText.setTextColor(ContextCompat.getColor(context, R.color.accentColor0));
          break;
        case 1:
          alarmViewHolder.dayText.setTextColor(ContextCompat.getColor(context, R.color.accentColor1));
          break;
        case 2:
          alarmViewHolder.dayText.setTextColor(ContextCompat.getColor(context, R.color.accentColor2));
          break;
        case 3:
          alarmViewHolder.dayText.setTextColor(ContextCompat.getColor(context, R.color.accentColor3));
          break;
        case 4:
          alarmViewHolder.dayText.setTextColor(ContextCompat.getColor(context, R.color.accentColor4));
          break;
        case 5:
          alarmViewHolder.dayText.setTextColor(ContextCompat.getColor(context, R.color.accentColor5));
          break;
        case 6:
          alarmViewHolder.dayText.setTextColor(ContextCompat.getColor(context, R.color.accentColor6));
          break;
      }
    } else {

      // A disabled alarm gets tabTextColor for all texts regardless of darkThemeFlags.
      alarmViewHolder.timeText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
      alarmViewHolder.nameText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
      alarmViewHolder.dayText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
      alarmViewHolder.ampmText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));

      // Uses ImageView's single-argument setColorFilter, which blends with SRC_ATOP instead of the
      // SRC_IN used for the enabled case. The colour comes from Resources.getColor instead of
      // ContextCompat.
      alarmViewHolder.alarmIcon.setColorFilter(context.getResources().getColor(R.color.tabTextColor));
    }

    // Weekday letter colours combine three inputs: the alarm's enabled state, whether that slot's
    // day is selected, and darkThemeFlags for the selected theme.
    if (AppState.spinnerPosition != 2) {

      // In this branch each slot's colour follows the weekday flag one step later than its
      // position. The first slot uses tuesday and the last uses monday, matching the shifted
      // labels set above.
      if (!AppState.isRingtonePicked) {

        // Every view follows the same four states. Day off and alarm off gives StandardTextColor
        // when darkThemeFlags is set, else tabTextColor. Day off and alarm on gives tabTextColor. Day
        // on and alarm on gives kremRengi or textFullBlack. Day on and alarm off gives
        // tabTextColor or StandardTextColor.
        if (!current.tuesday && !current.checked) { // Tuesday
          if (AppState.darkThemeFlags[AppState.selectedTheme])
            alarmViewHolder.dayMonText.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
          else
            alarmViewHolder.dayMonText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
        } else if (!current.tuesday && current.checked) {
          alarmViewHolder.dayMonText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
        } else if (current.tuesday && current.checked) {
          if (AppState.darkThemeFlags[AppState.selectedTheme])
            alarmViewHolder.dayMonText.setTextColor(ContextCompat.getColor(context, R.color.kremRengi));
          else
            alarmViewHolder.dayMonText.setTextColor(ContextCompat.getColor(context, R.color.textFullBlack));
        } else {
          if (AppState.darkThemeFlags[AppState.selectedTheme])
            alarmViewHolder.dayMonText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
          else
            alarmViewHolder.dayMonText.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
        }

        if (!current.wednesday && !current.checked) { // Wednesday
          if (AppState.darkThemeFlags[AppState.selectedTheme])
            alarmViewHolder.dayTueText.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
          else
            alarmViewHolder.dayTueText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
        } else if (!current.wednesday && current.checked) {
          alarmViewHolder.dayTueText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
        } else if (current.wednesday && current.checked) {
          if (AppState.darkThemeFlags[AppState.selectedTheme])
            alarmViewHolder.dayTueText.setTextColor(ContextCompat.getColor(context, R.color.kremRengi));
          else
            alarmViewHolder.dayTueText.setTextColor(ContextCompat.getColor(context, R.color.textFullBlack));
        } else {
          if (AppState.darkThemeFlags[AppState.selectedTheme])
            alarmViewHolder.dayTueText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
          else
            alarmViewHolder.dayTueText.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
        }

        if (!current.thursday && !current.checked) { // Thursday
          if (AppState.darkThemeFlags[AppState.selectedTheme])
            alarmViewHolder.dayWedText.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
          else
            alarmViewHolder.dayWedText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
        } else if (!current.thursday && current.checked) {
          alarmViewHolder.dayWedText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
        } else if (current.thursday && current.checked) {
          if (AppState.darkThemeFlags[AppState.selectedTheme])
            alarmViewHolder.dayWedText.setTextColor(ContextCompat.getColor(context, R.color.kremRengi));
          else
            alarmViewHolder.dayWedText.setTextColor(ContextCompat.getColor(context, R.color.textFullBlack));
        } else {
          if (AppState.darkThemeFlags[AppState.selectedTheme])
            alarmViewHolder.dayWedText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
          else
            alarmViewHolder.dayWedText.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
        }

        if (!current.friday && !current.checked) { // Friday
          if (AppState.darkThemeFlags[AppState.selectedTheme])
            alarmViewHolder.dayThuText.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
          else
            alarmViewHolder.dayThuText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
        } else if (!current.friday && current.checked) {
          alarmViewHolder.dayThuText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
        } else if (current.friday && current.checked) {
          if (AppState.darkThemeFlags[AppState.selectedTheme])
            alarmViewHolder.dayThuText.setTextColor(ContextCompat.getColor(context, R.color.kremRengi));
          else
            alarmViewHolder.dayThuText.setTextColor(ContextCompat.getColor(context, R.color.textFullBlack));
        } else {
          if (AppState.darkThemeFlags[AppState.selectedTheme])
            alarmViewHolder.dayThuText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
          else
            alarmViewHolder.dayThuText.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
        }

        if (!current.saturday && !current.checked) { // Saturday
          if (AppState.darkThemeFlags[AppState.selectedTheme])
            alarmViewHolder.dayFriText.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
          else
            alarmViewHolder.dayFriText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
        } else if (!current.saturday && current.checked) {
          alarmViewHolder.dayFriText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
        } else if (current.saturday && current.checked) {
          if (AppState.darkThemeFlags[AppState.selectedTheme])
            alarmViewHolder.dayFriText.setTextColor(ContextCompat.getColor(context, R.color.kremRengi));
          else
            alarmViewHolder.dayFriText.setTextColor(ContextCompat.getColor(context, R.color.textFullBlack));
        } else {
          if (AppState.darkThemeFlags[AppState.selectedTheme])
            alarmViewHolder.dayFriText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
          else
            alarmViewHolder.dayFriText.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
        }

        if (!current.sunday && !current.checked) { // Sunday
          if (AppState.darkThemeFlags[AppState.selectedTheme])
            alarmViewHolder.daySatText.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
          else
            alarmViewHolder.daySatText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
        } else if (!current.sunday && current.checked) {
          alarmViewHolder.daySatText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
        } else if (current.sunday && current.checked) {
          if (AppState.darkThemeFlags[AppState.selectedTheme])
            alarmViewHolder.daySatText.setTextColor(ContextCompat.getColor(context, R.color.kremRengi));
          else
            alarmViewHolder.daySatText.setTextColor(ContextCompat.getColor(context, R.color.textFullBlack));
        } else {
          if (AppState.darkThemeFlags[AppState.selectedTheme])
            alarmViewHolder.daySatText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
          else
            alarmViewHolder.daySatText.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
        }

        if (!current.monday && !current.checked) { // Monday
          if (AppState.darkThemeFlags[AppState.selectedTheme])
            alarmViewHolder.daySunText.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
          else
            alarmViewHolder.daySunText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
        } else if (!current.monday && current.checked) {
          alarmViewHolder.daySunText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
        } else if (current.monday && current.checked) {
          if (AppState.darkThemeFlags[AppState.selectedTheme])
            alarmViewHolder.daySunText.setTextColor(ContextCompat.getColor(context, R.color.kremRengi));
          else
            alarmViewHolder.daySunText.setTextColor(ContextCompat.getColor(context, R.color.textFullBlack));
        } else {
          if (AppState.darkThemeFlags[AppState.selectedTheme])
            alarmViewHolder.daySunText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
          else
            alarmViewHolder.daySunText.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
        }
      } else {

        // When isRingtonePicked is set, labels run from getShortWeekday(1) to (7), and the slot
        // colours follow monday through sunday in the same order. The four-state rules are
        // identical to the other branch.
        if (!current.monday && !current.checked) { //Monday
          if (AppState.darkThemeFlags[AppState.selectedTheme])
            alarmViewHolder.dayMonText.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
          else
            alarmViewHolder.dayMonText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
        } else if (!current.monday && current.checked) {
          alarmViewHolder.dayMonText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
        } else if (current.monday && current.checked) {
          if (AppState.darkThemeFlags[AppState.selectedTheme])
            alarmViewHolder.dayMonText.setTextColor(ContextCompat.getColor(context, R.color.kremRengi));
          else
            alarmViewHolder.dayMonText.setTextColor(ContextCompat.getColor(context, R.color.textFullBlack));
        } else {
          if (AppState.darkThemeFlags[AppState.selectedTheme])
            alarmViewHolder.dayMonText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
          else
            alarmViewHolder.dayMonText.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
        }

        if (!current.tuesday && !current.checked) { // Tuesday
          if (AppState.darkThemeFlags[AppState.selectedTheme])
            alarmViewHolder.dayTueText.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
          else
            alarmViewHolder.dayTueText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
        } else if (!current.tuesday && current.checked) {
          alarmViewHolder.dayTueText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
        } else if (current.tuesday && current.checked) {
          if (AppState.darkThemeFlags[AppState.selectedTheme])
            alarmViewHolder.dayTueText.setTextColor(ContextCompat.getColor(context, R.color.kremRengi));
          else
            alarmViewHolder.dayTueText.setTextColor(ContextCompat.getColor(context, R.color.textFullBlack));
        } else {
          if (AppState.darkThemeFlags[AppState.selectedTheme])
            alarmViewHolder.dayTueText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
          else
            alarmViewHolder.dayTueText.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
        }

        if (!current.wednesday && !current.checked) { // Wednesday
          if (AppState.darkThemeFlags[AppState.selectedTheme])
            alarmViewHolder.dayWedText.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
          else
            alarmViewHolder.dayWedText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
        } else if (!current.wednesday && current.checked) {
          alarmViewHolder.dayWedText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
        } else if (current.wednesday && current.checked) {
          if (AppState.darkThemeFlags[AppState.selectedTheme])
            alarmViewHolder.dayWedText.setTextColor(ContextCompat.getColor(context, R.color.kremRengi));
          else
            alarmViewHolder.dayWedText.setTextColor(ContextCompat.getColor(context, R.color.textFullBlack));
        } else {
          if (AppState.darkThemeFlags[AppState.selectedTheme])
            alarmViewHolder.dayWedText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
          else
            alarmViewHolder.dayWedText.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
        }

        if (!current.thursday && !current.checked) { // Thursday
          if (AppState.darkThemeFlags[AppState.selectedTheme])
            alarmViewHolder.dayThuText.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
          else
            alarmViewHolder.dayThuText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
        } else if (!current.thursday && current.checked) {
          alarmViewHolder.dayThuText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
        } else if (current.thursday && current.checked) {
          if (AppState.darkThemeFlags[AppState.selectedTheme])
            alarmViewHolder.dayThuText.setTextColor(ContextCompat.getColor(context, R.color.kremRengi));
          else
            alarmViewHolder.dayThuText.setTextColor(ContextCompat.getColor(context, R.color.textFullBlack));
        } else {
          if (AppState.darkThemeFlags[AppState.selectedTheme])
            alarmViewHolder.dayThuText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
          else
            alarmViewHolder.dayThuText.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
        }

        if (!current.friday && !current.checked) { // Friday
          if (AppState.darkThemeFlags[AppState.selectedTheme])
            alarmViewHolder.dayFriText.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
          else
            alarmViewHolder.dayFriText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
        } else if (!current.friday && current.checked) {
          alarmViewHolder.dayFriText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
        } else if (current.friday && current.checked) {
          if (AppState.darkThemeFlags[AppState.selectedTheme])
            alarmViewHolder.dayFriText.setTextColor(ContextCompat.getColor(context, R.color.kremRengi));
          else
            alarmViewHolder.dayFriText.setTextColor(ContextCompat.getColor(context, R.color.textFullBlack));
        } else {
          if (AppState.darkThemeFlags[AppState.selectedTheme])
            alarmViewHolder.dayFriText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
          else
            alarmViewHolder.dayFriText.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
        }

        if (!current.saturday && !current.checked) { // Saturday
          if (AppState.darkThemeFlags[AppState.selectedTheme])
            alarmViewHolder.daySatText.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
          else
            alarmViewHolder.daySatText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
        } else if (!current.saturday && current.checked) {
          alarmViewHolder.daySatText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
        } else if (current.saturday && current.checked) {
          if (AppState.darkThemeFlags[AppState.selectedTheme])
            alarmViewHolder.daySatText.setTextColor(ContextCompat.getColor(context, R.color.kremRengi));
          else
            alarmViewHolder.daySatText.setTextColor(ContextCompat.getColor(context, R.color.textFullBlack));
        } else {
          if (AppState.darkThemeFlags[AppState.selectedTheme])
            alarmViewHolder.daySatText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
          else
            alarmViewHolder.daySatText.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
        }

        if (!current.sunday && !current.checked) { // Sunday
          if (AppState.darkThemeFlags[AppState.selectedTheme])
            alarmViewHolder.daySunText.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
          else
            alarmViewHolder.daySunText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
        } else if (!current.sunday && current.checked) {
          alarmViewHolder.daySunText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
        } else if (current.sunday && current.checked) {
          if (AppState.darkThemeFlags[AppState.selectedTheme])
            alarmViewHolder.daySunText.setTextColor(ContextCompat.getColor(context, R.color.kremRengi));
          else
            alarmViewHolder.daySunText.setTextColor(ContextCompat.getColor(context, R.color.textFullBlack));
        } else {
          if (AppState.darkThemeFlags[AppState.selectedTheme])
            alarmViewHolder.daySunText.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
          else
            alarmViewHolder.daySunText.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
        }
      }
    }

    // These checks run last so they override the day text and colour set above. alarmSnoozedFlags and
    // alarmSkipNextFlags are indexed by adapter position, so both must be at least as long as alarms
    // and kept in the same order.
    if (AppState.alarmSnoozedFlags[set_position]) {
      alarmViewHolder.dayText.setTextColor(ContextCompat.getColor(context, R.color.colorGreen));
      alarmViewHolder.dayText.setText(R.string.snoozed);
    }

    // When both flags are true, this check runs second, so the row shows the skip-next text
    // instead of snoozed. Either flag also replaces the schedule text chosen by dayType and its
    // accent colour.
    if (AppState.alarmSkipNextFlags[set_position]) {
      alarmViewHolder.dayText.setTextColor(ContextCompat.getColor(context, R.color.colorGreen));
      alarmViewHolder.dayText.setText(R.string.skip_next);
    }
  }


  @Override
  public int getItemCount() {
    // Reads the static list, so the count reflects the latest list stored by any instance's
    // constructor.
    return alarms.size();
  }

  /**
   * Holds direct references to one row's views so binding avoids repeated findViewById calls.
   * Which references are filled depends on spinnerPosition at construction.
   */
  public class AlarmViewHolder extends RecyclerView.ViewHolder {

    public TextView nameText;
    public TextView timeText;
    public TextView ampmText;
    public TextView dayText;
    public ImageView alarmIcon;
    public ImageView alarmTypeIcon;
    public ImageView soundIcon;
    public ImageView vibrationIcon;
    public ImageView mathIcon;

    public TextView dayMonText;
    public TextView dayTueText;
    public TextView dayWedText;
    public TextView dayThuText;
    public TextView dayFriText;
    public TextView daySatText;
    public TextView daySunText;

    public AlarmViewHolder(View itemView) {
      super(itemView);
      // These three ids must exist in both row layouts, because they are looked up in every mode.
      timeText = itemView.findViewById(R.id.listText);
      ampmText = itemView.findViewById(R.id.textAMPM);
      alarmIcon = itemView.findViewById(R.id.listIcon);

      // The two checks are exclusive. A list-mode holder gets the weekday texts and null icon
      // fields, and a widget-mode holder gets the reverse. If spinnerPosition changes after
      // holders exist, binding with those holders would touch null fields, so the adapter must
      // create new holders.
      if (AppState.spinnerPosition != 2) {

        dayMonText = itemView.findViewById(R.id.textDayMon);
        dayTueText = itemView.findViewById(R.id.textDayTue);
        dayWedText = itemView.findViewById(R.id.textDayWed);
        dayThuText = itemView.findViewById(R.id.textDayThu);
        dayFriText = itemView.findViewById(R.id.textDayFri);
        daySatText = itemView.findViewById(R.id.textDaySat);
        daySunText = itemView.findViewById(R.id.textDaySun);
      }

      if (AppState.spinnerPosition == 2) {

        alarmTypeIcon = itemView.findViewById(R.id.iconAlarmType);

        soundIcon = itemView.findViewById(R.id.iconSoundType);

        vibrationIcon = itemView.findViewById(R.id.iconVibration);

        mathIcon = itemView.findViewById(R.id.iconMathToStop);

      }

      // The name and day texts are shared by both layouts and set on every bind.
      nameText = itemView.findViewById(R.id.textViewAlarmName);
      dayText = itemView.findViewById(R.id.textViewTodayTomorrow);

      ConstraintLayout myView = itemView.findViewById(R.id.rvCustom);
    }
  }
}
