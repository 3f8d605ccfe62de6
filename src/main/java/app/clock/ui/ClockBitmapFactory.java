/*
 * Renders a static analog clock face into a new bitmap for a given hour and minute, with the
 * current second read from the system clock when requested. createClockFace converts the requested
 * size to pixels and stores the face radius, insets and a fresh set of paints in static fields. It
 * colors those paints according to a numbered style, then calls the draw helpers in a fixed
 * back-to-front order. Every helper reads only those static fields, so it draws with whatever the
 * latest createClockFace call set up, and its paints are still null before the first call. Text
 * size and number typeface come from AppState values rather than from parameters.
 */
package app.clock.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;

import com.valrorix.clock.timer.theme.R;

import app.util.StringHelper;

import java.util.Calendar;

public class ClockBitmapFactory {
    /**
     * Hour labels drawn by drawNumbers, in this order. Each value n is placed at angle (n − 3) ×
     * 30°, so the array decides both which labels appear and where they go.
     */
    public static int[] hourNumbers = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
    /**
     * Radius in pixels shared by every helper: half the smaller bitmap side minus borderWidth.
     * Hands, ticks, rings, dots and label positions are all fractions of it.
     */
    public static int faceRadius;
    /**
     * Bitmap size in pixels. Half of each, by integer division, is the center that every helper
     * draws around.
     */
    public static int faceWidth;
    public static int faceHeight;
    /**
     * Paint for both the hour and the minute hand, since drawHand uses it for either. Its stroke
     * is 0.06 × faceRadius unless style 200 narrows it.
     */
    public static Paint hourHandPaint;
    public static Paint secondHandPaint;
    public static Paint facePaint;
    public static Paint centerDotPaint;
    public static Paint outlinePaint;
    /**
     * Despite its name, drawTicks strokes the bigTick marks with this paint, at 0.04 × faceRadius.
     */
    public static Paint minuteTickPaint;
    /**
     * drawTicks uses this for the smallTick marks, with a stroke of 0.03 × faceRadius, thinner
     * than the big marks.
     */
    public static Paint hourTickPaint;
    public static Paint numberPaint;
    /**
     * One percent of faceWidth, truncated, and kept between faceRadius and the bitmap edge. For a
     * 400 px face it is 4, giving faceRadius 196.
     */
    public static int borderWidth;
    /**
     * Set only in createClockFace from AppState.nightEndHour. For values outside 0 to 3 it keeps
     * its earlier value, which is 0 before any call.
     */
    public static int numberTextSize;
    public static Paint ringPaint;
    /**
     * One eighth of the smaller side. Both hands are shortened by it: for 400 px that is 50.
     */
    public static int outerInset;
    /**
     * Copied from outerInset, so the hour hand loses two insets. With faceRadius 196 and
     * outerInset 50, the minute hand is 146 px and the hour hand 96 px.
     */
    public static int hourHandInset;
    /**
     * Scratch rectangle that drawNumbers reuses to measure each label. It is overwritten per label
     * and shared by all calls.
     */
    public static Rect textBounds = new Rect();

