/*
 * Runs a full-screen clock as an Android dream, combining digital text, analog hands, the date, an
 * alarm label and battery status. When the dream starts, onDreamingStarted loads saved settings
 * into the shared static AlarmSlots state, sets the layout and binds every view. It then draws the
 * first frame through applyTheme, updateHands and updateClockText. After that, a minute-tick
 * receiver recolours the views and shifts the text block up and down in a four-step cycle, while
 * an optional one-second Handler loop redraws the seconds text or second hand; each view is
 * redrawn by only one of these two sources. A battery receiver updates the charging icon and level
 * text, and onDreamingStopped unregisters both receivers, cancels the loop and clears the dreaming
 * flag.
 */
package com.valrorix.clock.timer.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Handler;
import android.service.dreams.DreamService;
import android.util.TypedValue;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.clock.ui.AlarmSlots;
import app.clock.ui.AppState;
import app.clock.ui.ClockBitmapFactory;
import app.clock.ui.SettingsStore;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DayDreamService extends DreamService {

	/**
	 * These view fields are null until onDreamingStarted binds them after setContentView.
	 * applyTheme, updateHands, updateClockText and both receivers write to them, so none of those
	 * may run before that binding.
	 */
	public ImageView clockView;
	public TextView clockText;
	public TextView secondsText;
	public TextView dateText;
	public TextView alarmText;
	public TextView batteryLevelText;
	public TextView ampmText;
	public ImageView batteryChargingIcon;
	public ImageView missedCallIcon;
	public ImageView missedMessageIcon;
	public ImageView hourHand;
	public ImageView minuteHand;
	public ImageView secondHand;
	public ImageView backgroundImage;
	public ImageView alarmIcon;
	public ImageView notificationIcon1;
	public ImageView notificationIcon2;
	public ImageView notificationIcon3;
	public ImageView notificationIcon4;
	public ImageView notificationIconLast;
	/**
	 * handler and tickRunnable stay null unless onDreamingStarted finds the second hand or the
	 * seconds text enabled; that is why onDreamingStopped checks handler for null.
	 */
	public Handler handler;
	public Runnable tickRunnable;
	/**
	 * Holds a Surface.ROTATION_* value read once in onDreamingStarted. updateClockText picks
	 * landscape or portrait text sizes from it, and it is not refreshed if the display turns
	 * during the dream.
	 */
	public int rotation;

	public static final int defaultIndex;

	static {
		defaultIndex = 0;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

    /**
     * Converts dp to pixels with applyDimension unit 1 and this service's display metrics. The
     * (int) cast truncates, so a result of 12.75 px becomes 12. The service is passed in
     * explicitly to reach its resources from a static method.
     */
    public static int dpToPx(DayDreamService dayDreamService, int dp) {
        return (int) TypedValue.applyDimension(1, dp, dayDreamService.getResources().getDisplayMetrics());
    }

    /**
     * Registered for the battery-changed broadcast in onDreamingStarted. Because that broadcast is
     * sticky, this receiver runs with the current battery state right after registration, so the
     * views must already be bound.
     */
    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            // The level is shown as received, with no scaling by the battery scale extra: 57
            // becomes "57%", and a missing extra shows "0%".
            int level = intent.getIntExtra("level", 0);
            int status = intent.getIntExtra("status", -1);
            // Only status 2 counts as charging. Any other status, including the -1 default used
            // when the extra is absent, hides the charging icon.
            boolean charging = true;
            if (status != 2) {
                charging = false;
            }
            // The percentage text is written only when isMenuPinned is set, which is the same
            // condition under which onDreamingStarted shows batteryLevelText. The charging icon is
            // updated in every case.
            if (AlarmSlots.isMenuPinned) {
                DayDreamService.this.batteryLevelText.setText(String.valueOf(level) + "%");
            }
            if (charging) {
                DayDreamService.this.batteryChargingIcon.setVisibility(View.VISIBLE);
            } else {
                DayDreamService.this.batteryChargingIcon.setVisibility(View.GONE);
            }
        }
    };
    private final BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
        }
    };
    /**
     * Runs each minute on the system time tick while it is registered. It recolours and re-applies
     * fonts every minute, then redraws only what the one-second loop is not redrawing: the text
     * when the seconds text is off, and the hands when the second hand is off.
     */
    public BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // compareTo returning 0 means the strings are equal, so any other action does nothing.
            if (intent.getAction().compareTo("android.intent.action.TIME_TICK") == 0) {
                applyTheme();
                if (!AlarmSlots.menuItemEnabled[1]) {
                    updateClockText();
                }
                if (!AlarmSlots.menuItemEnabled[0]) {
                    updateHands();
                }
                // The notification icons are forced hidden every minute, as onDreamingStarted does
                // at startup.
                notificationIcon1.setVisibility(View.GONE);
                notificationIcon2.setVisibility(View.GONE);
                notificationIcon3.setVisibility(View.GONE);
                notificationIcon4.setVisibility(View.GONE);
                notificationIconLast.setVisibility(View.GONE);
                // gridSpacing is a static counter shared through AlarmSlots that advances by 5
                // each minute and wraps at 20, giving four steps. Starting from 0, the steps are
                // +5dp, -5dp, +10dp and -10dp, so the cumulative shift runs +5, 0, +10, 0 dp and
                // returns to the start every fourth minute.
                if (AlarmSlots.isGridEnabled) {
                    // Move the clock views by a step that cycles through four positions
                    int pixelStep;
                    // Each case tests a range, not an exact value, so a counter of 3 still steps
                    // +5dp. Any value outside 0 to 19 moves nothing that minute.
                    if (AlarmSlots.gridSpacing >= 0 && AlarmSlots.gridSpacing < 5) {
                        pixelStep = dpToPx(DayDreamService.this, 5);
                    } else if (AlarmSlots.gridSpacing >= 5 && AlarmSlots.gridSpacing < 10) {
                        pixelStep = -dpToPx(DayDreamService.this, 5);
                    } else if (AlarmSlots.gridSpacing >= 10 && AlarmSlots.gridSpacing < 15) {
                        pixelStep = dpToPx(DayDreamService.this, 10);
                    } else if (AlarmSlots.gridSpacing >= 15 && AlarmSlots.gridSpacing < 20) {
                        pixelStep = -dpToPx(DayDreamService.this, 10);
                    } else {
                        pixelStep = 0;
                    }
                    float y = pixelStep;
                    // Each step is added to the view's current Y, so offsets accumulate across
                    // minutes. The four steps sum to zero, which keeps the total drift within 0 to
                    // +10dp. All seven views move by the same amount, so their positions relative
                    // to each other are kept.
                    clockView.setY(clockView.getY() + y);
                    clockText.setY(clockText.getY() + y);
                    dateText.setY(dateText.getY() + y);
                    alarmText.setY(alarmText.getY() + y);
                    alarmIcon.setY(alarmIcon.getY() + y);
                    ampmText.setY(ampmText.getY() + y);
                    secondsText.setY(secondsText.getY() + y);
                    // Once the counter reaches 20 or more it wraps to 0, so the next minute starts
                    // the regular cycle again.
                    AlarmSlots.gridSpacing += 5;
                    if (AlarmSlots.gridSpacing >= 20) {
                        AlarmSlots.gridSpacing = 0;
                    }
                }
            }
        }
    };

    /**
     * Returns a new bitmap of the resource image rotated for the current second, decoding the
     * resource on every call. The angle is the Calendar field 13 value times 6, minus 90. So 15
     * gives 0°, 0 gives −90° and 45 gives 180°, which means an image drawn pointing right points
     * up at 0. Width and height are swapped, and the pivot uses half the height on both axes,
     * which is the centre when the image is square.
     */
    public final Bitmap rotateBySeconds(int resId) {
        Calendar instance = Calendar.getInstance();
        Bitmap decodeResource = BitmapFactory.decodeResource(getResources(), resId);
        Bitmap createBitmap = Bitmap.createBitmap(decodeResource.getHeight(), decodeResource.getWidth(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.textFullBlack));
        Canvas canvas = new Canvas(createBitmap);
        canvas.rotate((((float) instance.get(13)) * 6.0f) - 90.0f, (float) (decodeResource.getHeight() / 2), (float) (decodeResource.getHeight() / 2));
        canvas.drawBitmap(decodeResource, 0.0f, 0.0f, paint);
        return createBitmap;
    }

    public final void updateClockText() {
    	
        String hours5;
        String am_pm;
        
        Calendar cal = Calendar.getInstance();
        // Time, AM/PM and seconds are all formatted from the single captured cal instant, so they
        // cannot disagree across a minute boundary. The date string comes from AppState.
        String dateCurrent = AppState.getLocalizedDate();
        // Both formats use the default locale. "h:mm" has no leading zero (9:05), while "HH:mm"
        // pads the hour (09:05) and runs to 23.
        SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm");
        SimpleDateFormat timeFormat24 = new SimpleDateFormat("HH:mm");
        SimpleDateFormat AM_PM = new SimpleDateFormat("a");
        SimpleDateFormat sec = new SimpleDateFormat("ss");
        
        am_pm = AM_PM.format(cal.getTime());
        String second = sec.format(cal.getTime());
    	
        hours5 = timeFormat.format(cal.getTime());
        String hours241 = timeFormat24.format(cal.getTime());
    	dateText.setText(dateCurrent);
        // 12-hour (true) or 24 hour (false) clock
        if (AlarmSlots.showAmPm) {
        	clockText.setText(hours5);
            ampmText.setVisibility(View.VISIBLE);
            ampmText.setText(am_pm);
        } else {
        	clockText.setText(hours241);
            ampmText.setVisibility(View.INVISIBLE);
        }

        // When off, the seconds text is INVISIBLE rather than GONE, so it keeps its layout space.
        if (AlarmSlots.menuItemEnabled[1]) {
        	secondsText.setVisibility(View.VISIBLE);
        	secondsText.setText(second);
        } else {
        	secondsText.setVisibility(View.INVISIBLE);
        }

        // This second pass sets the final text and AM/PM visibility, then the sizes. nightEndHour
        // 0, 1 and 2 pick the normal, medium and large sizes; any other value leaves the previous
        // sizes in place. For 24-hour time the AM/PM view therefore ends GONE, not INVISIBLE.
        if (AlarmSlots.showAmPm) {
        	clockText.setText(hours5);
            ampmText.setVisibility(View.VISIBLE);
            // Landscape (90 and 270) and portrait (0, 180, and any other value through default)
            // have separate size tables. Only the large landscape size also depends on direction.
            switch (rotation) {
                case Surface.ROTATION_90:
                case Surface.ROTATION_270:
                    switch (AlarmSlots.nightEndHour) {
                        case 0:
                            // Normal
                        	clockText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 70);
                            ampmText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                            dateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                            alarmText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
                            break;
                        case 1:
                            // Medium
                        	clockText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 84);
                            ampmText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
                            dateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
                            alarmText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                            break;
                        case 2:
                            // Large
                            if (AlarmSlots.direction == 0) {
                            	clockText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 155);
                                ampmText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 42);
                                dateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 42);
                                alarmText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 37);
                            } else {
                            	clockText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 96);
                                ampmText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
                                dateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
                                alarmText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                            }
                            break;
                    }
                    break;
                case Surface.ROTATION_0:
                case Surface.ROTATION_180:
                default:
                    switch (AlarmSlots.nightEndHour) {
                        case 0:
                            // Normal
                        	clockText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 70);
                            ampmText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                            dateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                            alarmText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
                            break;
                        case 1:
                            // Medium
                        	clockText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 84);
                            ampmText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
                            dateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
                            alarmText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                            break;
                        case 2:
                            // Large
                        	clockText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 92);
                            ampmText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
                            dateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
                            alarmText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27);
                            break;
                    }
                    break;

                }


            }else {
                // 24-hour format
            	clockText.setText(hours241);
                ampmText.setVisibility(View.GONE);
                switch (rotation) {
                    case Surface.ROTATION_90:
                    case Surface.ROTATION_270:
                        switch (AlarmSlots.nightEndHour) {
                            case 0:
                                // Normal
                            	clockText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 72);
                                ampmText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                                dateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                                alarmText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
                                break;
                            case 1:
                                // Medium
                            	clockText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 84);
                                ampmText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
                                dateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
                                alarmText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                                break;
                            case 2:
                                // Large
                                if (AlarmSlots.direction == 0) {
                                	clockText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 165);
                                    ampmText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50);
                                    dateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 42);
                                    alarmText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 37);
                                } else {
                                	clockText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 92);
                                    ampmText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 34);
                                    dateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
                                    alarmText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                                }
                                break;
                        }
                        break;
                    case Surface.ROTATION_0:
                    case Surface.ROTATION_180:
                    default:
                        switch (AlarmSlots.nightEndHour) {
                            case 0:
                                // Normal
                            	clockText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 70);
                                ampmText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                                dateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                                alarmText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
                                break;
                            case 1:
                                // Medium
                            	clockText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 84);
                                ampmText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
                                dateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
                                alarmText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                                break;
                            case 2:
                                // Large
                            	clockText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 94);
                                ampmText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
                                dateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
                                alarmText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27);
                                break;
                        }
                        break;
                }
            }

    }
