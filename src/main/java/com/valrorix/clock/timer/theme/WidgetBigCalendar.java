/*
 * Draws a home-screen widget with the date, a digital and an analog clock, an optional alarm row
 * and up to three world-clock slots, each styled from stored settings. onEnabled runs when the
 * first instance is placed. It sets an exact broadcast alarm about a minute ahead and, on API 23
 * and later, also a periodic job; both are handled by other classes. onUpdate rebuilds each
 * requested instance from scratch. It reloads settings through SettingsStore, reads the time-zone
 * slots from the AlarmPrefs preferences, fills a RemoteViews, colors it from AlarmSlots, and
 * pushes it to AppWidgetManager. onDisabled runs when the last instance goes and hands off to
 * WidgetAnalogClockSmall.
 */
package com.valrorix.clock.timer.theme;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import app.util.StringHelper;
import app.clock.ui.SettingsStore;
import app.clock.ui.AppUtils;
import app.clock.ui.AlarmSlots;
import app.clock.ui.AppState;
import app.clock.ui.AnalogClockRenderer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The platform creates a fresh receiver instance for each broadcast, so nothing kept on this
 * object lasts from one callback to the next; onUpdate recomputes everything it shows from
 * preferences and AlarmSlots each time.
 */
public class WidgetBigCalendar extends AppWidgetProvider {
	/**
	 * Both fields are set only inside onEnabled. Because each broadcast gets a new provider
	 * instance, they are null again in later callbacks such as onUpdate or onDisabled.
	 */
	public AlarmManager alarmManager;
	public PendingIntent alarmIntent;
	
	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, CustomReceiver.class);
		// Request code 603 together with an Intent for CustomReceiver identifies this
		// PendingIntent, so a later request built the same way refers to the same alarm.
		// FLAG_IMMUTABLE is mandatory for apps targeting Android 12 and later.
		alarmIntent = PendingIntent.getBroadcast(context, 603, intent, PendingIntent.FLAG_IMMUTABLE);

		// Fire one minute from now, at second 5
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.add(Calendar.MINUTE, 1); // Set one minute from now
		// Example: at 10:42:37.250, adding a minute gives 10:43:37.250, and setting SECOND gives
		// 10:43:05.250. Milliseconds are left as they were, so the trigger does not fall exactly
		// on a second boundary.
		calendar.set(Calendar.SECOND, 5);
		// Before API 23 a plain exact RTC alarm is set. RTC does not wake the device, so a
		// sleeping device receives it only at its next wake-up.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			alarmManager.setExact(AlarmManager.RTC, calendar.getTimeInMillis(), alarmIntent);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// On API 23 and later, neither the alarm nor the job is scheduled unless
			// AppUtils.saveAutomaticBackup returns true.
			if(AppUtils.saveAutomaticBackup(context)) {
				// setExactAndAllowWhileIdle lets the alarm fire even while the device is in Doze.
				alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC, calendar.getTimeInMillis(), alarmIntent);

				// Schedule the job
				JobInfo.Builder builder = new JobInfo.Builder(100, new ComponentName(context, MyJobScheduler.class));
				// Job id 100 identifies the job, and scheduling again with the same id replaces
				// the earlier one. From Android 7.0 the platform raises the 60000 ms period to its
				// 15-minute minimum. setPersisted keeps the job across reboots, but it needs the
				// RECEIVE_BOOT_COMPLETED permission or schedule throws.
				builder.setPeriodic(60000).setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE).setPersisted(true);

				JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
				jobScheduler.schedule(builder.build());
			}
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// The base class routes widget broadcasts to onEnabled, onUpdate and onDisabled. Dropping
		// this call would stop every other callback in this class from running.
		super.onReceive(context, intent);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// Each id in appWidgetIds gets its own full rebuild, and an empty array does nothing.
		// Settings and preferences are read again inside the loop, once per id.
		final int N = appWidgetIds.length;
		for (int i = 0; i < N; i++) {
			int appWidgetId = appWidgetIds[i];
				
				// These loads come first, ahead of every read of AlarmSlots in this pass.
				SettingsStore.loadAlarms(context);
				SettingsStore.loadClockFormat(context);
				SettingsStore.loadWidgetSettings(context);
			    
			    // ------------ START SHARED PREFERENCES ------------
			    SharedPreferences prefs = context.getSharedPreferences("AlarmPrefs", Context.MODE_PRIVATE);
			    prefs.edit();

				// The count decides how many of the three slots are shown. If it was never saved
				// it is 0 and all three slots are cleared; any value above 3 acts like 3.
				int theTimeZoneCount = prefs.getInt("TimeZoneCount", 0);
				// These are the values a slot keeps if its keys are not read: index 0, city
				// London, region Europe/London.
				int theTimeZoneIndex_01 = 0;
				String theTimeZoneCity_01 = "London";
				String theTimeZoneRegion_01 = "Europe/London";

				int theTimeZoneIndex_02 = 0;
				String theTimeZoneCity_02 = "London";
				String theTimeZoneRegion_02 = "Europe/London";

				int theTimeZoneIndex_03 = 0;
				String theTimeZoneCity_03 = "London";
				String theTimeZoneRegion_03 = "Europe/London";

				// The loop reads the slots in order 0, 1, 2. StringHelper builds each key from a
				// prefix and the slot number, and each getter is passed the same default as the
				// initializers above.
				for(int i2 = 0; i2 < 3; i2++) {
					switch(i2) {
					case 0:
						theTimeZoneIndex_01 = StringHelper.getIndexedInt(i2, StringHelper.keyPrefix("TimeZoneIndex_"), prefs, 0);
						theTimeZoneCity_01 = StringHelper.getIndexedString(i2, StringHelper.keyPrefix("TimeZoneCity_"), prefs, "London");
						theTimeZoneRegion_01 = StringHelper.getIndexedString(i2, StringHelper.keyPrefix("TimeZoneRegion_"), prefs, "Europe/London");
					break;
					case 1:
						theTimeZoneIndex_02 = StringHelper.getIndexedInt(i2, StringHelper.keyPrefix("TimeZoneIndex_"), prefs, 0);
						theTimeZoneCity_02 = StringHelper.getIndexedString(i2, StringHelper.keyPrefix("TimeZoneCity_"), prefs, "London");
						theTimeZoneRegion_02 = StringHelper.getIndexedString(i2, StringHelper.keyPrefix("TimeZoneRegion_"), prefs, "Europe/London");
					break;
					case 2:
						theTimeZoneIndex_03 = StringHelper.getIndexedInt(i2, StringHelper.keyPrefix("TimeZoneIndex_"), prefs, 0);
						theTimeZoneCity_03 = StringHelper.getIndexedString(i2, StringHelper.keyPrefix("TimeZoneCity_"), prefs, "London");
						theTimeZoneRegion_03 = StringHelper.getIndexedString(i2, StringHelper.keyPrefix("TimeZoneRegion_"), prefs, "Europe/London");
					break;
					}
				}
				
				RemoteViews remoteViews;
				// widgetTextColor 1 and 6 select the black layout; 0, 2 to 5 and any other value
				// use the standard layout.
				switch(AlarmSlots.widgetTextColor) {
				case 0:
				case 2:
				case 3:
				case 4:
				case 5:
					remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_big_calendar);
					break;
				case 1:
				case 6:
					remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_big_calendar_black);
					break;
				default:
					remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_big_calendar);
					break;
				}

				// A single Calendar snapshot is taken so the date lines, the digital time, the
				// analog face and every slot show the same instant, even if the minute turns
				// during the update.
				Calendar calendar = Calendar.getInstance();
				int hours = calendar.get(Calendar.HOUR_OF_DAY);
				int minutes = calendar.get(Calendar.MINUTE);
				
				// sdf2 and timeZoneFormat24 use the default locale and the device time zone until
				// a slot changes timeZoneFormat24. sdf1 gives 12-hour text such as 3:07 PM.
				SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
				SimpleDateFormat timeZoneFormat24 = new SimpleDateFormat("HH:mm");
				SimpleDateFormat sdf1 = new SimpleDateFormat("h:mm a");
				
				// textTime is always 24-hour. AlarmSlots.showAmPm affects only the world-clock
				// slots.
				String timeText = sdf2.format(calendar.getTime());
				// Pattern d prints the day without a leading zero. LLLL prints the standalone
				// month name, here followed by a four-digit year, and EEEE the full weekday name,
				// all in the device locale.
				SimpleDateFormat formatterDay = new SimpleDateFormat("d", Locale.getDefault());
				String formattedDay = formatterDay.format(calendar.getTime());
				SimpleDateFormat formatterMonth = new SimpleDateFormat("LLLL yyyy", Locale.getDefault());
				String formattedMonth = formatterMonth.format(calendar.getTime());
				SimpleDateFormat formatterDate = new SimpleDateFormat("EEEE", Locale.getDefault());
				String formattedDate = formatterDate.format(calendar.getTime());

				remoteViews.setTextViewText(R.id.textDateDay, formattedDay);
				remoteViews.setTextViewText(R.id.textDateMonth, formattedMonth);
				remoteViews.setTextViewText(R.id.textDateDayName, formattedDate);
				remoteViews.setTextViewText(R.id.textTime, timeText);
				
				// ---------- GENERATE CLOCK FACE ----------
				float widgetTextSize = 1.8f;
				// The analog face is drawn from the device-zone hour and minute read above, so it
				// always agrees with textTime.
				remoteViews.setImageViewBitmap(R.id.imageBigClock, AnalogClockRenderer.createBitmap(hours, minutes, 110, 110, widgetTextSize, 3, true, 5, 15, true, Color.DKGRAY, "", "", appWidgetManager, context, appWidgetId));

				// ----------- ALARMS ROW -----------
				if (AlarmSlots.overrideUri.equals("")) {
					// The alarm icon and its text are hidden together when AlarmSlots.overrideUri
					// is empty, and shown with that string otherwise. The icon tint further down
					// uses the same test.
					remoteViews.setViewVisibility(R.id.imageAlarm, View.GONE);
					remoteViews.setViewVisibility(R.id.textNextAlarm, View.GONE);
				} else {
					remoteViews.setViewVisibility(R.id.imageAlarm, View.VISIBLE);
					remoteViews.setViewVisibility(R.id.textNextAlarm, View.VISIBLE);
					remoteViews.setTextViewText(R.id.textNextAlarm, AlarmSlots.overrideUri);
				}

				// ------------ SHOW TIME ZONES ------------
				if (theTimeZoneCount >= 1) {
					// Slot 1 is filled only when the count is at least 1. Counts 1, 2 and 3 fill
					// the first one, two or three slots and blank the rest, so a count of 2 fills
					// slots 1 and 2 and clears slot 3.
					String hoursBehindAhead;
					// Index 1125 marks a slot that uses its stored city and region strings
					// directly. Any other index is looked up through AppState to get a zone id, a
					// city name and the offset text.
					if (theTimeZoneIndex_01 == 1125) {
						String thisZoneId;
						// The 24-hour zone is swapped when AppState.getUtcOffsetHours reports a
						// particular offset. America/Sao_Paulo at -2 is shown with
						// America/Argentina/Buenos_Aires, and America/Campo_Grande at -3 with
						// America/Caracas. Any other region is used as it is.
						if(!((theTimeZoneRegion_01.equals("America/Sao_Paulo")) && (AppState.getUtcOffsetHours("America/Sao_Paulo") == -2))) {
							if((theTimeZoneRegion_01.equals("America/Campo_Grande")) && (AppState.getUtcOffsetHours("America/Campo_Grande") == -3)) {
								thisZoneId = "America/Caracas";
							} else {
								thisZoneId = theTimeZoneRegion_01;
							}
						} else {
							thisZoneId = "America/Argentina/Buenos_Aires";
						}

						// All three slots share these two formatters, so each slot must set their
						// zone before formatting. Without this setTimeZone call, the previous
						// slot's zone would be used.
						timeZoneFormat24.setTimeZone(TimeZone.getTimeZone(thisZoneId));
						// sdf1 always uses the stored region, so the swap above changes only the
						// 24-hour text.
						sdf1.setTimeZone(TimeZone.getTimeZone(theTimeZoneRegion_01));
						String timeString;
						// 24-hour text is 32dp with no padding. 12-hour text is shrunk to 20dp and
						// moved down by 20 pixels of top padding, since setViewPadding takes
						// pixels.
						if(!AlarmSlots.showAmPm) {
							remoteViews.setTextViewTextSize(R.id.timeCity1, TypedValue.COMPLEX_UNIT_DIP, 32);
							remoteViews.setViewPadding(R.id.timeCity1, 0, 0, 0, 0);
							timeString = timeZoneFormat24.format(calendar.getTime());
						} else {
							remoteViews.setTextViewTextSize(R.id.timeCity1, TypedValue.COMPLEX_UNIT_DIP, 20);
							remoteViews.setViewPadding(R.id.timeCity1, 0, 20, 0, 0);
							timeString = sdf1.format(calendar.getTime());
						}
						remoteViews.setTextViewText(R.id.textCity1, theTimeZoneCity_01);
						remoteViews.setTextViewText(R.id.timeCity1, timeString);
						// Here the offset text comes from the region string; in the other branch
						// it comes from the index.
						hoursBehindAhead = AppState.describeRelativeOffset(context, theTimeZoneRegion_01);
					} else {
						// Both formatters get the same zone from AppState.getZoneId, so 12-hour
						// and 24-hour text show the same zone in this branch.
						timeZoneFormat24.setTimeZone(TimeZone.getTimeZone(AppState.getZoneId(theTimeZoneIndex_01)));
						sdf1.setTimeZone(TimeZone.getTimeZone(AppState.getZoneId(theTimeZoneIndex_01)));
						String timeString;
						if(!AlarmSlots.showAmPm) {
							remoteViews.setTextViewTextSize(R.id.timeCity1, TypedValue.COMPLEX_UNIT_DIP, 32);
							remoteViews.setViewPadding(R.id.timeCity1, 0, 0, 0, 0);
							timeString = timeZoneFormat24.format(calendar.getTime());
						} else {
							remoteViews.setTextViewTextSize(R.id.timeCity1, TypedValue.COMPLEX_UNIT_DIP, 20);
							remoteViews.setViewPadding(R.id.timeCity1, 0, 20, 0, 0);
							timeString = sdf1.format(calendar.getTime());
						}

						remoteViews.setTextViewText(R.id.textCity1, AppState.getCityName(context, theTimeZoneIndex_01));
						remoteViews.setTextViewText(R.id.timeCity1, timeString);
						hoursBehindAhead = AppState.describeOffset(context, theTimeZoneIndex_01);
					}
					
					remoteViews.setTextViewText(R.id.timeBehindAhead1, hoursBehindAhead);
				} else {
					// The views stay visible and are only emptied, so text from an earlier update
					// with a higher count is overwritten.
					remoteViews.setTextViewText(R.id.textCity1, "");
					remoteViews.setTextViewText(R.id.timeCity1, "");
					remoteViews.setTextViewText(R.id.timeBehindAhead1, "");
				}

				if (theTimeZoneCount >= 2) {
					// Slot 2 repeats slot 1's logic with its own values and views. Any change to
					// one slot must be made in all three.
					String hoursBehindAhead;
					if (theTimeZoneIndex_02 == 1125) {
						String thisZoneId;
						if(!((theTimeZoneRegion_02.equals("America/Sao_Paulo")) && (AppState.getUtcOffsetHours("America/Sao_Paulo") == -2))) {
							if((theTimeZoneRegion_02.equals("America/Campo_Grande")) && (AppState.getUtcOffsetHours("America/Campo_Grande") == -3)) {
								thisZoneId = "America/Caracas";
							} else {
								thisZoneId = theTimeZoneRegion_02;
							}
						} else {
							thisZoneId = "America/Argentina/Buenos_Aires";
						}

						timeZoneFormat24.setTimeZone(TimeZone.getTimeZone(thisZoneId));
						sdf1.setTimeZone(TimeZone.getTimeZone(theTimeZoneRegion_02));
						String timeString;
						if(!AlarmSlots.showAmPm) {
							remoteViews.setTextViewTextSize(R.id.timeCity2, TypedValue.COMPLEX_UNIT_DIP, 32);
							remoteViews.setViewPadding(R.id.timeCity2, 0, 0, 0, 0);
							timeString = timeZoneFormat24.format(calendar.getTime());
						} else {
							remoteViews.setTextViewTextSize(R.id.timeCity2, TypedValue.COMPLEX_UNIT_DIP, 20);
							remoteViews.setViewPadding(R.id.timeCity2, 0, 20, 0, 0);
							timeString = sdf1.format(calendar.getTime());
						}
						remoteViews.setTextViewText(R.id.textCity2, theTimeZoneCity_02);
						remoteViews.setTextViewText(R.id.timeCity2, timeString);

						hoursBehindAhead = AppState.describeRelativeOffset(context, theTimeZoneRegion_02);
					} else {
						String timeString;
						timeZoneFormat24.setTimeZone(TimeZone.getTimeZone(AppState.getZoneId(theTimeZoneIndex_02)));
						sdf1.setTimeZone(TimeZone.getTimeZone(AppState.getZoneId(theTimeZoneIndex_02)));
						if(!AlarmSlots.showAmPm) {
							remoteViews.setTextViewTextSize(R.id.timeCity2, TypedValue.COMPLEX_UNIT_DIP, 32);
							remoteViews.setViewPadding(R.id.timeCity2, 0, 0, 0, 0);
							timeString = timeZoneFormat24.format(calendar.getTime());
						} else {
							remoteViews.setTextViewTextSize(R.id.timeCity2, TypedValue.COMPLEX_UNIT_DIP, 20);
							remoteViews.setViewPadding(R.id.timeCity2, 0, 20, 0, 0);
							timeString = sdf1.format(calendar.getTime());
						}
						remoteViews.setTextViewText(R.id.textCity2, AppState.getCityName(context, theTimeZoneIndex_02));
						remoteViews.setTextViewText(R.id.timeCity2, timeString);
						hoursBehindAhead = AppState.describeOffset(context, theTimeZoneIndex_02);
					}
					
					remoteViews.setTextViewText(R.id.timeBehindAhead2, hoursBehindAhead);
				} else {
					remoteViews.setTextViewText(R.id.textCity2, "");
					remoteViews.setTextViewText(R.id.timeCity2, "");
					remoteViews.setTextViewText(R.id.timeBehindAhead2, "");
				}

				if (theTimeZoneCount >= 3) {
					String hoursBehindAhead;
					if (theTimeZoneIndex_03 == 1125) {
						String thisZoneId;
						// This test is written un-negated, unlike in slots 1 and 2, but it picks
						// the same zone in every case.
						if((theTimeZoneRegion_03.equals("America/Sao_Paulo")) && (AppState.getUtcOffsetHours("America/Sao_Paulo") == -2)) {
							thisZoneId = "America/Argentina/Buenos_Aires";
						} else {
							if((theTimeZoneRegion_03.equals("America/Campo_Grande")) && (AppState.getUtcOffsetHours("America/Campo_Grande") == -3)) {
								thisZoneId = "America/Caracas";
							} else {
								thisZoneId = theTimeZoneRegion_03;
							}							
						}

						timeZoneFormat24.setTimeZone(TimeZone.getTimeZone(thisZoneId));
						sdf1.setTimeZone(TimeZone.getTimeZone(theTimeZoneRegion_03));
						String timeString;
						if(!AlarmSlots.showAmPm) {
							remoteViews.setTextViewTextSize(R.id.timeCity3, TypedValue.COMPLEX_UNIT_DIP, 32);
							remoteViews.setViewPadding(R.id.timeCity3, 0, 0, 0, 0);
							timeString = timeZoneFormat24.format(calendar.getTime());
						} else {
							remoteViews.setTextViewTextSize(R.id.timeCity3, TypedValue.COMPLEX_UNIT_DIP, 20);
							remoteViews.setViewPadding(R.id.timeCity3, 0, 20, 0, 0);
							timeString = sdf1.format(calendar.getTime());
						}
						remoteViews.setTextViewText(R.id.textCity3, theTimeZoneCity_03);
						remoteViews.setTextViewText(R.id.timeCity3, timeString);
						hoursBehindAhead = AppState.describeRelativeOffset(context, theTimeZoneRegion_03);
					} else {
						timeZoneFormat24.setTimeZone(TimeZone.getTimeZone(AppState.getZoneId(theTimeZoneIndex_03)));
						sdf1.setTimeZone(TimeZone.getTimeZone(AppState.getZoneId(theTimeZoneIndex_03)));
						String timeString;
						if(!AlarmSlots.showAmPm) {
							remoteViews.setTextViewTextSize(R.id.timeCity3, TypedValue.COMPLEX_UNIT_DIP, 32);
							remoteViews.setViewPadding(R.id.timeCity3, 0, 0, 0, 0);
							timeString = timeZoneFormat24.format(calendar.getTime());
						} else {
							remoteViews.setTextViewTextSize(R.id.timeCity3, TypedValue.COMPLEX_UNIT_DIP, 20);
							remoteViews.setViewPadding(R.id.timeCity3, 0, 20, 0, 0);
							timeString = sdf1.format(calendar.getTime());
						}
						remoteViews.setTextViewText(R.id.textCity3, AppState.getCityName(context, theTimeZoneIndex_03));
						remoteViews.setTextViewText(R.id.timeCity3, timeString);
						hoursBehindAhead = AppState.describeOffset(context, theTimeZoneIndex_03);
					}

					remoteViews.setTextViewText(R.id.timeBehindAhead3, hoursBehindAhead);
				} else {

					// Slot 3 is blanked whenever fewer than three zones are saved.
					remoteViews.setTextViewText(R.id.textCity3, "");
					remoteViews.setTextViewText(R.id.timeCity3, "");
					remoteViews.setTextViewText(R.id.timeBehindAhead3, "");
				}

				// color carries the resolved text color from one view to the next. textColorRes
				// starts as brown, and only case 6 keeps that value, because it never assigns it.
				int color = 0 ;
				int textColorRes = R.color.widgetTextColorBrown;
				// Text colors are only applied for a known theme
				boolean themeKnown = true;
				switch(AlarmSlots.widgetTextColor) {
				case 0:
					textColorRes = R.color.widgetTextColorWhite;
					// Cases 0 to 5 apply the theme color to textDateDay and then textDateMonth
					// through nested prepareColorResources calls. The Resources returned by the
					// outer call supply the int color passed to the chain below.
					color = StringHelper.prepareColorResources(StringHelper.prepareColorResources(context.getResources(), R.color.widgetTextColorWhite, remoteViews, R.id.textDateDay, context), R.color.widgetTextColorWhite, remoteViews, R.id.textDateMonth, context).getColor(R.color.widgetTextColorWhite);
					break;
				case 1:
					textColorRes = R.color.widgetTextColorBlack;
					color = StringHelper.prepareColorResources(StringHelper.prepareColorResources(context.getResources(), R.color.widgetTextColorBlack, remoteViews, R.id.textDateDay, context), R.color.widgetTextColorBlack, remoteViews, R.id.textDateMonth, context).getColor(R.color.widgetTextColorBlack);
					break;
				case 2:
					textColorRes = R.color.widgetTextColorRed;
					color = StringHelper.prepareColorResources(StringHelper.prepareColorResources(context.getResources(), R.color.widgetTextColorRed, remoteViews, R.id.textDateDay, context), R.color.widgetTextColorRed, remoteViews, R.id.textDateMonth, context).getColor(R.color.widgetTextColorRed);
					break;
				case 3:
					textColorRes = R.color.widgetTextColorBlue;
					color = StringHelper.prepareColorResources(StringHelper.prepareColorResources(context.getResources(), R.color.widgetTextColorBlue, remoteViews, R.id.textDateDay, context), R.color.widgetTextColorBlue, remoteViews, R.id.textDateMonth, context).getColor(R.color.widgetTextColorBlue);
					break;
				case 4:
					textColorRes = R.color.widgetTextColorGreen;
					color = StringHelper.prepareColorResources(StringHelper.prepareColorResources(context.getResources(), R.color.widgetTextColorGreen, remoteViews, R.id.textDateDay, context), R.color.widgetTextColorGreen, remoteViews, R.id.textDateMonth, context).getColor(R.color.widgetTextColorGreen);
					break;
				case 5:
					textColorRes = R.color.widgetTextColorYellow;
					color = StringHelper.prepareColorResources(StringHelper.prepareColorResources(context.getResources(), R.color.widgetTextColorYellow, remoteViews, R.id.textDateDay, context), R.color.widgetTextColorYellow, remoteViews, R.id.textDateMonth, context).getColor(R.color.widgetTextColorYellow);
					break;
				case 6:
					// Case 6 colors the same two views through resolveColorPair and resolveColor
					// instead.
					color = StringHelper.resolveColorPair(context, R.color.widgetTextColorBrown, remoteViews, R.id.textDateDay, R.color.widgetTextColorBrown);
					color = StringHelper.resolveColor(remoteViews, R.id.textDateMonth, color, context, R.color.widgetTextColorBrown);
					break;
				default:
					// Any value outside 0 to 6 skips all text coloring, so the colors defined in
					// the chosen layout stay in place.
					themeKnown = false;
					break;
				}

				if (themeKnown) {
					// Each resolveColor call handles one more view. It takes the color returned by
					// the previous call plus textColorRes and returns the color for the next call,
					// so the calls must stay in this chained order.
					color = StringHelper.resolveColor(remoteViews, R.id.textDateDayName, color, context, textColorRes);
					color = StringHelper.resolveColor(remoteViews, R.id.textNextAlarm, color, context, textColorRes);

					color = StringHelper.resolveColor(remoteViews, R.id.textCity1, color, context, textColorRes);
					color = StringHelper.resolveColor(remoteViews, R.id.timeCity1, color, context, textColorRes);
					color = StringHelper.resolveColor(remoteViews, R.id.timeBehindAhead1, color, context, textColorRes);

					color = StringHelper.resolveColor(remoteViews, R.id.textCity2, color, context, textColorRes);
					color = StringHelper.resolveColor(remoteViews, R.id.timeCity2, color, context, textColorRes);
					color = StringHelper.resolveColor(remoteViews, R.id.timeBehindAhead2, color, context, textColorRes);

					color = StringHelper.resolveColor(remoteViews, R.id.textCity3, color, context, textColorRes);
					color = StringHelper.resolveColor(remoteViews, R.id.timeCity3, color, context, textColorRes);
					// The last view takes the chain's final color directly through setTextColor
					// rather than another resolveColor call.
					remoteViews.setTextColor(R.id.timeBehindAhead3, color);
				}
	
			    // AlarmSlots.endHour is read as a transparency percentage. For example, 30 gives
			    // 2.55 times 70, about 178.5, which truncates to alpha 178. A value of 100 gives
			    // 0, fully transparent. Values outside 0 to 100 give alphas outside 0 to 255.
			    int transparency = (int) ((255/100f) * (100 - AlarmSlots.endHour));
			    int getStartHourBackground = AlarmSlots.widgetBackgroundColor;
			    int backgroundColorPref = 0;
			    // Background colors cover widgetBackgroundColor 0 to 5, and any other value falls back to
			    // black.
			    switch(getStartHourBackground) {
			    case 0:
			    	backgroundColorPref = context.getResources().getColor(R.color.widgetColorBlack);		// Black
			    	break;
			    case 1:
			    	backgroundColorPref = context.getResources().getColor(R.color.widgetColorBlue);		// Blue
			    	break;
			    case 2:
			    	backgroundColorPref = context.getResources().getColor(R.color.widgetColorGreen);		// Green
			    	break;
			    case 3:
			    	backgroundColorPref = context.getResources().getColor(R.color.widgetColorRed);		// Red
			    	break;
			    case 4:
			    	backgroundColorPref = context.getResources().getColor(R.color.widgetColorBrown);		// Brown
			    	break;
			    case 5:
			    	backgroundColorPref = context.getResources().getColor(R.color.fullWhite);		// Full White
			    	break;
			    default:
			    	backgroundColorPref = context.getResources().getColor(R.color.widgetColorBlack);
			    	break;
			    }
			    
				// The divider always takes the text color, and the alarm icon is tinted as well
				// only while the alarm row is visible. For widgetTextColor outside 0 to 6 neither
				// is changed, so the layout defaults remain.
				if(!AlarmSlots.overrideUri.equals("")) {
					switch(AlarmSlots.widgetTextColor) {
					case 0:
						remoteViews.setInt(R.id.divider_bar, "setBackgroundColor", context.getResources().getColor(R.color.widgetTextColorWhite));
						StringHelper.setTintColor(context, R.color.widgetTextColorWhite, remoteViews, R.id.imageAlarm, "setColorFilter");
						break;
					case 1:
						remoteViews.setInt(R.id.divider_bar, "setBackgroundColor", context.getResources().getColor(R.color.widgetTextColorBlack));
						StringHelper.setTintColor(context, R.color.widgetTextColorBlack, remoteViews, R.id.imageAlarm, "setColorFilter");
						break;
					case 2:
						remoteViews.setInt(R.id.divider_bar, "setBackgroundColor", context.getResources().getColor(R.color.widgetTextColorRed));
						StringHelper.setTintColor(context, R.color.widgetTextColorRed, remoteViews, R.id.imageAlarm, "setColorFilter");
						break;
					case 3:
						remoteViews.setInt(R.id.divider_bar, "setBackgroundColor", context.getResources().getColor(R.color.widgetTextColorBlue));
						StringHelper.setTintColor(context, R.color.widgetTextColorBlue, remoteViews, R.id.imageAlarm, "setColorFilter");
						break;
					case 4:
						remoteViews.setInt(R.id.divider_bar, "setBackgroundColor", context.getResources().getColor(R.color.widgetTextColorGreen));
						StringHelper.setTintColor(context, R.color.widgetTextColorGreen, remoteViews, R.id.imageAlarm, "setColorFilter");
						break;
					case 5:
						remoteViews.setInt(R.id.divider_bar, "setBackgroundColor", context.getResources().getColor(R.color.widgetTextColorYellow));
						StringHelper.setTintColor(context, R.color.widgetTextColorYellow, remoteViews, R.id.imageAlarm, "setColorFilter");
						break;
					case 6:
						remoteViews.setInt(R.id.divider_bar, "setBackgroundColor", context.getResources().getColor(R.color.widgetTextColorBrown));
						StringHelper.setTintColor(context, R.color.widgetTextColorBrown, remoteViews, R.id.imageAlarm, "setColorFilter");
						break;
					}
				} else {
					switch(AlarmSlots.widgetTextColor) {
					case 0:
						remoteViews.setInt(R.id.divider_bar, "setBackgroundColor", context.getResources().getColor(R.color.widgetTextColorWhite));
						break;
					case 1:
						remoteViews.setInt(R.id.divider_bar, "setBackgroundColor", context.getResources().getColor(R.color.widgetTextColorBlack));
						break;
					case 2:
						remoteViews.setInt(R.id.divider_bar, "setBackgroundColor", context.getResources().getColor(R.color.widgetTextColorRed));
						break;
					case 3:
						remoteViews.setInt(R.id.divider_bar, "setBackgroundColor", context.getResources().getColor(R.color.widgetTextColorBlue));
						break;
					case 4:
						remoteViews.setInt(R.id.divider_bar, "setBackgroundColor", context.getResources().getColor(R.color.widgetTextColorGreen));
						break;
					case 5:
						remoteViews.setInt(R.id.divider_bar, "setBackgroundColor", context.getResources().getColor(R.color.widgetTextColorYellow));
						break;
					case 6:
						remoteViews.setInt(R.id.divider_bar, "setBackgroundColor", context.getResources().getColor(R.color.widgetTextColorBrown));
						break;
					}
				}

				// The background image is recolored with a color filter, then its alpha is set
				// from the transparency computed above.
				remoteViews.setInt(R.id.widget_background_image, "setColorFilter", backgroundColorPref);
				remoteViews.setInt(R.id.widget_background_image, "setImageAlpha", transparency);

				Intent mainIntent = new Intent(context, MainActivity.class);
				// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from outside an
				// Activity context.
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Using appWidgetId as the request code gives each instance its own PendingIntent,
				// so instances do not share one.
				remoteViews.setOnClickPendingIntent(R.id.widgetBackLayout, PendingIntent.getActivity(context, appWidgetId, mainIntent, PendingIntent.FLAG_IMMUTABLE));
		 
				// This call replaces the instance's whole view with this RemoteViews. Nothing
				// reaches the home screen before it, so every setter above must run first.
				appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
		}
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		// Runs when the last instance is removed. This method cancels nothing itself and leaves
		// stopping updates to WidgetAnalogClockSmall.stopClockUpdates.
		WidgetAnalogClockSmall.stopClockUpdates(context);
	}
}
