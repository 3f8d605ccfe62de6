/*
 * Builds the home-screen widget that shows the local date and time plus up to three world clocks,
 * each drawn as an analog clock bitmap with a city name and an offset label. onUpdate reads widget
 * and clock settings, reads three zone slots from the AlarmPrefs preferences, fills one
 * RemoteViews per widget id, applies the chosen text, divider and background colours, and pushes
 * the result to the AppWidgetManager. The two date formatters used for the world clocks are shared
 * by the three slots, so each slot sets its own zones before formatting. onEnabled schedules the
 * first refresh broadcast and, on API 23 and later, a periodic job, while onDisabled hands
 * teardown to a static helper.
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
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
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

public class WidgetWorldTime8 extends AppWidgetProvider {
	/**
	 * Set only in onEnabled; onUpdate and onDisabled in this class never read these fields.
	 */
	public AlarmManager alarmManager;
	public PendingIntent alarmIntent;

	/**
	 * Rebuilds every listed widget from scratch on each call, so no view state carries over from
	 * earlier updates; every field that a slot may hide is cleared explicitly when that slot is
	 * unused.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {



		// Each widget id gets its own RemoteViews, bitmaps and click PendingIntent; the settings
		// are read again on every pass of this loop.
		for (int appWidgetId : appWidgetIds) {

			// Create a Bitmap to create analog clock
			int clockHeight = 110;
			// Fixed drawing parameters handed unchanged to AnalogClockRenderer.createBitmap for
			// all three world clocks, so all clocks share one size and style.
			int clockWidth = 110;
			int dotThickness = 3;
			float clockBorderThickness = 1.5f;
			int hourThickness = 5;
			int minThickness = 15;
			boolean showNumbers = true;
			int clockFaceColor = Color.DKGRAY;
			// Empty padding and label strings go straight to the renderer for every clock.
			String timePadding = "";
			String clockLabel = "";
			String timeText = "";

			// Widget params
			final RemoteViews views;


			// Assigned in both branches of the AM/PM check below, 36 dip for 24-hour text and 24
			// dip for 12-hour text.
			int timeSize;
			// Only styleHr and styleMin feed the world clocks; the other patterns format the local
			// date and time.
			String styleTime = "HH:mm";
			String styleHr = "HH";
			String styleMin = "mm";
			String styleDay = "d";
			String styleMo = "LLLL yyyy";
			String styleDayName = "EEEE";

			// Called before any AlarmSlots field is read further down in this method.
			SettingsStore.loadWidgetSettings(context);
			SettingsStore.loadClockFormat(context);
			// Mode 0 is private mode; a missing TimeZoneCount reads as 0, which hides all three
			// world clock slots.
			SharedPreferences alarmSettings = context.getSharedPreferences("AlarmPrefs", 0);
			int timeZoneCount = alarmSettings.getInt("TimeZoneCount",0);
			// Slot z of each array holds the zone index, city and region for world clock z+1; only
			// indices 0 to 2 exist.
			int myTimeZoneNum [] = new int [3];
			String myCity [] = new String [3];
			String myRegion [] = new String [3];

			for (int z = 0; z < 3; z++) {

				// A missing key yields index 0, city "London" and region "Europe/London" for that
				// slot.
				myTimeZoneNum[z] = StringHelper.readIntPref(z, StringHelper.keyPrefix("TimeZoneIndex_"), alarmSettings, 0);
				myCity[z] = StringHelper.readStringPref (z, StringHelper.keyPrefix("TimeZoneCity_"), alarmSettings,"London");
				myRegion[z] = StringHelper.readStringPref (z, StringHelper.keyPrefix("TimeZoneRegion_"), alarmSettings,"Europe/London");
			}

			// Get the user chosen widget theme

			int themer = AlarmSlots.widgetTextColor;
			// Text colour choices 1 and 6 switch to the black layout; every other value, including
			// unknown ones, uses the default layout.
			if (themer == 1 || themer == 6) {
				views = new RemoteViews(context.getPackageName(),
						R.layout.widget_world_time8_black);
			} else {
				views = new RemoteViews(context.getPackageName(),
						R.layout.widget_world_time8);
			}

			// Get the display metrics
			DisplayMetrics displayMetrics = new DisplayMetrics();
			// The metrics are used only for the density check that picks the date and city text
			// size.
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			windowManager.getDefaultDisplay().getMetrics(displayMetrics);

			// Use a smaller text size on high density screens

            float dateTextSize = displayMetrics.densityDpi > 400 ? 14f : 16f;

			// The same size goes to the month, day name and all three city labels, but not to the
			// day number or the time.
			views.setTextViewTextSize(R.id.textDateMonth, TypedValue.COMPLEX_UNIT_DIP, dateTextSize);
			views.setTextViewTextSize(R.id.textDateDayName, TypedValue.COMPLEX_UNIT_DIP, dateTextSize);
			views.setTextViewTextSize(R.id.textCity1, TypedValue.COMPLEX_UNIT_DIP, dateTextSize);
			views.setTextViewTextSize(R.id.textCity2, TypedValue.COMPLEX_UNIT_DIP, dateTextSize);
			views.setTextViewTextSize(R.id.textCity3, TypedValue.COMPLEX_UNIT_DIP, dateTextSize);

			//create instance of Calendar
			final Calendar calendar = Calendar.getInstance();
			// Define the Date Calendar
			final SimpleDateFormat dateFormatHr = new SimpleDateFormat(styleTime);
			// Twelve-hour pattern, giving for example "2:05 PM" for 14:05.
			final SimpleDateFormat clockFormat = new SimpleDateFormat("h:mm a");
			// dateFormatHr24 and dateFormatMin are shared by all three slots; each slot branch
			// sets both zones before formatting, so reordering or skipping a setTimeZone call
			// would carry the previous slot's zone into the next clock.
			SimpleDateFormat dateFormatHr24 = new SimpleDateFormat(styleHr);
			final SimpleDateFormat dateFormatMin = new SimpleDateFormat(styleMin);                    // Minutes
			SimpleDateFormat dayFormat = new SimpleDateFormat(styleDay, Locale.getDefault());
			SimpleDateFormat monFormat = new SimpleDateFormat(styleMo, Locale.getDefault());
			SimpleDateFormat dayNameFormat = new SimpleDateFormat(styleDayName, Locale.getDefault());

			// Get the correct time format from settings
			if (!AlarmSlots.showAmPm) {
				// 24 Hour Date Formats
				timeText = dateFormatHr.format(calendar.getTime());
				// Example: at 14:05 the text is "14:05" at 36 dip.
				timeSize = 36;

			} else {
				// Example: at 14:05 the text is "2:05 PM", drawn smaller at 24 dip to fit the
				// longer string.
				timeText = clockFormat.format(calendar.getTime());
				// 12 Hour Date Format
				timeSize = 24;
			}


			// Set the text formatting for the Widget
			views.setTextViewTextSize(R.id.textTime, TypedValue.COMPLEX_UNIT_DIP, timeSize);

			// These formatters have no zone set, so the date parts follow the device default zone,
			// not any world clock slot.
			String dayText = dayFormat.format(calendar.getTime());
			String moText = monFormat.format(calendar.getTime());
			String dayNameText = dayNameFormat.format(calendar.getTime());


			// Set the text fields in the RemoteView object

			views.setTextViewText(R.id.textDateDay, dayText);
			views.setTextViewText(R.id.textDateMonth, moText);
			views.setTextViewText(R.id.textDateDayName, dayNameText);
			views.setTextViewText(R.id.textTime, timeText);



			// Zone IDs compared against the stored region and used as hour-only substitutes in the
			// 1125 branches.
			String buenosAires= "America/Argentina/Buenos_Aires";
			String caracas= "America/Caracas";
			String sanPaolo= "America/Sao_Paulo";
			String campoGrande= "America/Campo_Grande";


			// A slot is shown when the stored count reaches its position: a count of 2 shows slots
			// one and two and clears slot three.
			if (timeZoneCount >=1) {
				views.setViewVisibility(R.id.imageTZ1, View.VISIBLE);

				// With index 1125 the slot takes its zone, city and offset text from the stored
				// region and city strings instead of from AppState lookups by index.
				if (myTimeZoneNum [0] == 1125) {

					// Only the hour uses the substitute zone, the minutes and offset keep the stored region
					if (myRegion [0].equals(sanPaolo) && AppState.getUtcOffsetHours(sanPaolo) == -2){

						// Example: region America/Sao_Paulo with an offset of -2 hours formats the
						// hour in America/Argentina/Buenos_Aires, while the minutes below still
						// use America/Sao_Paulo.
						dateFormatHr24.setTimeZone(TimeZone.getTimeZone(buenosAires));

					} else {
						if (myRegion [0].equals(campoGrande) && AppState.getUtcOffsetHours(campoGrande) == -3){

							dateFormatHr24.setTimeZone(TimeZone.getTimeZone(caracas));

						} else {
							// Any region other than the two checked cases formats the hour in its
							// own zone.
							dateFormatHr24.setTimeZone(TimeZone.getTimeZone(myRegion[0]));
						}
					}

					// Set after the hour zone and before either format call, so both texts come
					// from the same calendar instant.
					dateFormatMin.setTimeZone(TimeZone.getTimeZone(myRegion[0]));
					// "HH" yields 00 to 23 and "mm" yields 00 to 59, which Integer.parseInt turns
					// into the hour and minute for the bitmap.
					String hourText = dateFormatHr24.format(calendar.getTime());

					String minuteText = dateFormatMin.format(calendar.getTime());

					// Update the widget test field
					views.setTextViewText(R.id.textCity1, myCity[0]);


					//Create the analog clock and add it to image view
					Bitmap bitmap = AnalogClockRenderer.createBitmap(Integer.parseInt(hourText), Integer.parseInt(minuteText), clockHeight, clockWidth, clockBorderThickness, dotThickness, showNumbers, hourThickness, minThickness, true, clockFaceColor, timePadding, clockLabel, appWidgetManager, context, appWidgetId);

					// The bitmap replaces the image on every update, so the clock face only moves
					// when onUpdate runs again.
					views.setImageViewBitmap(R.id.imageTZ1, bitmap);
					// The offset label is built from the region string here, while the indexed
					// branch builds it from the zone index.
					views.setTextViewText(R.id.timeBehindAhead1, AppState.describeRelativeOffset(context,myRegion[0]));



				} else {

					// Set the text field to the corresponding time zones
					dateFormatHr24.setTimeZone(TimeZone.getTimeZone(AppState.getZoneId(myTimeZoneNum[0])));
					// Both formatters use the zone ID that AppState maps from the stored index, so
					// hour and minute share one zone in this branch.
					dateFormatMin.setTimeZone(TimeZone.getTimeZone(AppState.getZoneId(myTimeZoneNum[0])));
					String hourText = dateFormatHr24.format(calendar.getTime());

					String minuteText = dateFormatMin.format(calendar.getTime());

					// Update the widget test field
					views.setTextViewText(R.id.textCity1, AppState.getCityName(context, myTimeZoneNum[0]));


					//Create the analog clock and add it to image view
					Bitmap bitmap = AnalogClockRenderer.createBitmap(Integer.parseInt(hourText), Integer.parseInt(minuteText), clockHeight, clockWidth, clockBorderThickness, dotThickness, showNumbers, hourThickness, minThickness, true, clockFaceColor, timePadding, clockLabel, appWidgetManager, context, appWidgetId);

					// Same rendering parameters as the 1125 branch; only the hour and minute
					// differ per slot.
					views.setImageViewBitmap(R.id.imageTZ1, bitmap);
					// Offset text looked up by the stored index rather than by region.
					views.setTextViewText(R.id.timeBehindAhead1,  AppState.describeOffset(context,myTimeZoneNum[0]));



				}
			} else {
				// An unused slot gets empty city and offset text and an invisible image, which
				// keeps its layout space.
				views.setTextViewText(R.id.textCity1, "");
				views.setViewVisibility(R.id.imageTZ1, View.INVISIBLE);
				views.setTextViewText(R.id.timeBehindAhead1, "");
			}
			// Second slot, same rules as the first but reading index 1 of the arrays and the ...2
			// view ids.
			if (timeZoneCount >=2) {
				views.setViewVisibility(R.id.imageTZ2, View.VISIBLE);

				// Index 1125 again selects the region-based path for this slot.
				if (myTimeZoneNum [1] == 1125){

					if (myRegion [1].equals(sanPaolo) && AppState.getUtcOffsetHours(sanPaolo) == -2){

						dateFormatHr24.setTimeZone(TimeZone.getTimeZone(buenosAires));
					}
					else {
						if (myRegion [1].equals(campoGrande) && AppState.getUtcOffsetHours(campoGrande) == -3){
							dateFormatHr24.setTimeZone(TimeZone.getTimeZone(caracas));
						}

						else {
							dateFormatHr24.setTimeZone(TimeZone.getTimeZone(myRegion[1]));
						}
					}


					// The minute zone resets here, overwriting whatever zone slot one left in the
					// shared formatter.
					dateFormatMin.setTimeZone(TimeZone.getTimeZone(myRegion[1]));
					String hourText = dateFormatHr24.format(calendar.getTime());

					String minuteText = dateFormatMin.format(calendar.getTime());

					// Update the widget test field
					views.setTextViewText(R.id.textCity2, myCity[1]);


					//Create the analog clock and add it to image view
					Bitmap bitmap = AnalogClockRenderer.createBitmap(Integer.parseInt(hourText), Integer.parseInt(minuteText), clockHeight, clockWidth, clockBorderThickness, dotThickness, showNumbers, hourThickness, minThickness, true, clockFaceColor, timePadding, clockLabel, appWidgetManager, context, appWidgetId);

					views.setImageViewBitmap(R.id.imageTZ2, bitmap);
					// Offset label for slot two, built from its stored region string.
					views.setTextViewText(R.id.timeBehindAhead2, AppState.describeRelativeOffset(context,myRegion[1]));



				} else {

					// Set the text field to the corresponding time zones
					dateFormatHr24.setTimeZone(TimeZone.getTimeZone(AppState.getZoneId(myTimeZoneNum[1])));
					dateFormatMin.setTimeZone(TimeZone.getTimeZone(AppState.getZoneId(myTimeZoneNum[1])));
					String hourText = dateFormatHr24.format(calendar.getTime());

					String minuteText = dateFormatMin.format(calendar.getTime());

					// Update the widget test field
					views.setTextViewText(R.id.textCity2, AppState.getCityName(context, myTimeZoneNum[1]));




					//Create the analog clock and add it to image view
					Bitmap bitmap = AnalogClockRenderer.createBitmap(Integer.parseInt(hourText), Integer.parseInt(minuteText), clockHeight, clockWidth, clockBorderThickness, dotThickness, showNumbers, hourThickness, minThickness, true, clockFaceColor, timePadding, clockLabel, appWidgetManager, context, appWidgetId);

					views.setImageViewBitmap(R.id.imageTZ2, bitmap);
					// Offset label for slot two, looked up by its stored index.
					views.setTextViewText(R.id.timeBehindAhead2,  AppState.describeOffset(context,myTimeZoneNum[1]));


				}
			} else {
				views.setTextViewText(R.id.textCity2, "");
				views.setViewVisibility(R.id.imageTZ2, View.INVISIBLE);
				views.setTextViewText(R.id.timeBehindAhead2, "");
			}
			// Third slot, shown only when the stored count is 3 or more.
			if (timeZoneCount >=3) {
				views.setViewVisibility(R.id.imageTZ3, View.VISIBLE);

				// Region-based path for slot three when its index is 1125.
				if (myTimeZoneNum [2] == 1125) {




					if (myRegion [2].equals(sanPaolo) && AppState.getUtcOffsetHours(sanPaolo) == -2){

						dateFormatHr24.setTimeZone(TimeZone.getTimeZone(buenosAires));
					}
					else {
						if (myRegion [2].equals(campoGrande) && AppState.getUtcOffsetHours(campoGrande) == -3){
							dateFormatHr24.setTimeZone(TimeZone.getTimeZone(caracas));
						}

						else {
							dateFormatHr24.setTimeZone(TimeZone.getTimeZone(myRegion[2]));
						}
					}


					// Resets the shared minute formatter to slot three's region before formatting.
					dateFormatMin.setTimeZone(TimeZone.getTimeZone(myRegion[2]));
					String hourText = dateFormatHr24.format(calendar.getTime());

					String minuteText = dateFormatMin.format(calendar.getTime());

					// Update the widget test field
					views.setTextViewText(R.id.textCity3, myCity[2]);



					//Create the analog clock and add it to image view
					Bitmap bitmap = AnalogClockRenderer.createBitmap(Integer.parseInt(hourText), Integer.parseInt(minuteText), clockHeight, clockWidth, clockBorderThickness, dotThickness, showNumbers, hourThickness, minThickness, true, clockFaceColor, timePadding, clockLabel, appWidgetManager, context, appWidgetId);

					views.setImageViewBitmap(R.id.imageTZ3, bitmap);
					views.setTextViewText(R.id.timeBehindAhead3, AppState.describeRelativeOffset(context,myRegion[2]));


				} else {

					// Set the text field to the corresponding time zones
					dateFormatHr24.setTimeZone(TimeZone.getTimeZone(AppState.getZoneId(myTimeZoneNum[2])));
					// Indexed path: both shared formatters are reset to the zone AppState maps
					// from slot three's index.
					dateFormatMin.setTimeZone(TimeZone.getTimeZone(AppState.getZoneId(myTimeZoneNum[2])));
					String hourText = dateFormatHr24.format(calendar.getTime());

					String minuteText = dateFormatMin.format(calendar.getTime());

					// Update the widget test field
					views.setTextViewText(R.id.textCity3, AppState.getCityName(context, myTimeZoneNum[2]));



					//Create the analog clock and add it to image view
					Bitmap bitmap = AnalogClockRenderer.createBitmap(Integer.parseInt(hourText), Integer.parseInt(minuteText), clockHeight, clockWidth, clockBorderThickness, dotThickness, showNumbers, hourThickness, minThickness, true, clockFaceColor, timePadding, clockLabel, appWidgetManager, context, appWidgetId);

					views.setImageViewBitmap(R.id.imageTZ3, bitmap);

					views.setTextViewText(R.id.timeBehindAhead3,  AppState.describeOffset(context,myTimeZoneNum[2]));


				}
			} else {
				// Clears slot three when fewer than three zones are stored.
				views.setTextViewText(R.id.textCity3, "");
				views.setViewVisibility(R.id.imageTZ3, View.INVISIBLE);
				views.setTextViewText(R.id.timeBehindAhead3, "");
			}

			// Set the views text colour
			switch (AlarmSlots.widgetTextColor) {
				// Values 0 to 6 each recolour all ten text views with one colour; any other value
				// matches no case and leaves the colours from the layout.
				case 6:
					views.setTextColor(R.id.textDateDay, context.getResources().getColor(R.color.widgetTextColorBrown));
					views.setTextColor(R.id.textDateMonth, context.getResources().getColor(R.color.widgetTextColorBrown));
					views.setTextColor(R.id.textDateDayName, context.getResources().getColor(R.color.widgetTextColorBrown));
					views.setTextColor(R.id.textTime, context.getResources().getColor(R.color.widgetTextColorBrown));
					views.setTextColor(R.id.textCity1, context.getResources().getColor(R.color.widgetTextColorBrown));
					views.setTextColor(R.id.timeBehindAhead1, context.getResources().getColor(R.color.widgetTextColorBrown));
					views.setTextColor(R.id.textCity2, context.getResources().getColor(R.color.widgetTextColorBrown));
					views.setTextColor(R.id.timeBehindAhead2, context.getResources().getColor(R.color.widgetTextColorBrown));
					views.setTextColor(R.id.textCity3, context.getResources().getColor(R.color.widgetTextColorBrown));
					views.setTextColor(R.id.timeBehindAhead3, context.getResources().getColor(R.color.widgetTextColorBrown));
					break;

				case 1:
					views.setTextColor(R.id.textDateDay, context.getResources().getColor(R.color.widgetTextColorBlack));
					views.setTextColor(R.id.textDateMonth, context.getResources().getColor(R.color.widgetTextColorBlack));
					views.setTextColor(R.id.textDateDayName, context.getResources().getColor(R.color.widgetTextColorBlack));
					views.setTextColor(R.id.textTime, context.getResources().getColor(R.color.widgetTextColorBlack));
					views.setTextColor(R.id.textCity1, context.getResources().getColor(R.color.widgetTextColorBlack));
					views.setTextColor(R.id.timeBehindAhead1, context.getResources().getColor(R.color.widgetTextColorBlack));
					views.setTextColor(R.id.textCity2, context.getResources().getColor(R.color.widgetTextColorBlack));
					views.setTextColor(R.id.timeBehindAhead2, context.getResources().getColor(R.color.widgetTextColorBlack));
					views.setTextColor(R.id.textCity3, context.getResources().getColor(R.color.widgetTextColorBlack));
					views.setTextColor(R.id.timeBehindAhead3, context.getResources().getColor(R.color.widgetTextColorBlack));
					break;

                case 2:
                    views.setTextColor(R.id.textDateDay, context.getResources().getColor(R.color.widgetTextColorRed));
                    views.setTextColor(R.id.textDateMonth, context.getResources().getColor(R.color.widgetTextColorRed));
                    views.setTextColor(R.id.textDateDayName, context.getResources().getColor(R.color.widgetTextColorRed));
                    views.setTextColor(R.id.textTime, context.getResources().getColor(R.color.widgetTextColorRed));
                    views.setTextColor(R.id.textCity1, context.getResources().getColor(R.color.widgetTextColorRed));
                    views.setTextColor(R.id.timeBehindAhead1, context.getResources().getColor(R.color.widgetTextColorRed));
                    views.setTextColor(R.id.textCity2, context.getResources().getColor(R.color.widgetTextColorRed));
                    views.setTextColor(R.id.timeBehindAhead2, context.getResources().getColor(R.color.widgetTextColorRed));
                    views.setTextColor(R.id.textCity3, context.getResources().getColor(R.color.widgetTextColorRed));
                    views.setTextColor(R.id.timeBehindAhead3, context.getResources().getColor(R.color.widgetTextColorRed));
                    break;
                case 3:
                    views.setTextColor(R.id.textDateDay, context.getResources().getColor(R.color.widgetTextColorBlue));
                    views.setTextColor(R.id.textDateMonth, context.getResources().getColor(R.color.widgetTextColorBlue));
                    views.setTextColor(R.id.textDateDayName, context.getResources().getColor(R.color.widgetTextColorBlue));
                    views.setTextColor(R.id.textTime, context.getResources().getColor(R.color.widgetTextColorBlue));
                    views.setTextColor(R.id.textCity1, context.getResources().getColor(R.color.widgetTextColorBlue));
                    views.setTextColor(R.id.timeBehindAhead1, context.getResources().getColor(R.color.widgetTextColorBlue));
                    views.setTextColor(R.id.textCity2, context.getResources().getColor(R.color.widgetTextColorBlue));
                    views.setTextColor(R.id.timeBehindAhead2, context.getResources().getColor(R.color.widgetTextColorBlue));
                    views.setTextColor(R.id.textCity3, context.getResources().getColor(R.color.widgetTextColorBlue));
                    views.setTextColor(R.id.timeBehindAhead3, context.getResources().getColor(R.color.widgetTextColorBlue));
                    break;
                case 4:
                    views.setTextColor(R.id.textDateDay, context.getResources().getColor(R.color.widgetTextColorGreen));
                    views.setTextColor(R.id.textDateMonth, context.getResources().getColor(R.color.widgetTextColorGreen));
                    views.setTextColor(R.id.textDateDayName, context.getResources().getColor(R.color.widgetTextColorGreen));
                    views.setTextColor(R.id.textTime, context.getResources().getColor(R.color.widgetTextColorGreen));
                    views.setTextColor(R.id.textCity1, context.getResources().getColor(R.color.widgetTextColorGreen));
                    views.setTextColor(R.id.timeBehindAhead1, context.getResources().getColor(R.color.widgetTextColorGreen));
                    views.setTextColor(R.id.textCity2, context.getResources().getColor(R.color.widgetTextColorGreen));
                    views.setTextColor(R.id.timeBehindAhead2, context.getResources().getColor(R.color.widgetTextColorGreen));
                    views.setTextColor(R.id.textCity3, context.getResources().getColor(R.color.widgetTextColorGreen));
                    views.setTextColor(R.id.timeBehindAhead3, context.getResources().getColor(R.color.widgetTextColorGreen));
                    break;
                case 5:
                    views.setTextColor(R.id.textDateDay, context.getResources().getColor(R.color.widgetTextColorYellow));
                    views.setTextColor(R.id.textDateMonth, context.getResources().getColor(R.color.widgetTextColorYellow));
                    views.setTextColor(R.id.textDateDayName, context.getResources().getColor(R.color.widgetTextColorYellow));
                    views.setTextColor(R.id.textTime, context.getResources().getColor(R.color.widgetTextColorYellow));
                    views.setTextColor(R.id.textCity1, context.getResources().getColor(R.color.widgetTextColorYellow));
                    views.setTextColor(R.id.timeBehindAhead1, context.getResources().getColor(R.color.widgetTextColorYellow));
                    views.setTextColor(R.id.textCity2, context.getResources().getColor(R.color.widgetTextColorYellow));
                    views.setTextColor(R.id.timeBehindAhead2, context.getResources().getColor(R.color.widgetTextColorYellow));
                    views.setTextColor(R.id.textCity3, context.getResources().getColor(R.color.widgetTextColorYellow));
                    views.setTextColor(R.id.timeBehindAhead3, context.getResources().getColor(R.color.widgetTextColorYellow));
                    break;
                case 0:
                    views.setTextColor(R.id.textDateDay, context.getResources().getColor(R.color.widgetTextColorWhite));
                    views.setTextColor(R.id.textDateMonth, context.getResources().getColor(R.color.widgetTextColorWhite));
                    views.setTextColor(R.id.textDateDayName, context.getResources().getColor(R.color.widgetTextColorWhite));
                    views.setTextColor(R.id.textTime, context.getResources().getColor(R.color.widgetTextColorWhite));
                    views.setTextColor(R.id.textCity1, context.getResources().getColor(R.color.widgetTextColorWhite));
                    views.setTextColor(R.id.timeBehindAhead1, context.getResources().getColor(R.color.widgetTextColorWhite));
                    views.setTextColor(R.id.textCity2, context.getResources().getColor(R.color.widgetTextColorWhite));
                    views.setTextColor(R.id.timeBehindAhead2, context.getResources().getColor(R.color.widgetTextColorWhite));
                    views.setTextColor(R.id.textCity3, context.getResources().getColor(R.color.widgetTextColorWhite));
                    views.setTextColor(R.id.timeBehindAhead3, context.getResources().getColor(R.color.widgetTextColorWhite));
                    break;

			}

			// Opacity setting in percent converted to an alpha value
			int valueTransparency = (int) ((100 - AlarmSlots.endHour) * 2.55f);

            // Values outside 0 to 5 fall to the default case, so an unknown background choice
            // still paints black.
            int widgetColor;
            switch (AlarmSlots.widgetBackgroundColor) {
                case 0:
                default:
                    widgetColor = context.getResources().getColor(R.color.widgetColorBlack);
                    break;
                case 1:
                    widgetColor = context.getResources().getColor(R.color.widgetColorBlue);
                    break;
                case 2:
                    widgetColor = context.getResources().getColor(R.color.widgetColorGreen);
                    break;
                case 3:
                    widgetColor = context.getResources().getColor(R.color.widgetColorRed);
                    break;
                case 4:
                    widgetColor = context.getResources().getColor(R.color.widgetColorBrown);
                    break;
                case 5:
                    widgetColor = context.getResources().getColor(R.color.fullWhite);
                    break;
            }

            // Bar and divider follow the text colour choice, not the background choice; values
            // outside 0 to 6 leave them as the layout defines them.
            switch (AlarmSlots.widgetTextColor) {
                case 0:
                    views.setInt(R.id.widget_horizontal_white_bar, "setBackgroundColor", context.getResources().getColor(R.color.widgetTextColorWhite));
                    // The colour is passed as a resource id here, while the bar above receives the
                    // already resolved colour value.
                    StringHelper.setDividerColor(context, R.color.widgetTextColorWhite, views, R.id.divider_grey, "setBackgroundColor");
                    break;
                case 1:
                    views.setInt(R.id.widget_horizontal_white_bar, "setBackgroundColor", context.getResources().getColor(R.color.widgetTextColorBlack));
                    StringHelper.setDividerColor(context, R.color.widgetTextColorBlack, views, R.id.divider_grey, "setBackgroundColor");

                    break;
                case 2:
                    views.setInt(R.id.widget_horizontal_white_bar, "setBackgroundColor", context.getResources().getColor(R.color.widgetTextColorRed));
                    StringHelper.setDividerColor(context, R.color.widgetTextColorRed, views, R.id.divider_grey, "setBackgroundColor");
                    break;
                case 3:
                    views.setInt(R.id.widget_horizontal_white_bar, "setBackgroundColor", context.getResources().getColor(R.color.widgetTextColorBlue));
                    StringHelper.setDividerColor(context, R.color.widgetTextColorBlue, views, R.id.divider_grey, "setBackgroundColor");
                    break;
                case 4:
                    views.setInt(R.id.widget_horizontal_white_bar, "setBackgroundColor", context.getResources().getColor(R.color.widgetTextColorGreen));
                    StringHelper.setDividerColor(context, R.color.widgetTextColorGreen, views, R.id.divider_grey, "setBackgroundColor");
                    break;
                case 5:
                    views.setInt(R.id.widget_horizontal_white_bar, "setBackgroundColor", context.getResources().getColor(R.color.widgetTextColorYellow));
                    StringHelper.setDividerColor(context, R.color.widgetTextColorYellow, views, R.id.divider_grey, "setBackgroundColor");
                    break;
                case 6:
                    views.setInt(R.id.widget_horizontal_white_bar, "setBackgroundColor", context.getResources().getColor(R.color.widgetTextColorBrown));
                    StringHelper.setDividerColor(context, R.color.widgetTextColorBrown, views, R.id.divider_grey, "setBackgroundColor");
                    break;
            }
            // The tint is applied to the background image, so the layout's image keeps its shape
            // but takes the chosen colour.
            views.setInt(R.id.widget_background_image, "setColorFilter",  widgetColor);
            // Example: an opacity setting of 20 gives (100 - 20) * 2.55 = 204 after truncation,
            // and 0 gives 255, fully opaque.
            views.setInt(R.id.widget_background_image, "setImageAlpha", valueTransparency);


            // When user clicks the widget, launch the app
            Intent intent = new Intent(context, MainActivity.class);
            // NEW_TASK is required because the activity starts from outside an activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Using the widget id as request code gives each widget instance its own PendingIntent
            // instead of one shared by all widgets.
            PendingIntent pendingIntent = PendingIntent.getActivity(context,
                    appWidgetId, intent, PendingIntent.FLAG_IMMUTABLE);
            // The click target is the outer layout, so a tap anywhere on the widget opens
            // MainActivity.
            views.setOnClickPendingIntent(R.id.widgetBackLayout, pendingIntent);



			// Instruct the widget manager to update the widget
			appWidgetManager.updateAppWidget(appWidgetId, views);
		}
	}

	/**
	 * Cancels the minute alarm and the refresh job once no clock widget is left.
	 */
	@Override
	public void onDisabled(Context context) {
		// Receiver instances are created per broadcast, so the fields set in onEnabled are not
		// available here; teardown goes through the static helper instead.
		WidgetAnalogClockSmall.stopClockUpdates(context);
	}

	/**
	 * Runs when the first widget of this provider is placed and starts the refresh cycle that
	 * later updates depend on.
	 */
	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);

		alarmManager = (AlarmManager) context.getSystemService(
				Context.ALARM_SERVICE);

		// Set the alarm here.
		Intent intent = new Intent(context, CustomReceiver.class);
		// Request code 603 with CustomReceiver as target identifies this broadcast; a matching
		// request code and intent is needed to find or cancel it later.
		alarmIntent = PendingIntent.getBroadcast(context, 603, intent, PendingIntent.FLAG_IMMUTABLE);

		// First update one minute from now, at second 5
		final Calendar calendar = Calendar.getInstance();
		// Starts from the current time so the next minute boundary can be computed.
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.add(Calendar.MINUTE, 1);
		// Example: at 10:30:42 the first alarm is set for 10:31:05; the milliseconds are left as
		// they were.
		calendar.set(Calendar.SECOND, 5);

		int currentVersion = Build.VERSION.SDK_INT;
		// Before API 23 a plain exact RTC alarm is set; RTC does not wake the device, so the
		// broadcast waits until it is awake.
		if (currentVersion < Build.VERSION_CODES.M) {
			alarmManager.setExact(AlarmManager.RTC, calendar.getTimeInMillis(),alarmIntent);
		} else if (currentVersion >= Build.VERSION_CODES.M) {

			// On API 23 and later nothing is scheduled when this check fails, neither the alarm
			// nor the job.
			boolean canScheduleExact  = AppUtils.canScheduleExact(context);
			if (canScheduleExact) {
				alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC, calendar.getTimeInMillis(), alarmIntent);
				// Job id 100 identifies the job; scheduling again with the same id replaces the
				// earlier job.
				JobInfo.Builder builder = new JobInfo.Builder( 100 , new ComponentName( context , MyJobScheduler. class ));
				// Runs every 60000 ms, needs no network, and is kept across reboots.
				builder.setPeriodic(60000)
						.setRequiredNetworkType( JobInfo.NETWORK_TYPE_NONE )
						.setPersisted(true);
				JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context. JOB_SCHEDULER_SERVICE);
				jobScheduler.schedule(builder.build());
			}

		}


	}
}
