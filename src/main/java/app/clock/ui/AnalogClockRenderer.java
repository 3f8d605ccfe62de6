/*
 * Draws an analog clock face into a new ARGB bitmap for an app widget. renderClock converts dp
 * sizes to pixels and stores the geometry and a fresh set of Paint objects in static fields. It
 * then picks colours, alpha and shadows by theme number, and calls the draw methods in a fixed
 * order: face, optional rim, optional numerals, the two date strings, hour and minute hands,
 * ticks, and finally the centre dot. The draw methods read only that static state, so they rely on
 * renderClock having set it earlier in the same call, and each later step paints over the earlier
 * ones. createBitmap forwards to renderClock with a scale of 1.0, and renderClock shrinks the
 * result only when asked.
 */
package app.clock.ui;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;

import com.valrorix.clock.timer.theme.R;
import app.util.StringHelper;

/**
 * All rendering state lives in static fields, so each render call overwrites the geometry and
 * paints left by the previous one.
 */
public class AnalogClockRenderer {
    /**
     * Pixel text size for the two date strings, set by renderClock to 15% of radius, e.g. 24 for a
     * radius of 160.
     */
    public static int dateTextSize;
    /**
     * Pixel text size for the numerals, set to 20% of radius, e.g. 32 for a radius of 160.
     */
    public static int numeralTextSize;

    /**
     * Each value here is both the label and the source of its angle in drawNumerals, so an entry's
     * position on the dial follows from its number.
     */
    public static int[] NUMERALS = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
    /**
     * One Paint per clock element. renderClock replaces all eight with new Paint objects on every
     * call, so no colour, alpha or shadow from an earlier theme carries over.
     */
    public static Paint numeralPaint, centerPaint, handPaint, datePaint, facePaint,
            rimPaint, majorTickPaint, minorTickPaint;

    /**
     * Scratch rectangle reused by drawNumerals to measure each label before centring it.
     */
    public static Rect textBounds;

    /**
     * Pixel geometry computed by renderClock: bitmap width and height, padding at 10% of width,
     * radius as half the smaller side minus padding, and the two lengths that drawHand subtracts
     * from radius.
     */
    public static int radius, padding, width, height,
            handCounterweight, handTail;

    static {
        textBounds = new Rect();
    }

    /**
     * Places each numeral on a circle of 0.79 × radius. The angle π/6 × (n − 3) puts 3 at angle 0,
     * on the right, and 12 at 3π/2, at the top, since canvas y grows downward. With radius 160 the
     * circle is 126.4 px out. x is then moved left by half the text width plus a 0.012 × radius
     * nudge, and y down by half the text height, because drawText takes the left end of the
     * baseline.
     */
    public static void drawNumerals(Context context, Canvas canvas) {

        numeralPaint.setTextSize(numeralTextSize);

        // The typeface is loaded from the app assets each time this runs, once per render.
        numeralPaint.setTypeface(Typeface.createFromAsset(
                context.getAssets(), "fonts/0.ttf"));

        numeralPaint.setAntiAlias(true);
        for (int number : NUMERALS) {
            // The formatted string, not the raw number, is what gets measured and drawn, so its
            // bounds decide the centring.
            String tmp = AppState.formatNumber(number);
            numeralPaint.getTextBounds(tmp, 0, tmp.length(), textBounds);
            double angle = (Math.PI / 6) * (number - 3);
            int x = (int) (Math.cos(angle) * (radius - radius * 0.21f) - textBounds.width() / 2
                    - radius * 0.012f + width / 2);
            int y = (int) (Math.sin(angle) * (radius - radius * 0.21f) + height / 2
                    + textBounds.height() / 2);
            canvas.drawText(tmp, x, y, numeralPaint);
        }
    }

    /**
     * Fills a disc of 1.2 × radius, larger than the 1.1 × radius rim circle, so the background
     * reaches past the rim. For a 400 px square the radius is 160 and the face radius 192, inside
     * the 200 px half-width.
     */
    public static void drawFace(Canvas canvas) {

        facePaint.setAntiAlias(true);

        canvas.drawCircle(width / 2, height / 2,
                (float) (radius + radius * 0.2f), facePaint);

    }