    /**
     * Multiplies the size by the display density and the scale factor, then adds 0.5 before the
     * int cast, so positive results round to nearest. For example, 200 × 2.0 × 1.5 gives 600, and
     * 100.3 × 2 × 1 = 200.6 becomes 201.
     */
    public static int dpToPx(Context context, float width, float desiredSize) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (width * density * desiredSize + 0.5f);
    }

    /**
     * Fills a dot of radius 0.05 × faceRadius over the hand pivot. createClockFace draws it after
     * the hour and minute hands but before the second hand, which therefore crosses over it.
     */
    public static void drawCenterDot(Canvas canvas) {
        centerDotPaint.setStyle(Paint.Style.FILL);
        centerDotPaint.setAntiAlias(true);
        canvas.drawCircle(faceWidth / 2, faceHeight / 2, faceRadius * 0.05f, centerDotPaint);
    }

    /**
     * Strokes a circle at 0.96 × faceRadius. With the default stroke of 0.07 × faceRadius, the
     * band spans about 0.925 to 0.995 × faceRadius, just inside the face bound.
     */
    public static void drawOutline(Canvas canvas) {
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setAntiAlias(true);
        canvas.drawCircle(faceWidth / 2, faceHeight / 2, faceRadius - 0.04f * faceRadius, outlinePaint);
    }

    /**
     * h and m are the hour and minute shown, w and hh the width and height before density and
     * scale are applied. smallTick and bigTick are minute steps between tick marks, with 0 or less
     * turning a set off. A clockFaceStyle not matched below returns a fully transparent bitmap.
     * The bitmap is new on every call, but the paints and sizes used to draw it remain in the
     * static fields afterwards.
     */
    public static Bitmap createClockFace(int h, int m, int w, int hh, float scale, int clockFaceStyle, boolean drawNumbers, int smallTick, int bigTick, boolean drawOutline, boolean drawSeconds,int fontStyle ,int markerColor, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Every paint is replaced, so no color, shader, alpha or stroke from an earlier style
        // carries over into this one.
        hourHandPaint = new Paint();
        minuteTickPaint = new Paint();
        new Paint();
        facePaint = new Paint();
        centerDotPaint = new Paint();
        hourTickPaint = new Paint();
        secondHandPaint = new Paint();
        ringPaint = new Paint();
        outlinePaint = new Paint();
        numberPaint = new Paint();
        // faceWidth is taken from w and faceHeight from hh. The hand, tick and number centers use
        // faceWidth / 2 for x and faceHeight / 2 for y.
        faceHeight = dpToPx(context, hh, scale);
        faceWidth = dpToPx(context, w, scale);
        // For a 400 px wide face this is 4, which gives faceRadius = 400 / 2 − 4 = 196 when the
        // height is also 400.
        borderWidth = (int) (faceWidth * 0.01f);
        faceRadius = Math.min(faceHeight, faceWidth) / 2 - borderWidth;

        // The divisor depends on AppState.nightEndHour: 0 or 1 gives 11 and 2 or 3 gives 9, so 36
        // or 44 px on a 400 px face. Any other value leaves the previous size untouched.
        if (AppState.nightEndHour == 0) {
            numberTextSize = Math.min(faceHeight, faceWidth) / 11;
        } else
            if (AppState.nightEndHour == 1) {
            numberTextSize = Math.min(faceHeight, faceWidth) / 11;
            } else
                if (AppState.nightEndHour == 2) {
                numberTextSize = Math.min(faceHeight, faceWidth) / 9;
                } else
                    if (AppState.nightEndHour == 3) {
                    numberTextSize = Math.min(faceHeight, faceWidth) / 9;
                }
        int narrowInset = Math.min(faceHeight, faceWidth) / 12;
        outerInset = Math.min(faceHeight, faceWidth) / 8;
        int innerInset = Math.min(faceHeight, faceWidth) / 18;
        hourHandInset = outerInset;

        // Stroke widths are fractions of faceRadius, so they grow with the bitmap. Style 200
        // overrides the hand and outline widths inside its branch. Those overrides must stay after
        // these lines, or they would be overwritten.
        hourHandPaint.setStrokeWidth((float) (faceRadius * 0.06));
        hourHandPaint.setPathEffect(new CornerPathEffect(3));
        minuteTickPaint.setStrokeWidth(faceRadius * 0.04f);
        hourTickPaint.setStrokeWidth(faceRadius * 0.03f);
        secondHandPaint.setStrokeWidth((float) (faceRadius * 0.015));
        outlinePaint.setStrokeWidth((float) (faceRadius * 0.07));
        ringPaint.setStrokeWidth((float) (faceRadius * 0.08));
        
        // Uses the same dpToPx calls as faceWidth and faceHeight, so the bitmap size matches the
        // stored geometry.
        Bitmap bitmap = Bitmap.createBitmap(dpToPx(context, w, scale), dpToPx(context, hh, scale), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Clears every pixel to transparent. A style that matches no branch returns the bitmap in
        // this state.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);

        // Styles 0 and 15 are the only branches that honor drawOutline and drawNumbers and that
        // fold a 24-hour h into the 1-to-12 range.
        if (clockFaceStyle == 0) {
            StringHelper.applyColor(context, R.color.bedtimecolor, hourHandPaint);
            StringHelper.applyColor(context, R.color.bedtimecolor, minuteTickPaint);
            StringHelper.applyColor(context, R.color.bedtimecolor, hourTickPaint);
            StringHelper.applyColor(context, R.color.bedtimecolor, secondHandPaint);
            StringHelper.applyColor(context, R.color.bedtimecolor, numberPaint);
            StringHelper.applyColor(context, R.color.textFullBlack, centerDotPaint);
            StringHelper.applyColor(context, R.color.bedtimecolor, outlinePaint);

            StringHelper.applyColor(context, R.color.textFullBlack, facePaint);
            // Alpha 120 of 255 makes the face disc translucent, so the solid fill drawn by
            // drawColor below partly shows through it.
            facePaint.setAlpha(120);

            // The gradient runs from the first color at the center to the second at 0.21 ×
            // faceRadius, and REPEAT tiles it outward. The ring band spans 0.86 to 0.94 ×
            // faceRadius, which is 4.10 to 4.48 periods, so the ring takes roughly the 10% to 48%
            // part of one band.
            Shader radialGradient = new RadialGradient((faceWidth / 2), (float) (faceHeight / 2), faceRadius * 0.21f, context.getResources().getColor(R.color.textFullBlack), context.getResources().getColor(R.color.bedtimecolor), Shader.TileMode.REPEAT);

            ringPaint.setShader(radialGradient);
            // Fills the whole bitmap with a solid value, so the corners outside the face disc and
            // the area behind the translucent face are not transparent.
            canvas.drawColor(-16777216);
            // Drawing runs back to front: face, outline, ring, numbers, hands, center dot, second
            // hand, then ticks. The tick marks therefore end up over the hands.
            drawFaceBackground(canvas);
            if (drawOutline) {
                drawOutline(canvas);
            }
            drawRingBorder(canvas);
            if (drawNumbers) {
                drawNumbers(context, canvas,fontStyle);
            }
            // Folds 13 to 23 down to 1 to 11. The angle would match anyway, because 12 hours span
            // 60 minute positions: h = 15 gives position 75, one full turn past 15.
            if (h > 12) {
                h -= 12;
            }
            // The hour position is in minute units, (h + m/60) × 5. For 3:30 this gives 17.5,
            // halfway between the 3 and 4 marks.
            drawHand(canvas, (((double) h + (((double) m) / 60.0)) * 5.0d), true);
            // The minute hand uses m directly as its 0-to-59 position.
            drawHand(canvas, (double) m, false);
            drawCenterDot(canvas);
            if (drawSeconds) {
                drawSecondHand(canvas);
            }
            drawTicks(canvas, smallTick, bigTick);
            return bitmap;
        } else if (clockFaceStyle == 1) {
            StringHelper.applyColor(context, R.color.grey400, hourHandPaint);
            StringHelper.applyColor(context, R.color.grey400, minuteTickPaint);
            StringHelper.applyColor(context, R.color.grey400, hourTickPaint);
            StringHelper.applyColor(context, R.color.grey400, secondHandPaint);
            StringHelper.applyColor(context, R.color.grey400, numberPaint);
            StringHelper.applyColor(context, R.color.textFullBlack, centerDotPaint);
            StringHelper.applyColor(context, R.color.grey400, outlinePaint);
            StringHelper.applyColor(context, R.color.textFullBlack, facePaint);
            facePaint.setAlpha(120);
            Shader radialGradient2 = new RadialGradient((faceWidth / 2), (float) (faceHeight / 2), faceRadius * 0.21f, context.getResources().getColor(R.color.textFullBlack), context.getResources().getColor(R.color.grey400), Shader.TileMode.REPEAT);
            ringPaint.setShader(radialGradient2);
            canvas.drawColor(-16777216);
            drawFaceBackground(canvas);
            drawOutline(canvas);
            drawRingBorder(canvas);
            drawNumbers(context, canvas,fontStyle);
            drawHand(canvas, (((double) h + (((double) m) / 60.0)) * 5.0d), true);
            drawHand(canvas, (double) m, false);
            drawCenterDot(canvas);
            if (drawSeconds) {
                drawSecondHand(canvas);
            }
            drawTicks(canvas, smallTick, bigTick);
            return bitmap;
        } else if (clockFaceStyle == 2) {
            StringHelper.applyColor(context, R.color.clockGreen, hourHandPaint);
            StringHelper.applyColor(context, R.color.clockGreen, minuteTickPaint);
            StringHelper.applyColor(context, R.color.clockGreen, hourTickPaint);
            StringHelper.applyColor(context, R.color.clockGreen, secondHandPaint);
            StringHelper.applyColor(context, R.color.clockGreen, numberPaint);
            StringHelper.applyColor(context, R.color.textFullBlack, centerDotPaint);
            StringHelper.applyColor(context, R.color.clockGreen, outlinePaint);
            StringHelper.applyColor(context, R.color.textFullBlack, facePaint);
            facePaint.setAlpha(120);
            ringPaint.setShader(new RadialGradient((faceWidth / 2), (faceHeight / 2), faceRadius * 0.21f, context.getResources().getColor(R.color.textFullBlack), context.getResources().getColor(R.color.clockGreen), Shader.TileMode.REPEAT));
            canvas.drawColor(-16777216);
            drawFaceBackground(canvas);
            drawOutline(canvas);
            drawRingBorder(canvas);
            drawNumbers(context, canvas,fontStyle);
            drawHand(canvas, (((double) h + (((double) m) / 60.0)) * 5.0d), true);
            drawHand(canvas, (double) m, false);
            drawCenterDot(canvas);
            if (drawSeconds) {
                drawSecondHand(canvas);
            }
            drawTicks(canvas, smallTick, bigTick);
            return bitmap;
        } else if (clockFaceStyle == 3) {
            StringHelper.applyColor(context, R.color.clockYellow, hourHandPaint);
            StringHelper.applyColor(context, R.color.clockYellow, minuteTickPaint);
            StringHelper.applyColor(context, R.color.clockYellow, hourTickPaint);
            StringHelper.applyColor(context, R.color.clockYellow, secondHandPaint);
            StringHelper.applyColor(context, R.color.clockYellow, numberPaint);
            StringHelper.applyColor(context, R.color.textFullBlack, centerDotPaint);
            StringHelper.applyColor(context, R.color.clockYellow, outlinePaint);
            StringHelper.applyColor(context, R.color.textFullBlack, facePaint);
            facePaint.setAlpha(120);
            ringPaint.setShader(new RadialGradient((faceWidth / 2), (faceHeight / 2), faceRadius * 0.21f, context.getResources().getColor(R.color.textFullBlack), context.getResources().getColor(R.color.clockYellow), Shader.TileMode.REPEAT));
            canvas.drawColor(-16777216);
            drawFaceBackground(canvas);
            drawOutline(canvas);
            drawRingBorder(canvas);
            drawNumbers(context, canvas,fontStyle);
            drawHand(canvas, (((double) h + (((double) m) / 60.0)) * 5.0d), true);
            drawHand(canvas, (double) m, false);
            drawCenterDot(canvas);
            if (drawSeconds) {
                drawSecondHand(canvas);
            }
            drawTicks(canvas, smallTick, bigTick);
            return bitmap;
        } else if (clockFaceStyle == 4) {
            StringHelper.applyColor(context, R.color.clockBlue, hourHandPaint);
            StringHelper.applyColor(context, R.color.clockBlue, minuteTickPaint);
            StringHelper.applyColor(context, R.color.clockBlue, hourTickPaint);
            StringHelper.applyColor(context, R.color.clockBlue, secondHandPaint);
            StringHelper.applyColor(context, R.color.clockBlue, numberPaint);
            StringHelper.applyColor(context, R.color.textFullBlack, centerDotPaint);
            StringHelper.applyColor(context, R.color.clockBlue, outlinePaint);
            StringHelper.applyColor(context, R.color.textFullBlack, facePaint);
            facePaint.setAlpha(120);
            ringPaint.setShader(new RadialGradient((faceWidth / 2), (faceHeight / 2), faceRadius * 0.21f, context.getResources().getColor(R.color.textFullBlack), context.getResources().getColor(R.color.clockBlue), Shader.TileMode.REPEAT));
            canvas.drawColor(-16777216);
            drawFaceBackground(canvas);
            drawOutline(canvas);
            drawRingBorder(canvas);
            drawNumbers(context, canvas,fontStyle);
            drawHand(canvas, (((double) h + (((double) m) / 60.0)) * 5.0d), true);
            drawHand(canvas, (double) m, false);
            drawCenterDot(canvas);
            if (drawSeconds) {
                drawSecondHand(canvas);
            }
            drawTicks(canvas, smallTick, bigTick);
            return bitmap;
        } else if (clockFaceStyle == 10) {
            StringHelper.applyColor(context, R.color.textFullBlack, hourHandPaint);
            StringHelper.applyColor(context, R.color.textFullBlack, minuteTickPaint);
            StringHelper.applyColor(context, R.color.textFullBlack, hourTickPaint);
            StringHelper.applyColor(context, R.color.bedtimecolor, secondHandPaint);
            StringHelper.applyColor(context, R.color.textFullBlack, numberPaint);
            StringHelper.applyColor(context, R.color.bedtimecolor, centerDotPaint);
            StringHelper.applyColor(context, R.color.bedtimecolor, outlinePaint);
            StringHelper.applyColor(context, R.color.fullWhite, facePaint);
            facePaint.setAlpha(255);
            ringPaint.setShader(new RadialGradient((faceWidth / 2), (faceHeight / 2), faceRadius * 0.211f, context.getResources().getColor(R.color.fullWhite), context.getResources().getColor(R.color.textFullBlack), Shader.TileMode.REPEAT));
            canvas.drawColor(-16777216);
            drawFaceBackground(canvas);
            drawRingBorder(canvas);
            drawOutline(canvas);
            drawNumbers(context, canvas,fontStyle);
            drawHand(canvas, (((double) h + (((double) m) / 60.0)) * 5.0d), true);
            drawHand(canvas, (double) m, false);
            drawCenterDot(canvas);
            if (drawSeconds) {
                drawSecondHand(canvas);
            }
            drawTicks(canvas, smallTick, bigTick);
            return bitmap;
        } else if (clockFaceStyle == 11) {
            StringHelper.applyColor(context, R.color.textFullBlack, hourHandPaint);
            StringHelper.applyColor(context, R.color.textFullBlack, minuteTickPaint);
            StringHelper.applyColor(context, R.color.textFullBlack, hourTickPaint);
            StringHelper.applyColor(context, R.color.textFullBlack, secondHandPaint);
            StringHelper.applyColor(context, R.color.textFullBlack, numberPaint);
            StringHelper.applyColor(context, R.color.StandardTextColor, centerDotPaint);
            StringHelper.applyColor(context, R.color.StandardTextColor, outlinePaint);
            StringHelper.applyColor(context, R.color.fullWhite, facePaint);
            facePaint.setAlpha(255);
            ringPaint.setShader(new RadialGradient((faceWidth / 2), (faceHeight / 2), faceRadius * 0.211f, context.getResources().getColor(R.color.fullWhite), context.getResources().getColor(R.color.textFullBlack), Shader.TileMode.REPEAT));
            canvas.drawColor(-16777216);
            drawFaceBackground(canvas);
            drawRingBorder(canvas);
            drawOutline(canvas);
            drawNumbers(context, canvas,fontStyle);
            drawHand(canvas, (((double) h + (((double) m) / 60.0)) * 5.0d), true);
            drawHand(canvas, (double) m, false);
            drawCenterDot(canvas);
            if (drawSeconds) {
                drawSecondHand(canvas);
            }
            drawTicks(canvas, smallTick, bigTick);
            return bitmap;
        } else if (clockFaceStyle == 12) {
            StringHelper.applyColor(context, R.color.textFullBlack, hourHandPaint);
            StringHelper.applyColor(context, R.color.textFullBlack, minuteTickPaint);
            StringHelper.applyColor(context, R.color.textFullBlack, hourTickPaint);
            StringHelper.applyColor(context, R.color.clockDarkBlue, secondHandPaint);
            StringHelper.applyColor(context, R.color.textFullBlack, numberPaint);
            StringHelper.applyColor(context, R.color.clockDarkBlue, centerDotPaint);
            StringHelper.applyColor(context, R.color.clockDarkBlue, outlinePaint);
            StringHelper.applyColor(context, R.color.fullWhite, facePaint);
            facePaint.setAlpha(255);
            ringPaint.setShader(new RadialGradient((faceWidth / 2), (faceHeight / 2), faceRadius * 0.211f, context.getResources().getColor(R.color.fullWhite), context.getResources().getColor(R.color.textFullBlack), Shader.TileMode.REPEAT));
            canvas.drawColor(-16777216);
            drawFaceBackground(canvas);
            drawRingBorder(canvas);
            drawOutline(canvas);
            drawNumbers(context, canvas,fontStyle);
            drawHand(canvas, (((double) h + (((double) m) / 60.0)) * 5.0d), true);
            drawHand(canvas, (double) m, false);
            drawCenterDot(canvas);
            if (drawSeconds) {
                drawSecondHand(canvas);
            }
        } else if (clockFaceStyle == 13) {
            StringHelper.applyColor(context, R.color.textFullBlack, hourHandPaint);
            StringHelper.applyColor(context, R.color.textFullBlack, minuteTickPaint);
            StringHelper.applyColor(context, R.color.textFullBlack, hourTickPaint);
            StringHelper.applyColor(context, R.color.clockBrown, secondHandPaint);
            StringHelper.applyColor(context, R.color.textFullBlack, numberPaint);
            StringHelper.applyColor(context, R.color.clockBrown, centerDotPaint);
            StringHelper.applyColor(context, R.color.clockBrown, outlinePaint);
            StringHelper.applyColor(context, R.color.fullWhite, facePaint);
            facePaint.setAlpha(255);
            ringPaint.setShader(new RadialGradient((faceWidth / 2), (faceHeight / 2), faceRadius * 0.211f, context.getResources().getColor(R.color.fullWhite), context.getResources().getColor(R.color.textFullBlack), Shader.TileMode.REPEAT));
            canvas.drawColor(-16777216);
            drawFaceBackground(canvas);
            drawRingBorder(canvas);
            drawOutline(canvas);
            drawNumbers(context, canvas,fontStyle);
            drawHand(canvas, (((double) h + (((double) m) / 60.0)) * 5.0d), true);
            drawHand(canvas, (double) m, false);
            drawCenterDot(canvas);
            if (drawSeconds) {
                drawSecondHand(canvas);
            }
        } else if (clockFaceStyle == 15) {
            // Style 15 applies the caller's markerColor as an ARGB int through setColor instead of
            // a color resource. It also uses markerColor as the ring gradient's outer color.
            hourHandPaint.setColor(markerColor);
            minuteTickPaint.setColor(markerColor);
            hourTickPaint.setColor(markerColor);
            StringHelper.applyColor(context, R.color.bedtimecolor, secondHandPaint);
            numberPaint.setColor(markerColor);
            StringHelper.applyColor(context, R.color.textFullBlack, centerDotPaint);
            outlinePaint.setColor(markerColor);
            StringHelper.applyColor(context, R.color.textFullBlack, facePaint);
            facePaint.setAlpha(120);
            ringPaint.setShader(new RadialGradient((faceWidth / 2), (faceHeight / 2), 0.21f * faceRadius, context.getResources().getColor(R.color.textFullBlack), markerColor, Shader.TileMode.REPEAT));
            canvas.drawColor(-16777216);
            drawFaceBackground(canvas);
            if (drawOutline) {
                drawOutline(canvas);
            }
            drawRingBorder(canvas);
            if (drawNumbers) {
                drawNumbers(context, canvas,fontStyle);
            }
            if (h > 12) {
                h -= 12;
            }
            drawHand(canvas, (((double) h + (((double) m) / 60.0)) * 5.0d), true);
            drawHand(canvas, (double) m, false);
            drawCenterDot(canvas);
            if (drawSeconds) {
                drawSecondHand(canvas);
            }
            drawTicks(canvas, smallTick, bigTick);
            return bitmap;
        } else if (clockFaceStyle == 16) {
            StringHelper.applyColor(context, R.color.textFullBlack, hourHandPaint);
            StringHelper.applyColor(context, R.color.textFullBlack, minuteTickPaint);
            StringHelper.applyColor(context, R.color.textFullBlack, hourTickPaint);
            StringHelper.applyColor(context, R.color.bedtimecolor, secondHandPaint);
            StringHelper.applyColor(context, R.color.textFullBlack, numberPaint);
            // Style 16 applies markerColor only to the center dot and outline. The hands, ticks
            // and numbers stay on textFullBlack.
            centerDotPaint.setColor(markerColor);
            outlinePaint.setColor(markerColor);
            StringHelper.applyColor(context, R.color.fullWhite, facePaint);
            facePaint.setAlpha(255);
            ringPaint.setShader(new RadialGradient((faceWidth / 2), (faceHeight / 2), faceRadius * 0.211f, context.getResources().getColor(R.color.fullWhite), context.getResources().getColor(R.color.textFullBlack), Shader.TileMode.REPEAT));
            canvas.drawColor(-16777216);
            drawFaceBackground(canvas);
            drawRingBorder(canvas);
            drawOutline(canvas);
            drawNumbers(context, canvas,fontStyle);
            drawHand(canvas, (((double) h + (((double) m) / 60.0)) * 5.0d), true);
            drawHand(canvas, (double) m, false);
            drawCenterDot(canvas);
            if (drawSeconds) {
                drawSecondHand(canvas);
            }
        } else if (clockFaceStyle == 111) {
            StringHelper.applyColor(context, R.color.textFullBlack, hourHandPaint);
            StringHelper.applyColor(context, R.color.textFullBlack, minuteTickPaint);
            StringHelper.applyColor(context, R.color.textFullBlack, hourTickPaint);
            StringHelper.applyColor(context, R.color.accent3, secondHandPaint);
            StringHelper.applyColor(context, R.color.textFullBlack, numberPaint);
            StringHelper.applyColor(context, R.color.accent3, centerDotPaint);
            StringHelper.applyColor(context, R.color.textFullBlack, outlinePaint);
            StringHelper.applyColor(context, R.color.fullWhite, facePaint);
            facePaint.setAlpha(255);
            ringPaint.setShader(new RadialGradient((faceWidth / 2), (faceHeight / 2), faceRadius * 0.211f, context.getResources().getColor(R.color.fullWhite), context.getResources().getColor(R.color.textFullBlack), Shader.TileMode.REPEAT));
            // Style 111 fills with -1 rather than the value the other styles use, and then draws
            // an opaque face over it.
            canvas.drawColor(-1);
            drawFaceBackground(canvas);
            drawRingBorder(canvas);
            drawOutline(canvas);
            drawNumbers(context, canvas,fontStyle);
            drawHand(canvas, (((double) h + (((double) m) / 60.0)) * 5.0d), true);
            drawHand(canvas, (double) m, false);
            drawCenterDot(canvas);
            if (drawSeconds) {
                drawSecondHand(canvas);
            }
        } else if (clockFaceStyle == 200) {
            // Style 200 skips drawFaceBackground, so its 0xFFAAAAAA fill shows across the whole
            // face. It also thins the hand and outline strokes.
            StringHelper.applyColor(context, R.color.fullWhite, hourHandPaint);
            // Overrides the 0.06 × faceRadius set earlier: at radius 196 the stroke becomes 9.8 px
            // instead of 11.76 px.
            hourHandPaint.setStrokeWidth((float) (faceRadius * 0.05));
            StringHelper.applyColor(context, R.color.fullWhite, minuteTickPaint);
            StringHelper.applyColor(context, R.color.fullWhite, hourTickPaint);
            StringHelper.applyColor(context, R.color.fullWhite, secondHandPaint);
            StringHelper.applyColor(context, R.color.fullWhite, numberPaint);
            StringHelper.applyColor(context, R.color.textFullBlack, centerDotPaint);
            StringHelper.applyColor(context, R.color.fullWhite, outlinePaint);
            // 0.025 × faceRadius replaces 0.07 ×, so the outline band around 0.96 × faceRadius
            // narrows to 0.9475 to 0.9725 × faceRadius.
            outlinePaint.setStrokeWidth((float) (faceRadius * 0.025));
            StringHelper.applyColor(context, R.color.textFullBlack, facePaint);
            facePaint.setAlpha(120);
            ringPaint.setShader(new RadialGradient((faceWidth / 2), (faceHeight / 2), faceRadius * 0.21f, context.getResources().getColor(R.color.textFullBlack), context.getResources().getColor(R.color.fullWhite), Shader.TileMode.REPEAT));
            canvas.drawColor(0xFFAAAAAA);
            drawOutline(canvas);
            drawRingBorder(canvas);
            drawNumbers(context, canvas,fontStyle);
            drawHand(canvas, (((double) h + (((double) m) / 60.0)) * 5.0d), true);
            drawHand(canvas, (double) m, false);
            drawCenterDot(canvas);
            if (drawSeconds) {
                drawSecondHand(canvas);
            }
        } else {
            // Any other style value returns the cleared, fully transparent bitmap with nothing
            // drawn.
            return bitmap;
        }
        // Only styles 12, 13, 16, 111 and 200 reach this call. The other drawn styles call
        // drawTicks and return inside their branch.
        drawTicks(canvas, smallTick, bigTick);
        return bitmap;
    }

    /**
     * Marks sit at minute positions i, starting at 0 and stepping by bigTick or smallTick. A step
     * of 0 or less skips that set, which also keeps the loop from never ending. For example,
     * bigTick 5 draws 12 marks, at 0, 5, …, 55.
     */
    public static void drawTicks(Canvas canvas, int smallTick, int bigTick) {
        minuteTickPaint.setAntiAlias(true);
        hourTickPaint.setAntiAlias(true);
        if (bigTick > 0) {
            for (int i = 0; i < 60; i += bigTick) {
                // Position i maps to angle i × π/30 − π/2. Because canvas y grows downward, 0
                // points straight up and 15 points right.
                double angle = ((((double) i) * 3.141592653589793d) / 30.0d) - 1.5707963267948966d;
                // Big marks run inward from 0.9 to 0.83 × faceRadius, which is 176.4 to about
                // 162.7 px at radius 196.
                canvas.drawLine((float) (((double) (faceWidth / 2)) + (Math.cos(angle) * ((double) (faceRadius - (faceRadius * 0.1f))))), (float) (((double) (faceHeight / 2)) + (Math.sin(angle) * ((double) (faceRadius - (faceRadius * 0.1f))))), (float) (((double) (faceWidth / 2)) + (Math.cos(angle) * ((double) (faceRadius - (0.17f * ((float) faceRadius)))))), (float) (((double) (faceHeight / 2)) + (Math.sin(angle) * ((double) (faceRadius - (0.17f * ((float) faceRadius)))))), minuteTickPaint);
            }
        }
        if (smallTick > 0) {
            // smallTick 1 visits all 60 positions and draws 56 marks once the four quarter
            // positions are dropped.
            for (int i = 0; i < 60; i += smallTick) {
                // quarter positions are left out
                if (!(i == 0 || i == 15 || i == 30 || i == 45)) {
                    double angle = ((((double) i) * 3.141592653589793d) / 30.0d) - 1.5707963267948966d;
                    // Small marks run from 0.9 to 0.85 × faceRadius, so they are shorter than the
                    // big marks, which reach 0.83.
                    canvas.drawLine((float) (((double) (faceWidth / 2)) + (Math.cos(angle) * ((double) (faceRadius - (faceRadius * 0.1f))))), (float) (((double) (faceHeight / 2)) + (Math.sin(angle) * ((double) (faceRadius - (faceRadius * 0.1f))))), (float) (((double) (faceWidth / 2)) + (Math.cos(angle) * ((double) (((float) faceRadius) - (((float) faceRadius) * 0.15f))))), (float) (((double) (faceHeight / 2)) + (Math.sin(angle) * ((double) (((float) faceRadius) - (((float) faceRadius) * 0.15f))))), hourTickPaint);
                }
            }
        }
    }

    /**
     * Strokes a circle at 0.9 × faceRadius with the per-style gradient. Alpha 150 is set on every
     * call, so the ring stays translucent whatever colors the shader yields.
     */
    public static void drawRingBorder(Canvas canvas) {
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setAlpha(150);
        ringPaint.setAntiAlias(true);
        canvas.drawCircle(faceWidth / 2, faceHeight / 2, faceRadius - 0.1f * faceRadius, ringPaint);
    }

    /**
     * loc is a position in minute units, 60 per turn, and isHour picks the shorter length. Each
     * hand is a main line from the center plus a short tail on the opposite side, both drawn with
     * hourHandPaint.
     */
    public static void drawHand(Canvas canvas, double loc, boolean isHour) {
        hourHandPaint.setStyle(Paint.Style.STROKE);
        hourHandPaint.setDither(true);
        hourHandPaint.setStrokeJoin(Paint.Join.ROUND);
        hourHandPaint.setStrokeCap(Paint.Cap.ROUND);
        hourHandPaint.setPathEffect(new CornerPathEffect(3));
        hourHandPaint.setAntiAlias(true);
        // Same mapping as the tick marks: loc 15 gives angle 0 (right) and loc 30 gives π/2
        // (down). angle2 below points the opposite way for the tail.
        double angle = ((loc * 3.141592653589793d) / 30.0d) - 1.5707963267948966d;
        double angle2 = angle - 3.141592653589793d;
        // the hour hand is shortened by an extra inset
        int handRadius = isHour ? faceRadius - outerInset - hourHandInset : faceRadius - outerInset;
        double d = handRadius;
        // Draws the main segment from the center out to handRadius. At radius 196 with loc 15, the
        // minute hand ends 146 px right of center.
        canvas.drawLine(faceWidth / 2, faceHeight / 2, (float) (((double) (faceWidth / 2)) + (Math.cos(angle) * d)), (float) (((double) (faceHeight / 2)) + (Math.sin(angle) * d)), hourHandPaint);
        double centerX = faceWidth / 2;
        // The tail length is 0.15 × faceRadius, about 29.4 px at radius 196.
        // StringHelper.polarPoint receives it together with the opposite angle's cosine or sine
        // and the center coordinate to give the tail's end.
        double tailLength = faceRadius * 0.15f;
        float tailX = (float) StringHelper.polarPoint(tailLength, tailLength, Math.cos(angle2), tailLength, centerX, centerX, centerX);
        double centerY = faceHeight / 2;
        float tailY = (float) StringHelper.polarPoint(tailLength, tailLength, Math.sin(angle2), tailLength, centerY, centerY, centerY);
        canvas.drawLine(faceWidth / 2, faceHeight / 2, tailX, tailY, hourHandPaint);
    }

    public static void drawSecondHand(Canvas canvas) {
        secondHandPaint.setAntiAlias(true);
        // Calendar field 13 is Calendar.SECOND, read at draw time. The second hand therefore shows
        // when the bitmap was made, not a value passed in.
        double angle = ((((double) Calendar.getInstance().get(13)) * 3.141592653589793d) / 30.0d) - 1.5707963267948966d;
        double angle2 = angle - 3.141592653589793d;
        // The front reaches 1.06 × (faceRadius − outerInset), a little past the minute hand: 146 ×
        // 1.06 ≈ 154.8 px. The tail is 0.3 × 146 ≈ 43.8 px.
        int handRadius = faceRadius - outerInset;
        canvas.drawLine(faceWidth / 2, faceHeight / 2, (float) (((double) (faceWidth / 2)) + (Math.cos(angle) * ((double) handRadius) * 1.06f)), (float) (((double) (faceHeight / 2)) + (Math.sin(angle) * ((double) handRadius) * 1.06f)), secondHandPaint);
        canvas.drawLine(faceWidth / 2, faceHeight / 2, (float) (((double) (faceWidth / 2)) + (Math.cos(angle2) * ((double) (handRadius * 0.3f)))), (float) (((double) (faceHeight / 2)) + (Math.sin(angle2) * ((double) (handRadius * 0.3f)))), secondHandPaint);
    }

    public static void drawFaceBackground(Canvas canvas) {
        facePaint.setAntiAlias(true);
        // Fills a disc at 0.95 × faceRadius using facePaint's default fill style. Its alpha, 120
        // or 255 depending on the style, sets how much of the canvas fill shows through.
        canvas.drawCircle(faceWidth / 2, faceHeight / 2, faceRadius - 0.05f * faceRadius, facePaint);
    }

    /**
     * Sets the text size from numberTextSize and picks a typeface. It then places each hourNumbers
     * label, with text from AppState.formatNumber, on a circle of 0.69 × faceRadius.
     */
    public static void drawNumbers(Context context, Canvas canvas , int fontStyle) {
        numberPaint.setTextSize(numberTextSize);
        // All ten asset fonts are loaded on every call, even though at most one of them is
        // applied.
        Typeface tf0 = Typeface.createFromAsset(context.getAssets(), "fonts/0.ttf");
        Typeface tf1 = Typeface.createFromAsset(context.getAssets(), "fonts/1.ttf");
        Typeface tf2 = Typeface.createFromAsset(context.getAssets(), "fonts/2.ttf");
        Typeface tf3 = Typeface.createFromAsset(context.getAssets(), "fonts/3.ttf");
        Typeface tf4 = Typeface.createFromAsset(context.getAssets(), "fonts/4.ttf");
        Typeface tf5 = Typeface.createFromAsset(context.getAssets(), "fonts/5.ttf");
        Typeface tf6 = Typeface.createFromAsset(context.getAssets(), "fonts/6.ttf");
        Typeface tf7 = Typeface.createFromAsset(context.getAssets(), "fonts/7.ttf");
        Typeface tf8 = Typeface.createFromAsset(context.getAssets(), "fonts/8.ttf");
        Typeface tf9 = Typeface.createFromAsset(context.getAssets(), "fonts/9.ttf");
        Typeface.createFromAsset(context.getAssets(), "fonts/1.ttf");
        Typeface.createFromAsset(context.getAssets(), "fonts/1.ttf");

        // With fontStyle 0 the typeface follows AppState.nightStartHour from 0 to 9. Any other
        // hour leaves numberPaint's current typeface, which is the default for a paint created in
        // createClockFace.
        if (fontStyle == 0) {
            if (AppState.nightStartHour == 0) {
                numberPaint.setTypeface(tf0);
            }
            if (AppState.nightStartHour == 1) {
                numberPaint.setTypeface(tf1);
            }
            if (AppState.nightStartHour == 2) {
                numberPaint.setTypeface(tf2);
            }
            if (AppState.nightStartHour == 3) {
                numberPaint.setTypeface(tf3);
            }
            if (AppState.nightStartHour == 4) {
                numberPaint.setTypeface(tf4);
            }
            if (AppState.nightStartHour == 5) {
                numberPaint.setTypeface(tf5);
            }
            if (AppState.nightStartHour == 6) {
                numberPaint.setTypeface(tf6);
            }
            if (AppState.nightStartHour == 7) {
                numberPaint.setTypeface(tf7);
            }
            if (AppState.nightStartHour == 8) {
                numberPaint.setTypeface(tf8);
            }
            if (AppState.nightStartHour == 9) {
                numberPaint.setTypeface(tf9);
            }
         } else
        if (fontStyle == 1) {
            // null selects the default typeface. A fontStyle other than 0 or 1 leaves the typeface
            // unchanged.
            numberPaint.setTypeface(null);
        }

        numberPaint.setAntiAlias(true);
        for (int n : hourNumbers) {
            String number = AppState.formatNumber(n);
            // The measured bounds center each label: half the width is subtracted from x, and half
            // the height is added to the baseline y.
            numberPaint.getTextBounds(number, 0, number.length(), textBounds);
            // (n − 3) × π/6 puts 3 at angle 0 (right) and 12 at 3π/2 (top).
            double angle = ((double) (n - 3)) * 0.5235987755982988d;
            // The label radius is 0.69 × faceRadius, about 135.2 px at 196, with an extra left
            // shift of 0.011 × faceRadius (about 2.2 px). Both coordinates are truncated to int
            // before drawing.
            canvas.drawText(number, (int) ((Math.cos(angle) * ((double) (faceRadius - (faceRadius * 0.31f)))) - ((double) (textBounds.width() / 2)) - ((double) (faceRadius * 0.011f)) + ((double) (faceWidth / 2))), (int) ((Math.sin(angle) * ((double) (faceRadius - (0.31f * ((float) faceRadius))))) + ((double) (faceHeight / 2)) + ((double) (textBounds.height() / 2))), numberPaint);
        }
    }
}
