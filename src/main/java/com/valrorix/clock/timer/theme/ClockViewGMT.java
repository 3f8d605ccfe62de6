/*
 * Draws an analog clock face in a custom view: a rim circle, twelve numerals, hour and minute
 * hands, a second hand with a short tail, a centre dot, and hour and minute ticks. Sizes are
 * worked out once from the shorter side of the view on the first onDraw. Colours are set again on
 * every frame from AlarmSlots' accent index, theme index and per-theme dark and white flags.
 * drawHand uses the fields and paints that onDraw sets up, so it can only run after that first
 * setup. Each draw ends by asking for another draw, so the face keeps following the current time.
 */
package com.valrorix.clock.timer.theme;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import app.clock.ui.AlarmSlots;
import app.clock.ui.AppState;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ClockViewGMT extends View {
    public Paint handPaint;
    public Paint rimPaint;
    public Paint textPaint;
    public Paint zonePaint;
    public Paint centerPaint;
    public Paint hourTickPaint;
    public Paint minuteTickPaint;
    public Paint facePaint;
    public Paint secondHandPaint;
    public int padding = 0;
    public int textSize = 0;
    public int zoneTextSize = 0;
    public int radius = 0;
    public int tickLength;
    public int minuteHandLength = 0;
    /**
     * Set by the first onDraw. Until then the sizes below are zero and the paints null, and they
     * are not worked out again if the view is later resized.
     */
    public boolean initialized;
    public Rect textBounds = new Rect();
    public int[] numerals = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
    public int viewWidth = 0;
    public int viewHeight;

    public ClockViewGMT(Context context) {
        super(context);
    }

    public ClockViewGMT(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ClockViewGMT(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // All sizes come from the shorter side so the dial fits a view that is not square; e.g. a
        // 600x800 view gives min 600, radius 600/2-25 = 275, tickLength 600/14 = 42 and
        // minuteHandLength 600/7 = 85, all by integer division.
        if (!initialized) {
            viewHeight = getHeight();
            viewWidth = getWidth();
            padding = 25;
            int min = Math.min(viewHeight, viewWidth);
            // Integer division happens before the scaling: min 600 gives 600/12 = 50, then 50*1.2
            // = 60px numerals.
            textSize  = (int) (((min / 12)*1.2f ));
            // 10sp turned into pixels for the current display density; it is scaled again by the
            // radius when it is applied to zonePaint.
            zoneTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,  this.getResources().getDisplayMetrics());
            radius = ((min / 2) - padding);
            tickLength = (min / 14);
            minuteHandLength = (int) (min / 7);
            handPaint = new Paint();
            secondHandPaint = new Paint();
            rimPaint = new Paint();
            textPaint = new Paint();
            zonePaint = new Paint();
            centerPaint = new Paint();
            hourTickPaint = new Paint();
            minuteTickPaint = new Paint();
            facePaint = new Paint();
            initialized = true;
        }
        // Accent indices 0 to 6 colour the second hand and centre dot. Any other value keeps the
        // previous frame's colours, or the default black before any were set.
        switch (AlarmSlots.accentIndex) {
            case 0:
                secondHandPaint.setColor(getResources().getColor(R.color.accentColor0));
                centerPaint.setColor(getResources().getColor(R.color.accentColor0));
                break;
            case 1:
                secondHandPaint.setColor(getResources().getColor(R.color.accentColor1));
                centerPaint.setColor(getResources().getColor(R.color.accentColor1));
                break;
            case 2:
                secondHandPaint.setColor(getResources().getColor(R.color.accentColor2));
                centerPaint.setColor(getResources().getColor(R.color.accentColor2));
                break;
            case 3:
                secondHandPaint.setColor(getResources().getColor(R.color.accentColor3));
                centerPaint.setColor(getResources().getColor(R.color.accentColor3));
                break;
            case 4:
                secondHandPaint.setColor(getResources().getColor(R.color.accentColor4));
                centerPaint.setColor(getResources().getColor(R.color.accentColor4));
                break;
            case 5:
                secondHandPaint.setColor(getResources().getColor(R.color.accentColor5));
                centerPaint.setColor(getResources().getColor(R.color.accentColor5));
                break;
            case 6:
                secondHandPaint.setColor(getResources().getColor(R.color.accentColor6));
                centerPaint.setColor(getResources().getColor(R.color.accentColor6));
                break;
        }
        // The same index is used for darkThemeFlags here and whiteThemeFlags below, so it must be
        // within the bounds of both arrays.
        if (AlarmSlots.darkThemeFlags[AlarmSlots.selectedTheme]) {
            hourTickPaint.setColor(getResources().getColor(R.color.kremRengi));
            handPaint.setColor(getResources().getColor(R.color.kremRengi));
            textPaint.setColor(getResources().getColor(R.color.kremRengi));
            minuteTickPaint.setColor(getResources().getColor(R.color.kremRengi));
            rimPaint.setColor(getResources().getColor(R.color.grey400));
        } else {
            // The light branch does not set handPaint, so the hand colour comes from the
            // white-theme flag, the theme switch below, or whatever an earlier frame set.
            hourTickPaint.setColor(getResources().getColor(R.color.OuterCircleRengi));
            minuteTickPaint.setColor(getResources().getColor(R.color.OuterCircleRengi));
            textPaint.setColor(getResources().getColor(R.color.RakamlarRengi));
            rimPaint.setColor(getResources().getColor(R.color.acikgri));
        }
        // Runs after the dark/light choice, so a white theme overrides the dark-theme hand colour
        // with textFullBlack.
        if (AlarmSlots.whiteThemeFlags[AlarmSlots.selectedTheme]) {
            handPaint.setColor(getResources().getColor(R.color.textFullBlack));
        }
        // Runs last, so for themes 1 to 8 the theme's main colour wins over both flags; theme 0
        // and values not listed keep the flag-based colour.
        switch (AlarmSlots.selectedTheme) {
            case 1:
                handPaint.setColor(getResources().getColor(R.color.themeMainColor1));
                break;
            case 2:
                handPaint.setColor(getResources().getColor(R.color.themeMainColor2));
                break;
            case 3:
                handPaint.setColor(getResources().getColor(R.color.themeMainColor3));
                break;
            case 4:
                handPaint.setColor(getResources().getColor(R.color.themeMainColor4));
                break;
            case 5:
                handPaint.setColor(getResources().getColor(R.color.themeMainColor5));
                break;
            case 6:
                handPaint.setColor(getResources().getColor(R.color.themeMainColor6));
                break;
            case 7:
                handPaint.setColor(getResources().getColor(R.color.themeMainColor7));
                break;
            case 8:
                handPaint.setColor(getResources().getColor(R.color.themeMainColor8));
                break;
        }
        facePaint.setStrokeWidth((float) (radius * 0.08));
        // The gradient goes from grey400 at the centre to acikgri at 0.213 of the radius. With
        // REPEAT it starts again in rings beyond that distance.
        facePaint.setShader(new RadialGradient(viewWidth / 2, viewHeight / 2, radius * 0.213f, getResources().getColor(R.color.grey400), getResources().getColor(R.color.acikgri), Shader.TileMode.REPEAT));
        rimPaint.setStrokeWidth((float) (radius * 0.07));
        if (AlarmSlots.darkThemeFlags[AlarmSlots.selectedTheme]) {rimPaint.setStyle((Paint.Style.STROKE)); }
        // Half-transparent black shadow (alpha 0x80), offset 6px right and down behind the rim.
        rimPaint.setShadowLayer(5.5f, 6.0f, 6.0f, 0x80000000);
        rimPaint.setAntiAlias(true);
        // The rim is drawn at 1.04 times the radius, so it sits just outside the ticks, which
        // start at 0.99 of the radius.
        canvas.drawCircle((float) (viewWidth / 2), (float) (viewHeight / 2), radius + radius * 0.04f, rimPaint);
        textPaint.setTextSize((float) textSize);
        textPaint.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/0.ttf"));
        textPaint.setAntiAlias(true);
        double radians;
        int x; double cosRadians;
        int y; double sinRadians;
        String textInMid;
        for (int numeral : numerals) {
            textInMid = AppState.formatNumber(numeral);
            textPaint.getTextBounds(textInMid, 0, textInMid.length(), textBounds);
            // Numerals are pi/6 (30 degrees) apart, offset by 3 so that numeral 3 lands at angle
            // 0, on the right. Numeral 12 gives 9*pi/6 = 3pi/2, whose sine is -1, which is the top
            // because canvas y grows downward.
            radians = (numeral - 3) * 0.5235987755982988;
            // Numerals sit on a circle at 0.77 of the radius. Subtracting half the text width and
            // adding half its height centres the glyph box on that point, since drawText takes the
            // left end of the baseline.
            x = (int) ((viewWidth / 2) + (cosRadians = (Math.cos(radians)) * (radius - radius * 0.23f)) - (textBounds.width() / 2));
            y = (int) (viewHeight / 2 + (sinRadians = 0 + (Math.sin(radians)) * (radius - radius * 0.23f))
                    + (textBounds.height() / 2));
            canvas.drawText(textInMid, x, y, textPaint);
        }

        // e.g. 10sp at density 2 is 20px; with radius 275 the zone text size is 20*275*0.01 =
        // 55px.
        zonePaint.setTextSize((float) (zoneTextSize*radius*0.01f));
        zonePaint.setColor(getResources().getColor(R.color.RakamlarRengi));
        zonePaint.setAntiAlias(true);

        int vecteurx = (viewWidth / 2);
        int vecteury = (viewHeight / 2);
        DateFormat zoneTextPaint = new SimpleDateFormat("ZZZZ", Locale.getDefault());
        String zoneName = zoneTextPaint.format(new Date());

        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY values 13 to 23 become 1 to 11. 0 stays 0 and 12 stays 12, and both point to
        // the top because the angle repeats every 60 units.
        float hour = calendar.get(Calendar.HOUR_OF_DAY);
        hour = hour > 12 ? hour - 12 : hour;
        // The hour is turned into minute units (5 per hour) plus the minute fraction, to fit
        // drawHand's 60-unit dial; 3:30 gives (3+0.5)*5 = 17.5.
        drawHand(canvas, (hour + calendar.get(Calendar.MINUTE) / 60.0) * 5f, true);
        // The minute is passed as a whole number, so the minute hand steps once a minute instead
        // of sweeping.
        drawHand(canvas, calendar.get(Calendar.MINUTE), false);

        Calendar calendar2 = Calendar.getInstance();
        int hour1 = calendar2.get(Calendar.HOUR_OF_DAY);
        int second = calendar2.get(Calendar.SECOND);

        secondHandPaint.setStrokeWidth((float) (radius * 0.015));
        secondHandPaint.setAntiAlias(true);
        // The second hand stops at the inner end of a tick length; with radius 275 and tickLength
        // 42 it is 233px, the same as the minute hand.
        int length = (radius - tickLength);

        // pi/30 (6 degrees) per second, minus pi/2 so that second 0 points to 12 o'clock; second
        // 15 gives 0, pointing right.
        double angle = second * Math.PI / 30 - Math.PI / 2;
        int centerVecteurx = (viewWidth / 2);
        int centerVecteury = (viewHeight / 2);
        canvas.drawLine(centerVecteurx, centerVecteury, (float) (centerVecteurx + length * Math.cos(angle)),
                (float) (centerVecteury + length * Math.sin(angle)), secondHandPaint);
        // Short tail of the second hand, pointing the opposite way
        double angle1 = second * Math.PI / 30 - 3 * Math.PI / 2;
        // angle1 is angle minus pi, so the tail points opposite the hand at 30% of its length,
        // about 70px for a 233px hand.
        canvas.drawLine((viewWidth / 2), (viewHeight / 2), (float) ((viewWidth / 2) + length * 0.3f * Math.cos(angle1)), (float) ((viewHeight / 2) + length * 0.3f * Math.sin(angle1)), secondHandPaint);
        centerPaint.setStyle(Paint.Style.FILL);
        // Drawn after the hands, so the dot covers the point where they meet.
        canvas.drawCircle((viewWidth / 2), (viewHeight / 2), (float) (radius * 0.05f), centerPaint);
        hourTickPaint.setStrokeWidth((float) (radius * 0.025));
        minuteTickPaint.setStrokeWidth((float) (radius * 0.015));
        hourTickPaint.setAntiAlias(true);
        minuteTickPaint.setAntiAlias(true);
        double angle2;
        // Every fifth position gets a thicker tick from 0.99 to 0.92 of the radius.
        for (int i = 0; i < 60; i+=5) {
            angle2 = i * Math.PI / 30 - Math.PI / 2;
            canvas.drawLine((float) ((viewWidth / 2) + (radius - radius * 0.01f) * Math.cos(angle2)),
                    (float) ((viewHeight / 2) + (radius - radius * 0.01f) * Math.sin(angle2)),
                    (float) ((viewWidth / 2) + (radius - radius * 0.08f) * Math.cos(angle2)),
                    (float) ((viewHeight / 2) + (radius - radius * 0.08f) * Math.sin(angle2)), hourTickPaint);
        }
        // All 60 positions, the five-minute ones included, get a thinner tick from 0.99 to 0.96 of
        // the radius, drawn over the outer part of each hour tick.
        for (int i = 0; i < 60; i++) {
            angle2 = i * Math.PI / 30 - Math.PI / 2;
            canvas.drawLine((float) ((viewWidth / 2) + (radius - radius * 0.01f) * Math.cos(angle2)),
                    (float) ((viewHeight / 2) + (radius - radius * 0.01f) * Math.sin(angle2)),
                    (float) ((viewWidth / 2) + (radius - radius * 0.04f) * Math.cos(angle2)),
                    (float) ((viewHeight / 2) + (radius - radius * 0.04f) * Math.sin(angle2)), minuteTickPaint);
        }
        // postInvalidateDelayed queues a redraw in 500ms and invalidate asks for one on the next
        // frame, so onDraw keeps running.
        postInvalidateDelayed(500);
        invalidate();
    }

    /**
     * Draws one hand from the centre plus a short tail past it. loc is in minute units on a
     * 60-unit dial, and isHour shortens the hand by minuteHandLength.
     */
    public final void drawHand(Canvas canvas, double loc, boolean isHour) {
        handPaint.setStrokeWidth((float) (radius * 0.06));
        handPaint.setStyle(Paint.Style.STROKE);
        handPaint.setDither(true);
        handPaint.setStrokeJoin(Paint.Join.ROUND);
        handPaint.setStrokeCap(Paint.Cap.ROUND);
        handPaint.setPathEffect((new CornerPathEffect(3)));
        handPaint.setAntiAlias(true);

        // loc 17.5 gives 17.5*pi/30 - pi/2 = pi/12, 15 degrees below the 3 o'clock line, which is
        // half past three for the hour hand.
        double angle = Math.PI * loc / 30 - Math.PI / 2;
        // With radius 275, tickLength 42 and minuteHandLength 85, the minute hand is 233px and the
        // hour hand 148px.
        int length = (radius - tickLength - (isHour ? minuteHandLength : 0));
        canvas.drawLine((viewWidth / 2), (viewHeight / 2), (float) ((viewWidth / 2) + length * Math.cos(angle)),
                (float) ((viewHeight / 2) + length * Math.sin(angle)), handPaint);
        // The tail is always 0.2 of the radius long and points the other way (angle plus pi), the
        // same for both hands.
        canvas.drawLine((viewWidth / 2), (viewHeight / 2), (float) ((viewWidth / 2) + (radius * .2f) * Math.cos(angle+Math.PI)),
               (float) ((viewHeight / 2) + (radius * .2f) * Math.sin(angle+Math.PI)), handPaint);
    }
}