    /**
     * Draws one hand from the centre, with loc in minute units on a 60-step dial. angle = π·loc/30
     * − π/2, so loc 0 points up and loc 15 points right. The hour hand is shorter by handTail +
     * handCounterweight and the minute hand by handTail only. At radius 160, with handTail 10 and
     * handCounterweight 50, that gives lengths of 100 and 150. Both hands share handPaint, so the
     * stroke settings are reapplied on each call.
     */
    public static void drawHand(Canvas canvas, double loc, boolean isHour) {
        Paint handPaint1 = handPaint;
        // Stroke width is 7% of radius, e.g. 11.2 px at radius 160. The round cap and join give
        // the line rounded ends.
        handPaint1.setStrokeWidth((float) (0.07 * radius));
        handPaint1.setStyle(Paint.Style.STROKE);
        handPaint1.setDither(true);
        handPaint1.setStrokeJoin(Paint.Join.ROUND);
        handPaint1.setStrokeCap(Paint.Cap.ROUND);
        handPaint1.setPathEffect(new CornerPathEffect(3.0f));
        handPaint1.setAntiAlias(true);

        double angle = (Math.PI * loc / 30 - Math.PI / 2);
        // Angle pointing the opposite way, used for the short tail drawn past the centre.
        double oppositeAngle = angle - Math.PI;


        int handRadius = radius - (isHour ? handTail + handCounterweight : handTail);

        canvas.drawLine(width / 2, height / 2,
                (float) (Math.cos(angle) * handRadius + width / 2),
                (float) (Math.sin(angle) * handRadius + height / 2),
                handPaint1);
        // short tail on the opposite side of the centre
        canvas.drawLine(width / 2, height / 2, (float) StringHelper.polarPoint((radius * 0.2f), (radius * 0.2f),
                Math.cos(oppositeAngle), (radius * 0.2f), width / 2, width / 2, width / 2),
                (float) StringHelper.polarPoint((radius * 0.2f), (radius * 0.2f), Math.sin(oppositeAngle),
                        (radius * 0.2f), height / 2, height / 2, height / 2),
                handPaint1);
    }

    /**
     * Draws ticks at multiples of mLargeStep and mSmallStep on the 60-minute dial, using the same
     * angle formula as drawHand. A step of zero or below skips that set entirely, which also keeps
     * the loop from never advancing.
     */
    public static void drawTicks(Canvas canvas, int mSmallStep, int mLargeStep) {
        majorTickPaint.setStrokeWidth(radius * 0.04f);
        minorTickPaint.setStrokeWidth(radius * 0.03f);

        majorTickPaint.setAntiAlias(true);
        minorTickPaint.setAntiAlias(true);

        // Major ticks run from 0.9 × radius to 1.03 × radius. With mLargeStep 5 that is 12 ticks,
        // from 144 to 164.8 px out at radius 160.
        if (mLargeStep > 0) {
            for (int i = 0; i < 60; i += mLargeStep) {
                double point = (Math.PI * i / 30 - Math.PI / 2);
                canvas.drawLine((float) (Math.cos(point) * (radius - radius * 0.1f) + width / 2),
                        (float) (Math.sin(point) * (radius - radius * 0.1f) + height / 2),
                        (float) (Math.cos(point) * (radius + radius * 0.03f) + width / 2),
                        (float) (Math.sin(point) * (radius + radius * 0.03f) + height / 2),
                        majorTickPaint);
            }
        }

        if (mSmallStep > 0) {
            for (int i = 0; i < 60; i += mSmallStep) {
                // Positions 0, 15, 30 and 45 (12, 3, 6 and 9 o'clock) get no minor tick, so
                // mSmallStep 1 yields 56 of them. Other positions that also carry a major tick
                // still get a minor one, drawn after it and on top.
                if (i == 0 || i == 15 || i == 30 || i == 45) {
                    continue;
                }
                double point = (Math.PI * i / 30 - Math.PI / 2);
                // Minor ticks are shorter, spanning 0.97 to 1.03 × radius.
                canvas.drawLine((float) (Math.cos(point) * (radius - radius * 0.03f) + width / 2),
                        (float) (Math.sin(point) * (radius - radius * 0.03f) + height / 2),
                        (float) (Math.cos(point) * (radius + radius * 0.03f) + width / 2),
                        (float) (Math.sin(point) * (radius + radius * 0.03f) + height / 2),
                        minorTickPaint);
            }
        }
    }

    /**
     * Draws two strings centred on points left and right of the dial centre, at one height. For a
     * 400 px square, left x = 100 + 20 = 120, right x = 300 − 16 = 284, and baseline y = 200 +
     * 8.8, cut to 208. With CENTER alignment these x values mark the middle of each string, not
     * its start.
     */
    public static void drawDate(Canvas canvas, String left, String right) {
        datePaint.setTextSize(dateTextSize);
        datePaint.setAntiAlias(true);
        datePaint.setTextAlign(Paint.Align.CENTER);
        int xo = (int) (width / 4 + width * 0.05F);
        int x1 = (int) (width * 3 / 4 - width * 0.04F);
        int y = (int) ((height / 2) + height * 0.022F);
        canvas.drawText(left, xo, y, datePaint);
        canvas.drawText(right, x1, y, datePaint);

    }

    /**
     * Strokes a circle of 1.1 × radius with a width of 0.08 × radius. The stroke straddles the
     * path, so at radius 160 it covers 169.6 to 182.4 px, inside the 192 px face.
     */
    public static void drawRim(Canvas canvas) {
        rimPaint.setStrokeWidth((float) (0.08 * radius));
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setAntiAlias(true);
        canvas.drawCircle(width / 2, height / 2,
                (float) (radius + radius * 0.1f), rimPaint);
    }

    /**
     * The dot's radius is 5% of radius. renderClock draws it last, so it covers the point where
     * the hands meet.
     */
    public static void drawCenterDot(Canvas canvas) {

        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setAntiAlias(true);

        canvas.drawCircle(width / 2, height / 2, radius * 0.05F, centerPaint);
    }