/**
 * Redraws the analog face, the hands and the background for the style selected by
 * accentColorIndex. Every image and tint comes from AlarmSlots tables indexed by that style,
 * either directly or through gridCellTypes, gridCellWidths or gridColumnHeights, so the index must
 * be valid in all of them. It is called at start, then each minute when the second hand is off, or
 * each second from the loop when it is on.
 */
public final void updateHands()
{
		backgroundImage.setImageResource(AlarmSlots.gridRowOffsets[AlarmSlots.gridColumnHeights[AlarmSlots.accentColorIndex]]);
    	// Clear Clock View color filter first 
    	clockView.clearColorFilter();
		// The hand filters are cleared too, so a tint from a previous style does not remain when
		// the new style's table entry is 0 and no filter is set below.
		hourHand.clearColorFilter();
		minuteHand.clearColorFilter();
		secondHand.clearColorFilter();
		
    	// Locked style: hide the hour and minute hands and draw the clock face from the current time
		if(AlarmSlots.gridCellLocked[AlarmSlots.accentColorIndex] == true) {
    		hourHand.setVisibility(View.GONE);
    		minuteHand.setVisibility(View.GONE);
			// The locked style still uses the rotated second-hand image, while hour and minute are
			// drawn into the face bitmap built next.
			secondHand.setImageBitmap(rotateBySeconds(AlarmSlots.gridCellStyles[AlarmSlots.gridCellTypes[AlarmSlots.accentColorIndex]]));
			Calendar cal = Calendar.getInstance();
			// The face is generated for the hour of day (0 to 23) and the minute, in the same
			// palette colour applyTheme uses for text. The tint steps of the other branch do not
			// run here.
			Bitmap clockScaled = ClockBitmapFactory.createClockFace(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), 110, 110, 2.8f, AlarmSlots.accentColorIndex+15, true, 5, 15, true, false, 0, AlarmSlots.colorPalette[AlarmSlots.nightAccentIndex], getApplicationContext());
			clockView.setImageBitmap(clockScaled);
    	} 
		else { // Draw a full clock
			// This branch does not make the hour and minute hands visible again after the locked
			// branch hid them; applyTheme does that when direction is 1.
			clockView.setImageResource(AlarmSlots.gridCellHeights[AlarmSlots.gridCellWidths[AlarmSlots.accentColorIndex]]);

    		Calendar cHours = Calendar.getInstance();
      		Bitmap bitmapHoursOriginal = BitmapFactory.decodeResource(getResources(), AlarmSlots.gridCellStates[AlarmSlots.gridCellTypes[AlarmSlots.accentColorIndex]]);
      		Bitmap bitmapHours = Bitmap.createBitmap(bitmapHoursOriginal.getHeight(), bitmapHoursOriginal.getWidth(), Bitmap.Config.ARGB_8888);
    		Paint paintHours = new Paint();
    		paintHours.setAntiAlias(true);
    		paintHours.setColor(getResources().getColor(R.color.textFullBlack));
    		Canvas canvasHours = new Canvas(bitmapHours);
    		// The hour angle advances half a degree per minute since 12: (HOUR × 60 + MINUTE) / 2
    		// − 90. At 3:00 that is 180 / 2 − 90 = 0°, and at 6:30 it is 390 / 2 − 90 = 105°.
    		// Calendar.HOUR runs 0 to 11, so 15:00 and 3:00 give the same angle. A new bitmap is
    		// made on each call, with the same swapped size and half-height pivot as
    		// rotateBySeconds.
    		canvasHours.rotate(((float)cHours.get(Calendar.HOUR)*60 + cHours.get(Calendar.MINUTE))/2.0f - 90f, bitmapHoursOriginal.getHeight() / 2, bitmapHoursOriginal.getHeight() / 2);
    		canvasHours.drawBitmap(bitmapHoursOriginal, 0, 0, paintHours);
    		hourHand.setImageBitmap(bitmapHours);
    		
    		Calendar cMins = Calendar.getInstance();
    		Bitmap bitmapMinsOriginal = BitmapFactory.decodeResource(getResources(), AlarmSlots.gridCellSpans[AlarmSlots.gridCellTypes[AlarmSlots.accentColorIndex]]);
    		Bitmap bitmapMins = Bitmap.createBitmap(bitmapMinsOriginal.getHeight(), bitmapMinsOriginal.getWidth(), Bitmap.Config.ARGB_8888);
    		Paint paintMins = new Paint();
    		paintMins.setAntiAlias(true);
    		paintMins.setColor(getResources().getColor(R.color.textFullBlack));
    		Canvas canvasMins = new Canvas(bitmapMins);
    		// Six degrees per minute: minute 15 gives 0°, minute 0 gives −90° and minute 45 gives
    		// 180°. Unlike the hour hand, the minute hand jumps once per minute rather than moving
    		// within it.
    		canvasMins.rotate((float)cMins.get(Calendar.MINUTE) * 6f - 90f, bitmapMinsOriginal.getHeight() / 2, bitmapMinsOriginal.getHeight() / 2);
    		canvasMins.drawBitmap(bitmapMinsOriginal, 0, 0, paintMins);
    		minuteHand.setImageBitmap(bitmapMins);

    		secondHand.setImageBitmap(rotateBySeconds(AlarmSlots.gridCellStyles[AlarmSlots.gridCellTypes[AlarmSlots.accentColorIndex]]));
			// Each tint below is applied only when the style's table entry is non-zero; 0 leaves
			// the filter cleared above. SRC_IN recolours the opaque pixels of the image or
			// drawable and keeps its transparency.
			if (AlarmSlots.gridColumnOffsets[AlarmSlots.accentColorIndex]!=0) {
				clockView.setBackgroundResource(R.drawable.clockbackground);
				clockView.getBackground().setColorFilter(AlarmSlots.pickColor(getApplicationContext(),AlarmSlots.gridColumnOffsets[AlarmSlots.accentColorIndex], AlarmSlots.nightAccentIndex), PorterDuff.Mode.SRC_IN);
			}
			if (AlarmSlots.gridCellX[AlarmSlots.accentColorIndex]!=0) {
				hourHand.setColorFilter(AppState.resolveColor(getApplicationContext(),AlarmSlots.gridCellX[AlarmSlots.accentColorIndex], AlarmSlots.nightAccentIndex), PorterDuff.Mode.SRC_IN);			
				minuteHand.setColorFilter(AppState.resolveColor(getApplicationContext(),AlarmSlots.gridCellX[AlarmSlots.accentColorIndex], AlarmSlots.nightAccentIndex), PorterDuff.Mode.SRC_IN);
			}
			if (AlarmSlots.gridCellY[AlarmSlots.accentColorIndex]!=0) {
				secondHand.setColorFilter(AppState.resolveTypeColor(getApplicationContext(),AlarmSlots.gridCellY[AlarmSlots.accentColorIndex]), PorterDuff.Mode.SRC_IN);
			}
			if (AlarmSlots.gridCellPadding[AlarmSlots.accentColorIndex]!=0) {
				clockView.setColorFilter(AlarmSlots.pickTextColor(getApplicationContext(), AlarmSlots.gridCellPadding[AlarmSlots.accentColorIndex], AlarmSlots.nightAccentIndex), PorterDuff.Mode.SRC_IN);
			}

    	}
		// With direction 0 the analog clock stays hidden by applyTheme, so second-hand visibility
		// is left alone. Otherwise it follows menuItemEnabled[0].
		if(AlarmSlots.direction == 0) {
			return;
		}
		if(AlarmSlots.menuItemEnabled[0]){
    		secondHand.setVisibility(View.VISIBLE);
		} else {
    		secondHand.setVisibility(View.GONE);
		}
}
    /**
     * Applies colorPalette[nightAccentIndex] to every text and icon, sets analog-clock visibility
     * from direction, and sets the font of the six text views from nightStartHour. It runs at
     * dream start and on every minute tick, and on each call it creates all ten typefaces from
     * assets before using one of them.
     */
    public final void applyTheme() {
       
        Calendar cal = Calendar.getInstance();
        @SuppressWarnings("unused")
		int hour_of_day = cal.get(Calendar.HOUR_OF_DAY);
        @SuppressWarnings("unused")
		int minute = cal.get(Calendar.MINUTE);
    	clockText.setTextColor(AlarmSlots.colorPalette[AlarmSlots.nightAccentIndex]);
    	dateText.setTextColor(AlarmSlots.colorPalette[AlarmSlots.nightAccentIndex]);
    	alarmText.setTextColor(AlarmSlots.colorPalette[AlarmSlots.nightAccentIndex]);
    	batteryLevelText.setTextColor(AlarmSlots.colorPalette[AlarmSlots.nightAccentIndex]);
    	ampmText.setTextColor(AlarmSlots.colorPalette[AlarmSlots.nightAccentIndex]);
    	secondsText.setTextColor(AlarmSlots.colorPalette[AlarmSlots.nightAccentIndex]);
		// Icons are tinted with SRC_IN, so each keeps its shape and alpha but takes the text
		// colour.
		alarmIcon.setColorFilter(AlarmSlots.colorPalette[AlarmSlots.nightAccentIndex], PorterDuff.Mode.SRC_IN);
		batteryChargingIcon.setColorFilter(AlarmSlots.colorPalette[AlarmSlots.nightAccentIndex], PorterDuff.Mode.SRC_IN);
		missedCallIcon.setColorFilter(AlarmSlots.colorPalette[AlarmSlots.nightAccentIndex], PorterDuff.Mode.SRC_IN);
		missedMessageIcon.setColorFilter(AlarmSlots.colorPalette[AlarmSlots.nightAccentIndex], PorterDuff.Mode.SRC_IN);
		notificationIcon1.setColorFilter(AlarmSlots.colorPalette[AlarmSlots.nightAccentIndex], PorterDuff.Mode.SRC_IN);
		notificationIcon2.setColorFilter(AlarmSlots.colorPalette[AlarmSlots.nightAccentIndex], PorterDuff.Mode.SRC_IN);
		notificationIcon3.setColorFilter(AlarmSlots.colorPalette[AlarmSlots.nightAccentIndex], PorterDuff.Mode.SRC_IN);
		notificationIcon4.setColorFilter(AlarmSlots.colorPalette[AlarmSlots.nightAccentIndex], PorterDuff.Mode.SRC_IN);
		notificationIconLast.setColorFilter(AlarmSlots.colorPalette[AlarmSlots.nightAccentIndex], PorterDuff.Mode.SRC_IN);
    	// Only direction values 0 and 1 change visibility; any other value keeps what the views
    	// already show. With 1, the second hand is shown when enabled but not hidden here when
    	// disabled; updateHands and onDreamingStarted set it GONE in that case.
    	if (AlarmSlots.direction == 0){
    		clockView.setVisibility(View.GONE);
    		hourHand.setVisibility(View.GONE);
    		minuteHand.setVisibility(View.GONE);
    		secondHand.setVisibility(View.GONE);
    	}
    	if (AlarmSlots.direction == 1){
    		clockView.setVisibility(View.VISIBLE);
    		hourHand.setVisibility(View.VISIBLE);
    		minuteHand.setVisibility(View.VISIBLE);
    		if (AlarmSlots.menuItemEnabled[0])
    			secondHand.setVisibility(View.VISIBLE);
    	}
    	// Font change
    	Typeface f0 = Typeface.createFromAsset(getAssets(),"fonts/0.ttf");
    	Typeface f1 = Typeface.createFromAsset(getAssets(),"fonts/1.ttf");
    	Typeface f2 = Typeface.createFromAsset(getAssets(),"fonts/2.ttf");
    	Typeface f3 = Typeface.createFromAsset(getAssets(),"fonts/3.ttf");
    	Typeface f4 = Typeface.createFromAsset(getAssets(),"fonts/4.ttf");
    	Typeface f5 = Typeface.createFromAsset(getAssets(),"fonts/5.ttf");
    	Typeface f6 = Typeface.createFromAsset(getAssets(),"fonts/6.ttf");
    	Typeface f7 = Typeface.createFromAsset(getAssets(),"fonts/7.ttf");
    	Typeface f8 = Typeface.createFromAsset(getAssets(),"fonts/8.ttf");
    	Typeface f9 = Typeface.createFromAsset(getAssets(),"fonts/9.ttf");

    		// nightStartHour 0 to 9 selects fonts/0.ttf to fonts/9.ttf. Any other value passes
    		// null to setTypeface, clearing the custom font.
    		switch (AlarmSlots.nightStartHour)
    		{
    			case 0:
					clockText.setTypeface(f0);
					dateText.setTypeface(f0);
					alarmText.setTypeface(f0);
					batteryLevelText.setTypeface(f0);
			    	ampmText.setTypeface(f0);
					secondsText.setTypeface(f0);
					break;
    			case 1:
					clockText.setTypeface(f1);
					dateText.setTypeface(f1);
					alarmText.setTypeface(f1);
					batteryLevelText.setTypeface(f1);
			    	ampmText.setTypeface(f1);
					secondsText.setTypeface(f1);
					break;
    			case 2:
					clockText.setTypeface(f2);
					dateText.setTypeface(f2);
					alarmText.setTypeface(f2);
					batteryLevelText.setTypeface(f2);
			    	ampmText.setTypeface(f2);
					secondsText.setTypeface(f2);
					break;
    			case 3:
					clockText.setTypeface(f3);
					dateText.setTypeface(f3);
					alarmText.setTypeface(f3);
					batteryLevelText.setTypeface(f3);
			    	ampmText.setTypeface(f3);
					secondsText.setTypeface(f3);
					break;
    			case 4:
					clockText.setTypeface(f4);
					dateText.setTypeface(f4);
					alarmText.setTypeface(f4);
					batteryLevelText.setTypeface(f4);
			    	ampmText.setTypeface(f4);
					secondsText.setTypeface(f4);
					break;
    			case 5:
					clockText.setTypeface(f5);
					dateText.setTypeface(f5);
					alarmText.setTypeface(f5);
					batteryLevelText.setTypeface(f5);
			    	ampmText.setTypeface(f5);
					secondsText.setTypeface(f5);
					break;
    			case 6:
					clockText.setTypeface(f6);
					dateText.setTypeface(f6);
					alarmText.setTypeface(f6);
					batteryLevelText.setTypeface(f6);
			    	ampmText.setTypeface(f6);
					secondsText.setTypeface(f6);
					break;
    			case 7:
					clockText.setTypeface(f7);
					dateText.setTypeface(f7);
					alarmText.setTypeface(f7);
					batteryLevelText.setTypeface(f7);
			    	ampmText.setTypeface(f7);
					secondsText.setTypeface(f7);
					break;
    			case 8:
					clockText.setTypeface(f8);
					dateText.setTypeface(f8);
					alarmText.setTypeface(f8);
					batteryLevelText.setTypeface(f8);
			    	ampmText.setTypeface(f8);
					secondsText.setTypeface(f8);
					break;
    			case 9:
					clockText.setTypeface(f9);
					dateText.setTypeface(f9);
					alarmText.setTypeface(f9);
					batteryLevelText.setTypeface(f9);
			    	ampmText.setTypeface(f9);
					secondsText.setTypeface(f9);
					break;
				default:
					clockText.setTypeface(null);
					dateText.setTypeface(null);
					alarmText.setTypeface(null);
					batteryLevelText.setTypeface(null);
			    	ampmText.setTypeface(null);
					secondsText.setTypeface(null);
					break;
    		}

    }
	/**
	 * Sets up the whole dream, and the order of steps matters. Settings are loaded before anything
	 * reads AlarmSlots, and the layout is set before findViewById. Every view is bound before the
	 * first applyTheme, updateHands and updateClockText and before the receivers are registered,
	 * because all of them write to those fields.
	 */
	@Override
	public void onDreamingStarted() {
		super.onDreamingStarted();

		SettingsStore.loadAlarms(getApplicationContext());
		SettingsStore.loadDream(getApplicationContext());
		SettingsStore.loadClockFormat(getApplicationContext());
		AppState.loadNightThemes(getApplicationContext());
		AppState.loadThemeTables(getApplicationContext());
		getApplicationContext();
		AlarmSlots.isMenuFocusable();
	    // Fullscreen plus sticky immersive flags hide the status and navigation bars for the
	    // dream's window.
	    setFullscreen(true);
		setContentView(R.layout.daydream_layout);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        WindowManager windowService = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The rotation is captured only here and is kept in the rotation field for
        // updateClockText.
        rotation = windowService.getDefaultDisplay().getRotation();

		AppState.initSettings(getApplicationContext());
		// isDreaming is set and persisted before drawing; onDreamingStopped clears it and persists
		// it again.
		AlarmSlots.isDreaming = true;
		SettingsStore.saveDream(getApplicationContext());
        String hourTick;
    	String minuteTick;
    	String monthTick;
    	String monthTickShort;
    	String dayTick;
    	String dayTickShort;


    	 Calendar cHours = Calendar.getInstance();	
 		SimpleDateFormat SThours = new SimpleDateFormat("HH");
 		SimpleDateFormat SThour = new SimpleDateFormat("mm");
 		SimpleDateFormat STmonth = new SimpleDateFormat("LLLL d", Locale.getDefault());
 		SimpleDateFormat STmonthshort = new SimpleDateFormat("LLL d", Locale.getDefault());
 		SimpleDateFormat STday = new SimpleDateFormat("EEEE", Locale.getDefault());
 		SimpleDateFormat STdayshort = new SimpleDateFormat("EEE", Locale.getDefault());

        
        hourTick = SThours.format(cHours.getTime());
        minuteTick = SThour.format(cHours.getTime());
        monthTick = STmonth.format(cHours.getTime());
        monthTickShort = STmonthshort.format(cHours.getTime());
        dayTick = STday.format(cHours.getTime());
        dayTickShort = STdayshort.format(cHours.getTime());

		clockView = (ImageView)findViewById(R.id.clockView);
		clockView.setAlpha(AlarmSlots.brightnessLevel);
		
		// Text Views
		clockText = (TextView) findViewById(R.id.clockText);
		dateText = (TextView) findViewById(R.id.dateText);
		secondsText = (TextView) findViewById(R.id.clockSeconds);
        alarmText = (TextView) findViewById(R.id.alarmText);
        alarmIcon = (ImageView) findViewById(R.id.imageAlarm);
        batteryLevelText = (TextView) findViewById(R.id.textBatteryLevel);
        batteryChargingIcon = (ImageView) findViewById(R.id.imageBatteryCharging);
        missedCallIcon = (ImageView) findViewById(R.id.imageMissedCall);
        missedMessageIcon = (ImageView) findViewById(R.id.imageMissedMessage);
        ampmText = (TextView) findViewById(R.id.clockAMPM);
        
        RelativeLayout RL1 = (RelativeLayout) findViewById(R.id.RL1);
        RelativeLayout RL2 = (RelativeLayout) findViewById(R.id.RL2);
        notificationIcon1 = (ImageView) findViewById(R.id.imageNot1);
        notificationIcon2 = (ImageView) findViewById(R.id.imageNot2);
        notificationIcon3 = (ImageView) findViewById(R.id.imageNot3);
        notificationIcon4 = (ImageView) findViewById(R.id.imageNot4);
        notificationIconLast = (ImageView) findViewById(R.id.imageNotLast);
		
		hourHand = (ImageView) findViewById(R.id.clockHourHand);
		minuteHand = (ImageView) findViewById(R.id.clockMinuteHand);
		secondHand = (ImageView) findViewById(R.id.clockSecondHand);
		backgroundImage = (ImageView)findViewById(R.id.backgroundImage);


		// Draws the first frame synchronously, before any minute tick or loop run arrives.
		applyTheme();
		updateHands();
    	missedCallIcon.setVisibility(View.GONE);
    	missedMessageIcon.setVisibility(View.GONE);
    	boolean notificationIconsEnabled = AlarmSlots.isMenuFocusable;
    	notificationIcon1.setVisibility(View.GONE);
    	notificationIcon2.setVisibility(View.GONE);
    	notificationIcon3.setVisibility(View.GONE);
    	notificationIcon4.setVisibility(View.GONE);
    	notificationIconLast.setVisibility(View.GONE);
    	updateClockText();
		// The one-second loop exists only when the second hand (menuItemEnabled[0]) or the seconds
		// text (menuItemEnabled[1]) is on. Each run redraws just the enabled part and reposts
		// itself 1000 ms later until onDreamingStopped removes it. The minute receiver skips
		// whatever this loop covers, so no view is redrawn by both.
		if(AlarmSlots.menuItemEnabled[0] || AlarmSlots.menuItemEnabled[1]) {
		handler = new Handler();
		tickRunnable = new Runnable() {
			@Override
			public void run() {
				if(AlarmSlots.menuItemEnabled[0])
					updateHands();
				if (AlarmSlots.menuItemEnabled[1])
					updateClockText();
				handler.postDelayed(this, 1000);
			}
		};
		handler.postDelayed(tickRunnable, 1000);
		}
    	batteryChargingIcon.setVisibility(View.GONE);
		if(AlarmSlots.direction != 0) {
			if(AlarmSlots.menuItemEnabled[0]){
				secondHand.setVisibility(View.VISIBLE);
			} else {
				secondHand.setVisibility(View.GONE);
			}
		}

		// isNightDimmed alone decides whether the date line is shown.
		if (AlarmSlots.isNightDimmed)
        	dateText.setVisibility(View.VISIBLE);
        else
        	dateText.setVisibility(View.GONE);
        // overrideUri serves as the alarm label. When it is empty the label is hidden; when it is
        // not, it is shown with a leading space only if isNightSilent is set. Hidden alarm views
        // are GONE in landscape, which frees their space, and INVISIBLE in portrait, which keeps
        // it.
        if (AlarmSlots.overrideUri.equals("")) {
            switch (rotation) {
                case Surface.ROTATION_90:
                case Surface.ROTATION_270:
                    alarmText.setVisibility(View.GONE);
                	alarmIcon.setVisibility(View.GONE);
                	break;
                case Surface.ROTATION_0:
                case Surface.ROTATION_180:
                default:
                    alarmText.setVisibility(View.INVISIBLE);
                	alarmIcon.setVisibility(View.INVISIBLE);
                	break;
            }

        } else {
            if (AlarmSlots.isNightSilent) {
                alarmText.setVisibility(View.VISIBLE);
                alarmIcon.setVisibility(View.VISIBLE);
                alarmText.setText(" " + AlarmSlots.overrideUri);
            } else {
                switch (rotation) {
                    case Surface.ROTATION_90:
                    case Surface.ROTATION_270:
                        alarmText.setVisibility(View.GONE);
                        alarmIcon.setVisibility(View.GONE);
                        break;
                    case Surface.ROTATION_0:
                    case Surface.ROTATION_180:
                    default:
                        alarmText.setVisibility(View.INVISIBLE);
                        alarmIcon.setVisibility(View.INVISIBLE);
                        break;
                }
            }
        }
 		
 		// Registered only after every view is bound, because the battery receiver runs right away
 		// with the sticky battery state. Both receivers are unregistered in onDreamingStopped.
 		registerReceiver(this.batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
 		registerReceiver(this.timeTickReceiver, new IntentFilter("android.intent.action.TIME_TICK"));
        if (AlarmSlots.isMenuPinned)
        	batteryLevelText.setVisibility(View.VISIBLE);
        else
        	batteryLevelText.setVisibility(View.GONE);

        missedCallIcon.setVisibility(View.GONE);
        missedMessageIcon.setVisibility(View.GONE);

	       if (AlarmSlots.isMenuPinned)
	        	batteryLevelText.setVisibility(View.VISIBLE);
	        else
	        	batteryLevelText.setVisibility(View.GONE);

		// Every part of the display takes the same brightnessLevel alpha, so the whole dream dims
		// evenly.
		clockText.setAlpha(AlarmSlots.brightnessLevel);
		dateText.setAlpha(AlarmSlots.brightnessLevel);
		secondsText.setAlpha(AlarmSlots.brightnessLevel);
    	alarmIcon.setAlpha(AlarmSlots.brightnessLevel);
    	missedCallIcon.setAlpha(AlarmSlots.brightnessLevel);
    	missedMessageIcon.setAlpha(AlarmSlots.brightnessLevel);
        batteryChargingIcon.setAlpha(AlarmSlots.brightnessLevel);
        batteryLevelText.setAlpha(AlarmSlots.brightnessLevel);
        alarmText.setAlpha(AlarmSlots.brightnessLevel);
		ampmText.setAlpha(AlarmSlots.brightnessLevel);
		notificationIcon1.setAlpha(AlarmSlots.brightnessLevel);
				notificationIcon2.setAlpha(AlarmSlots.brightnessLevel);
					notificationIcon3.setAlpha(AlarmSlots.brightnessLevel);
						notificationIcon4.setAlpha(AlarmSlots.brightnessLevel);
							notificationIconLast.setAlpha(AlarmSlots.brightnessLevel);
    	

				hourHand.setAlpha(AlarmSlots.brightnessLevel);
					
				minuteHand.setAlpha(AlarmSlots.brightnessLevel);
							
				secondHand.setAlpha(AlarmSlots.brightnessLevel);
								
				backgroundImage.setAlpha(AlarmSlots.brightnessLevel);
			
				clockView.setAlpha(AlarmSlots.brightnessLevel);
		
	}
	
	/**
	 * Undoes onDreamingStarted. unregisterReceiver throws IllegalArgumentException for a receiver
	 * that is not registered, so this relies on onDreamingStarted having registered both receivers
	 * first. The loop is removed only if it was created, and then the dreaming flag is cleared and
	 * saved.
	 */
	@Override
	public void onDreamingStopped() {
		super.onDreamingStopped();
		unregisterReceiver(batteryReceiver);
		unregisterReceiver(timeTickReceiver);
		if(handler != null){
			handler.removeCallbacks(tickRunnable);
		}
		AlarmSlots.isDreaming = false;
		SettingsStore.saveDream(getApplicationContext());
	}


 }