    /**
     * Forwards to renderClock with renderScale 1.0, so the bitmap is never shrunk. left and right
     * arrive as the two strings that drawDate shows.
     */
    public static Bitmap createBitmap(int hoursOfDay, int minute, int height, int width,
                                      float minSize, int theme, boolean mNumerals,
                                      int mSmallStep, int mLargeStep, boolean mRim, int rColor, String left,
                                      String right, AppWidgetManager manager, Context context, int mAppWidgetID) {

        return renderClock(hoursOfDay, minute, height, width,
                minSize, theme, mNumerals,
                mSmallStep, mLargeStep, mRim, rColor, left,
                right, context, mAppWidgetID, 1.0);
    }

    /**
     * Renders the clock; the finished bitmap is scaled down when renderScale is below 1.0.
     */
    public static Bitmap renderClock(int hoursOfDay, int minute, int heightDp, int widthDp,
                                     float minSize, int theme, boolean mNumerals,
                                     int mSmallStep, int mLargeStep, boolean mRims, int rColor,
                                     String timeZoneLabel, String tempUnit,
                                     Context context, int mAppWidgetID, double renderScale) {
        final float d = context.getResources().getDisplayMetrics().density;

        AppActions.init(context);

        // Pixel size is dp × density × minSize, rounded; 200 dp at density 2 and minSize 1 gives
        // 400. These static fields must be set before any draw method runs.
        height = dpToPx(context, heightDp, minSize);
        width = dpToPx(context, widthDp, minSize);
        // Padding is taken from width alone, even when height is the smaller side.
        padding = (int) (width * 0.10f);

        // Radius comes from the smaller side: a 400 × 300 bitmap gives padding 40 and radius 150 −
        // 40 = 110. A wide, short bitmap such as 400 × 80 gives radius 40 − 40 = 0.
        int diameter = Math.min(height, width);
        radius = diameter / 2 - padding;
        numeralTextSize = (int) (radius * 0.2f);
        dateTextSize = (int) (radius * 0.15f);
        // handTail and handCounterweight scale with diameter, not radius; a diameter of 400 gives
        // 10 and 50.
        handTail = diameter / 40;
        int smallestDimen = Math.min(height, width) / 19;
        handCounterweight = diameter / 8;

        // Fresh paints on every call, so the theme switch below needs to set only what each theme
        // uses.
        handPaint = new Paint();
        new Paint();
        datePaint = new Paint();
        facePaint = new Paint();
        rimPaint = new Paint();
        numeralPaint = new Paint();
        centerPaint = new Paint();
        majorTickPaint = new Paint();
        minorTickPaint = new Paint();

        // Bitmap size repeats the width and height computation, so the bitmap matches the geometry
        // fields.
        int bmpWidth = dpToPx(context, widthDp, minSize);
        int bmpHeight = dpToPx(context, heightDp, minSize);

        // ARGB_8888 uses 4 bytes per pixel, so a 400 × 400 bitmap logs 640000 bytes.
        Bitmap bmp = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888);
        Log.d("DrawAnalogClock", "WidgetId = " + mAppWidgetID + ". Bitmap of size: " + bmp.getByteCount() + " bytes");
        Canvas canvas = new Canvas(bmp);

        // CLEAR mode sets every pixel to fully transparent, so the area outside the face stays
        // see-through on the widget.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        // theme picks colours, alpha and shadows for the fresh paints. A value outside 0..9 falls
        // to default and leaves every paint at its new-Paint settings.
        switch (theme) {
            default:
                break;
            // Shadows in this theme use a 1.5 px blur and a 2 px offset in black, and the rim
            // takes the caller's rColor.
            case 0:
                facePaint.setStyle(Paint.Style.FILL);
                facePaint.setAlpha(10);
                handPaint.setColor(Color.WHITE);
                majorTickPaint.setColor(Color.WHITE);
                minorTickPaint.setColor(Color.WHITE);
                numeralPaint.setColor(Color.WHITE);
                centerPaint.setColor(Color.WHITE);
                facePaint.setColor(Color.TRANSPARENT);
                rimPaint.setColor(rColor);
                datePaint.setColor(Color.WHITE);
                numeralPaint.setShadowLayer(1.5f, 2, 2, Color.BLACK);
                rimPaint.setShadowLayer(1.5f, 2, 2, Color.BLACK);
                handPaint.setShadowLayer(1.5f, 2, 2, Color.BLACK);
                datePaint.setShadowLayer(1.5f, 2, 2, Color.BLACK);
                minorTickPaint.setShadowLayer(1.5f, 2, 2, Color.BLACK);
                majorTickPaint.setShadowLayer(1.5f, 2, 2, Color.BLACK);
                break;
            // Here the rim is always white and rColor plays no part; the face colour comes from
            // the six-way choice below.
            case 1:
                handPaint.setColor(Color.WHITE);
                majorTickPaint.setColor(Color.WHITE);
                minorTickPaint.setColor(Color.WHITE);
                numeralPaint.setColor(Color.WHITE);
                centerPaint.setColor(Color.WHITE);
                // AppState.widgetBackgroundColor chooses the face colour from six resources. Any other value
                // leaves facePaint at its fresh default colour.
                if (AppState.widgetBackgroundColor == 0)
                    facePaint.setColor(context.getResources().getColor(R.color.widgetColorBlack));
                else if (AppState.widgetBackgroundColor == 1)
                    facePaint.setColor(context.getResources().getColor(R.color.widgetColorBlue));
                else if (AppState.widgetBackgroundColor == 2)
                    facePaint.setColor(context.getResources().getColor(R.color.widgetColorGreen));
                else if (AppState.widgetBackgroundColor == 3)
                    facePaint.setColor(context.getResources().getColor(R.color.widgetColorRed));
                else if (AppState.widgetBackgroundColor == 4)
                    facePaint.setColor(context.getResources().getColor(R.color.widgetColorBrown));
                else if (AppState.widgetBackgroundColor == 5)
                    facePaint.setColor(context.getResources().getColor(R.color.fullWhite));
                rimPaint.setColor(Color.WHITE);
                datePaint.setColor(Color.WHITE);

                centerPaint.setShadowLayer(1.5f, 2, 2, Color.BLACK);
                numeralPaint.setShadowLayer(1.5f, 2, 2, Color.BLACK);
                // The hand shadow uses a 1.5 px offset, smaller than the 2 px given to the other
                // elements.
                handPaint.setShadowLayer(1.5f, 1.5f, 1.5f, Color.BLACK);
                datePaint.setShadowLayer(1.5f, 2, 2, Color.BLACK);
                minorTickPaint.setShadowLayer(1.5f, 2, 2, Color.BLACK);
                majorTickPaint.setShadowLayer(1.5f, 2, 2, Color.BLACK);

                facePaint.setStyle(Paint.Style.FILL);
                // setAlpha follows setColor because setColor replaces the alpha as well. Alpha is
                // (100 − AppState.endHour) × 2.55: 0 gives 255 (opaque), 50 gives 127 and 100
                // gives 0.
                facePaint.setAlpha((int) ((100 - AppState.endHour) * 2.55f));
                break;
            // The face colour comes from a colour resource through StringHelper.applyColor. Its
            // style is never set here, so it keeps Paint's default FILL.
            case 2:
                handPaint.setColor(Color.WHITE);
                majorTickPaint.setColor(Color.WHITE);
                minorTickPaint.setColor(Color.WHITE);
                numeralPaint.setColor(Color.WHITE);
                centerPaint.setColor(Color.BLACK);
                StringHelper.applyColor(context, R.color.textFullBlack, facePaint);

                rimPaint.setColor(rColor);
                datePaint.setColor(Color.WHITE);
                numeralPaint.setShadowLayer(1.5f, 2, 2, Color.BLACK);
                rimPaint.setShadowLayer(1.5f, 2, 2, Color.BLACK);
                handPaint.setShadowLayer(1.5f, 2, 2, Color.BLACK);
                datePaint.setShadowLayer(1.5f, 2, 2, Color.BLACK);
                minorTickPaint.setShadowLayer(1.5f, 2, 2, Color.BLACK);
                majorTickPaint.setShadowLayer(1.5f, 2, 2, Color.BLACK);

                // Same endHour-based face opacity as theme 1, again set after the colour step.
                facePaint.setAlpha((int) ((100 - AppState.endHour) * 2.55f));
                break;
            // Dark hands and text on a white face. Only the face gets a shadow here, in dark grey,
            // and both alpha values are fixed rather than read from AppState.
            case 3:

                handPaint.setColor(Color.BLACK);
                majorTickPaint.setColor(Color.BLACK);
                minorTickPaint.setColor(Color.DKGRAY);
                numeralPaint.setColor(Color.DKGRAY);
                centerPaint.setColor(Color.LTGRAY);

                StringHelper.applyColor(context, R.color.fullWhite, facePaint);
                rimPaint.setColor(rColor);
                datePaint.setColor(Color.BLACK);

                facePaint.setShadowLayer(1.5f, 2, 2, Color.DKGRAY);

                // 250 of 255, nearly opaque, set after the colour step so the colour does not
                // reset it.
                facePaint.setAlpha(250);

                // The centre dot is drawn at about half opacity (130 of 255) over the ends of the
                // hands.
                centerPaint.setAlpha(130);


                break;
            // Hands, ticks, numerals, rim and date all take one text-colour resource, while the
            // centre dot and face take the background choice.
            case 4:
                StringHelper.applyColor(context, R.color.widgetTextColorBlack, handPaint);
                StringHelper.applyColor(context, R.color.widgetTextColorBlack, majorTickPaint);
                StringHelper.applyColor(context, R.color.widgetTextColorBlack, minorTickPaint);
                StringHelper.applyColor(context, R.color.widgetTextColorBlack, numeralPaint);

                // The centre dot takes the same widgetBackgroundColor colour choice as the face below. Outside
                // 0..5 it keeps the default colour.
                if (AppState.widgetBackgroundColor == 0)
                    centerPaint.setColor(context.getResources().getColor(R.color.widgetColorBlack));
                else if (AppState.widgetBackgroundColor == 1)
                    centerPaint.setColor(context.getResources().getColor(R.color.widgetColorBlue));
                else if (AppState.widgetBackgroundColor == 2)
                    centerPaint.setColor(context.getResources().getColor(R.color.widgetColorGreen));
                else if (AppState.widgetBackgroundColor == 3)
                    centerPaint.setColor(context.getResources().getColor(R.color.widgetColorRed));
                else if (AppState.widgetBackgroundColor == 4)
                    centerPaint.setColor(context.getResources().getColor(R.color.widgetColorBrown));
                else if (AppState.widgetBackgroundColor == 5)
                    centerPaint.setColor(context.getResources().getColor(R.color.fullWhite));

                // The face gets the same colour as the centre dot, but only the face has its alpha
                // changed below, so the dot can stand out on a translucent face.
                if (AppState.widgetBackgroundColor == 0)
                    facePaint.setColor(context.getResources().getColor(R.color.widgetColorBlack));
                else if (AppState.widgetBackgroundColor == 1)
                    facePaint.setColor(context.getResources().getColor(R.color.widgetColorBlue));
                else if (AppState.widgetBackgroundColor == 2)
                    facePaint.setColor(context.getResources().getColor(R.color.widgetColorGreen));
                else if (AppState.widgetBackgroundColor == 3)
                    facePaint.setColor(context.getResources().getColor(R.color.widgetColorRed));
                else if (AppState.widgetBackgroundColor == 4)
                    facePaint.setColor(context.getResources().getColor(R.color.widgetColorBrown));
                else if (AppState.widgetBackgroundColor == 5)
                    facePaint.setColor(context.getResources().getColor(R.color.fullWhite));

                StringHelper.applyColor(context, R.color.widgetTextColorBlack, rimPaint);
                StringHelper.applyColor(context, R.color.widgetTextColorBlack, datePaint);

                facePaint.setStyle(Paint.Style.FILL);
                facePaint.setAlpha((int) ((100 - AppState.endHour) * 2.55f));
                break;
            // Same steps as theme 4 with the red text-colour resource, plus shadows gated on
            // widgetTextColor and a translucent rim.
            case 5:
                StringHelper.applyColor(context, R.color.widgetTextColorRed, handPaint);
                StringHelper.applyColor(context, R.color.widgetTextColorRed, majorTickPaint);
                StringHelper.applyColor(context, R.color.widgetTextColorRed, minorTickPaint);
                StringHelper.applyColor(context, R.color.widgetTextColorRed, numeralPaint);

                if (AppState.widgetBackgroundColor == 0)
                    centerPaint.setColor(context.getResources().getColor(R.color.widgetColorBlack));
                else if (AppState.widgetBackgroundColor == 1)
                    centerPaint.setColor(context.getResources().getColor(R.color.widgetColorBlue));
                else if (AppState.widgetBackgroundColor == 2)
                    centerPaint.setColor(context.getResources().getColor(R.color.widgetColorGreen));
                else if (AppState.widgetBackgroundColor == 3)
                    centerPaint.setColor(context.getResources().getColor(R.color.widgetColorRed));
                else if (AppState.widgetBackgroundColor == 4)
                    centerPaint.setColor(context.getResources().getColor(R.color.widgetColorBrown));
                else if (AppState.widgetBackgroundColor == 5)
                    centerPaint.setColor(context.getResources().getColor(R.color.fullWhite));

                if (AppState.widgetBackgroundColor == 0)
                    facePaint.setColor(context.getResources().getColor(R.color.widgetColorBlack));
                else if (AppState.widgetBackgroundColor == 1)
                    facePaint.setColor(context.getResources().getColor(R.color.widgetColorBlue));
                else if (AppState.widgetBackgroundColor == 2)
                    facePaint.setColor(context.getResources().getColor(R.color.widgetColorGreen));
                else if (AppState.widgetBackgroundColor == 3)
                    facePaint.setColor(context.getResources().getColor(R.color.widgetColorRed));
                else if (AppState.widgetBackgroundColor == 4)
                    facePaint.setColor(context.getResources().getColor(R.color.widgetColorBrown));
                else if (AppState.widgetBackgroundColor == 5)
                    facePaint.setColor(context.getResources().getColor(R.color.fullWhite));
                StringHelper.applyColor(context, R.color.widgetTextColorRed, rimPaint);
                StringHelper.applyColor(context, R.color.widgetTextColorRed, datePaint);

                // In this theme, shadows are added only when AppState.widgetTextColor is 0. Otherwise
                // these paints keep no shadow layer.
                if (AppState.widgetTextColor == 0) {
                    numeralPaint.setShadowLayer(1.5f, 2, 2, Color.BLACK);
                    handPaint.setShadowLayer(1.5f, 1.5f, 1.5f, Color.BLACK);
                    datePaint.setShadowLayer(1.5f, 2, 2, Color.BLACK);
                    minorTickPaint.setShadowLayer(1.5f, 2, 2, Color.BLACK);
                    majorTickPaint.setShadowLayer(1.5f, 2, 2, Color.BLACK);
                    centerPaint.setShadowLayer(1.5f, 2, 2, Color.BLACK);
                }

                // The rim is drawn at 80 of 255, about 31% opacity, set after the rim's colour
                // step so that step does not reset it.
                rimPaint.setAlpha(80);

                facePaint.setStyle(Paint.Style.FILL);
                facePaint.setAlpha((int) ((100 - AppState.endHour) * 2.55f));
                break;
            // Same steps as theme 5 with the blue text-colour resource, except that the rim keeps
            // the opacity left by its colour step.
            case 6:
                StringHelper.applyColor(context, R.color.widgetTextColorBlue, handPaint);
                StringHelper.applyColor(context, R.color.widgetTextColorBlue, majorTickPaint);
                StringHelper.applyColor(context, R.color.widgetTextColorBlue, minorTickPaint);
                StringHelper.applyColor(context, R.color.widgetTextColorBlue, numeralPaint);

                if (AppState.widgetBackgroundColor == 0)
                    centerPaint.setColor(context.getResources().getColor(R.color.widgetColorBlack));
                else if (AppState.widgetBackgroundColor == 1)
                    centerPaint.setColor(context.getResources().getColor(R.color.widgetColorBlue));
                else if (AppState.widgetBackgroundColor == 2)
                    centerPaint.setColor(context.getResources().getColor(R.color.widgetColorGreen));
                else if (AppState.widgetBackgroundColor == 3)
                    centerPaint.setColor(context.getResources().getColor(R.color.widgetColorRed));
                else if (AppState.widgetBackgroundColor == 4)
                    centerPaint.setColor(context.getResources().getColor(R.color.widgetColorBrown));
                else if (AppState.widgetBackgroundColor == 5)
                    centerPaint.setColor(context.getResources().getColor(R.color.fullWhite));

                if (AppState.widgetBackgroundColor == 0)
                    facePaint.setColor(context.getResources().getColor(R.color.widgetColorBlack));
                else if (AppState.widgetBackgroundColor == 1)
                    facePaint.setColor(context.getResources().getColor(R.color.widgetColorBlue));
                else if (AppState.widgetBackgroundColor == 2)
                    facePaint.setColor(context.getResources().getColor(R.color.widgetColorGreen));
                else if (AppState.widgetBackgroundColor == 3)
                    facePaint.setColor(context.getResources().getColor(R.color.widgetColorRed));
                else if (AppState.widgetBackgroundColor == 4)
                    facePaint.setColor(context.getResources().getColor(R.color.widgetColorBrown));
                else if (AppState.widgetBackgroundColor == 5)
                    facePaint.setColor(context.getResources().getColor(R.color.fullWhite));
                StringHelper.applyColor(context, R.color.widgetTextColorBlue, rimPaint);
                StringHelper.applyColor(context, R.color.widgetTextColorBlue, datePaint);

                if (AppState.widgetTextColor == 0) {
                    numeralPaint.setShadowLayer(1.5f, 2, 2, Color.BLACK);
                    handPaint.setShadowLayer(1.5f, 1.5f, 1.5f, Color.BLACK);
                    datePaint.setShadowLayer(1.5f, 2, 2, Color.BLACK);
                    minorTickPaint.setShadowLayer(1.5f, 2, 2, Color.BLACK);
                    majorTickPaint.setShadowLayer(1.5f, 2, 2, Color.BLACK);
                    centerPaint.setShadowLayer(1.5f, 2, 2, Color.BLACK);
                }

                facePaint.setStyle(Paint.Style.FILL);
                facePaint.setAlpha((int) ((100 - AppState.endHour) * 2.55f));
                break;
            // Same steps as theme 6 with the green text-colour resource.
            case 7:
                StringHelper.applyColor(context, R.color.widgetTextColorGreen, handPaint);
                StringHelper.applyColor(context, R.color.widgetTextColorGreen, majorTickPaint);
                StringHelper.applyColor(context, R.color.widgetTextColorGreen, minorTickPaint);
                StringHelper.applyColor(context, R.color.widgetTextColorGreen, numeralPaint);

                if (AppState.widgetBackgroundColor == 0)
                    centerPaint.setColor(context.getResources().getColor(R.color.widgetColorBlack));
                else if (AppState.widgetBackgroundColor == 1)
                    centerPaint.setColor(context.getResources().getColor(R.color.widgetColorBlue));
                else if (AppState.widgetBackgroundColor == 2)
                    centerPaint.setColor(context.getResources().getColor(R.color.widgetColorGreen));
                else if (AppState.widgetBackgroundColor == 3)
                    centerPaint.setColor(context.getResources().getColor(R.color.widgetColorRed));
                else if (AppState.widgetBackgroundColor == 4)
                    centerPaint.setColor(context.getResources().getColor(R.color.widgetColorBrown));
                else if (AppState.widgetBackgroundColor == 5)
                    centerPaint.setColor(context.getResources().getColor(R.color.fullWhite));

                if (AppState.widgetBackgroundColor == 0)
                    facePaint.setColor(context.getResources().getColor(R.color.widgetColorBlack));
                else if (AppState.widgetBackgroundColor == 1)
                    facePaint.setColor(context.getResources().getColor(R.color.widgetColorBlue));
                else if (AppState.widgetBackgroundColor == 2)
                    facePaint.setColor(context.getResources().getColor(R.color.widgetColorGreen));
                else if (AppState.widgetBackgroundColor == 3)
                    facePaint.setColor(context.getResources().getColor(R.color.widgetColorRed));
                else if (AppState.widgetBackgroundColor == 4)
                    facePaint.setColor(context.getResources().getColor(R.color.widgetColorBrown));
                else if (AppState.widgetBackgroundColor == 5)
                    facePaint.setColor(context.getResources().getColor(R.color.fullWhite));
                StringHelper.applyColor(context, R.color.widgetTextColorGreen, rimPaint);
                StringHelper.applyColor(context, R.color.widgetTextColorGreen, datePaint);

                if (AppState.widgetTextColor == 0) {
                    numeralPaint.setShadowLayer(1.5f, 2, 2, Color.BLACK);
                    handPaint.setShadowLayer(1.5f, 1.5f, 1.5f, Color.BLACK);
                    datePaint.setShadowLayer(1.5f, 2, 2, Color.BLACK);
                    minorTickPaint.setShadowLayer(1.5f, 2, 2, Color.BLACK);
                    majorTickPaint.setShadowLayer(1.5f, 2, 2, Color.BLACK);
                    centerPaint.setShadowLayer(1.5f, 2, 2, Color.BLACK);
                }

                facePaint.setStyle(Paint.Style.FILL);
                facePaint.setAlpha((int) ((100 - AppState.endHour) * 2.55f));
                break;
            // Same steps as theme 6 with the yellow text-colour resource.
            case 8:
                StringHelper.applyColor(context, R.color.widgetTextColorYellow, handPaint);
                StringHelper.applyColor(context, R.color.widgetTextColorYellow, majorTickPaint);
                StringHelper.applyColor(context, R.color.widgetTextColorYellow, minorTickPaint);
                StringHelper.applyColor(context, R.color.widgetTextColorYellow, numeralPaint);

                if (AppState.widgetBackgroundColor == 0)
                    centerPaint.setColor(context.getResources().getColor(R.color.widgetColorBlack));
                else if (AppState.widgetBackgroundColor == 1)
                    centerPaint.setColor(context.getResources().getColor(R.color.widgetColorBlue));
                else if (AppState.widgetBackgroundColor == 2)
                    centerPaint.setColor(context.getResources().getColor(R.color.widgetColorGreen));
                else if (AppState.widgetBackgroundColor == 3)
                    centerPaint.setColor(context.getResources().getColor(R.color.widgetColorRed));
                else if (AppState.widgetBackgroundColor == 4)
                    centerPaint.setColor(context.getResources().getColor(R.color.widgetColorBrown));
                else if (AppState.widgetBackgroundColor == 5)
                    centerPaint.setColor(context.getResources().getColor(R.color.fullWhite));

                if (AppState.widgetBackgroundColor == 0)
                    facePaint.setColor(context.getResources().getColor(R.color.widgetColorBlack));
                else if (AppState.widgetBackgroundColor == 1)
                    facePaint.setColor(context.getResources().getColor(R.color.widgetColorBlue));
                else if (AppState.widgetBackgroundColor == 2)
                    facePaint.setColor(context.getResources().getColor(R.color.widgetColorGreen));
                else if (AppState.widgetBackgroundColor == 3)
                    facePaint.setColor(context.getResources().getColor(R.color.widgetColorRed));
                else if (AppState.widgetBackgroundColor == 4)
                    facePaint.setColor(context.getResources().getColor(R.color.widgetColorBrown));
                else if (AppState.widgetBackgroundColor == 5)
                    facePaint.setColor(context.getResources().getColor(R.color.fullWhite));
                StringHelper.applyColor(context, R.color.widgetTextColorYellow, rimPaint);
                StringHelper.applyColor(context, R.color.widgetTextColorYellow, datePaint);
                if (AppState.widgetTextColor == 0) {
                    numeralPaint.setShadowLayer(1.5f, 2, 2, Color.BLACK);
                    handPaint.setShadowLayer(1.5f, 1.5f, 1.5f, Color.BLACK);
                    datePaint.setShadowLayer(1.5f, 2, 2, Color.BLACK);
                    minorTickPaint.setShadowLayer(1.5f, 2, 2, Color.BLACK);
                    majorTickPaint.setShadowLayer(1.5f, 2, 2, Color.BLACK);
                    centerPaint.setShadowLayer(1.5f, 2, 2, Color.BLACK);
                }

                facePaint.setStyle(Paint.Style.FILL);
                facePaint.setAlpha((int) ((100 - AppState.endHour) * 2.55f));
                break;
            // Same steps as theme 6 with the brown text-colour resource.
            case 9:
                StringHelper.applyColor(context, R.color.widgetTextColorBrown, handPaint);
                StringHelper.applyColor(context, R.color.widgetTextColorBrown, majorTickPaint);
                StringHelper.applyColor(context, R.color.widgetTextColorBrown, minorTickPaint);
                StringHelper.applyColor(context, R.color.widgetTextColorBrown, numeralPaint);

                if (AppState.widgetBackgroundColor == 0)
                    centerPaint.setColor(context.getResources().getColor(R.color.widgetColorBlack));
                else if (AppState.widgetBackgroundColor == 1)
                    centerPaint.setColor(context.getResources().getColor(R.color.widgetColorBlue));
                else if (AppState.widgetBackgroundColor == 2)
                    centerPaint.setColor(context.getResources().getColor(R.color.widgetColorGreen));
                else if (AppState.widgetBackgroundColor == 3)
                    centerPaint.setColor(context.getResources().getColor(R.color.widgetColorRed));
                else if (AppState.widgetBackgroundColor == 4)
                    centerPaint.setColor(context.getResources().getColor(R.color.widgetColorBrown));
                else if (AppState.widgetBackgroundColor == 5)
                    centerPaint.setColor(context.getResources().getColor(R.color.fullWhite));

                if (AppState.widgetBackgroundColor == 0)
                    facePaint.setColor(context.getResources().getColor(R.color.widgetColorBlack));
                else if (AppState.widgetBackgroundColor == 1)
                    facePaint.setColor(context.getResources().getColor(R.color.widgetColorBlue));
                else if (AppState.widgetBackgroundColor == 2)
                    facePaint.setColor(context.getResources().getColor(R.color.widgetColorGreen));
                else if (AppState.widgetBackgroundColor == 3)
                    facePaint.setColor(context.getResources().getColor(R.color.widgetColorRed));
                else if (AppState.widgetBackgroundColor == 4)
                    facePaint.setColor(context.getResources().getColor(R.color.widgetColorBrown));
                else if (AppState.widgetBackgroundColor == 5)
                    facePaint.setColor(context.getResources().getColor(R.color.fullWhite));
                StringHelper.applyColor(context, R.color.widgetTextColorBrown, rimPaint);
                StringHelper.applyColor(context, R.color.widgetTextColorBrown, datePaint);
                if (AppState.widgetTextColor == 0) {
                    numeralPaint.setShadowLayer(1.5f, 2, 2, Color.BLACK);
                    handPaint.setShadowLayer(1.5f, 1.5f, 1.5f, Color.BLACK);
                    datePaint.setShadowLayer(1.5f, 2, 2, Color.BLACK);
                    minorTickPaint.setShadowLayer(1.5f, 2, 2, Color.BLACK);
                    majorTickPaint.setShadowLayer(1.5f, 2, 2, Color.BLACK);
                    centerPaint.setShadowLayer(1.5f, 2, 2, Color.BLACK);
                }

                facePaint.setStyle(Paint.Style.FILL);
                facePaint.setAlpha((int) ((100 - AppState.endHour) * 2.55f));
                break;
        }

        // The draw order is the layering: each step paints over the earlier ones, so the ticks
        // land on top of the hands and the centre dot on top of everything.
        drawFace(canvas);

        if (mRims)
            drawRim(canvas);

        if (mNumerals)
            drawNumerals(context, canvas);

        // The date strings are drawn on every call, whatever the rim and numeral flags say.
        drawDate(canvas, timeZoneLabel, tempUnit);

        // Folds a 0..23 hour onto the 12-hour dial: 14 becomes 2, while 0 and 12 stay as they are.
        // Both point up, since loc 0 and loc 60 give the same angle.
        double hours_f = hoursOfDay > 12 ? hoursOfDay - 12 : hoursOfDay;

        // The hour hand moves 5 dial units per hour plus a share for the minutes: 14:30 gives (0.5
        // + 2) × 5 = 12.5, halfway between the 2 and the 3.
        double hourLoc = (minute / 60.0 + hours_f) * 5;
        // The minute hand advances in whole-minute steps; no seconds value reaches it.
        double minuteLoc = minute;

        // The hour hand is drawn first, so the minute hand lies over it where they cross.
        drawHand(canvas, hourLoc, true);
        drawHand(canvas, minuteLoc, false);

        drawTicks(canvas, mSmallStep, mLargeStep);
        drawCenterDot(canvas);


        // Only scales below 1.0 shrink the bitmap; 1.0 or above returns it at full size. At 0.5 a
        // 400 × 400 bitmap becomes 200 × 200 with filtering. A scale small enough to cut a side to
        // 0 makes createScaledBitmap throw.
        if (renderScale < 1.0) {
            int scaledW = (int) (bmpWidth * renderScale);
            int scaledH = (int) (bmpHeight * renderScale);

            Bitmap scaledBmp = Bitmap.createScaledBitmap(bmp, scaledW, scaledH, true);
            Log.d("DrawAnalogClock", "Scaled bitmap size: " + scaledBmp.getByteCount() + " bytes");
            return scaledBmp;
        }

        return bmp;
    }

    /**
     * Converts dp to pixels and multiplies by minSize, adding 0.5 before the int cast so that
     * non-negative results round to nearest. For example, 33 dp at density 1.5 and minSize 1 gives
     * 49.5 + 0.5, which becomes 50.
     */
    public static int dpToPx(Context context, float dp, float minSize) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale * minSize + 0.5f);
    }
}
