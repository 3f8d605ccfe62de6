/*
 * Draws a minimal analog clock with only hour and minute hands, a center dot and tick marks at the
 * twelve hour positions, with longer marks at the quarters. onDraw measures the view once into
 * shared fields, reads the local time from Calendar and paints the layers in order, calling
 * drawHand for each hand. drawHand depends on the radius, lengths and paint set there. The view
 * then keeps requesting redraws so the hands track the time.
 */
package com.valrorix.clock.timer.theme;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.Calendar;

public class ClockViewBlack extends View {

  public int height;
  public int tickLength;
  /**
   * Becomes true after the first draw has taken the view's size; later frames reuse those values.
   */
  public boolean initialized;
  public Paint hourHandPaint,   minuteHandPaint,   tickPaint, centerPaint;
  public int minuteHandLength = 0;
  public int margin = 0, radius = 0;
  public Rect textBounds = new Rect();

  public ClockViewBlack(Context context) {
    super(context);
  }

  public ClockViewBlack(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ClockViewBlack(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public int width = 0;

  @Override
  public void onDraw(Canvas canvas) {

    if (!initialized) {
      height = getHeight();
      width = getWidth();
      margin = 10;
      int textSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics());
      // With a 10-pixel margin, a 300 by 300 view gives radius 140, tickLength 21 and
      // minuteHandLength 42.
      radius = Math.min(height, width) / 2 - margin;
      tickLength = Math.min(height, width) / 14;
      int tickWidth = Math.min(height, width) / 19;
      minuteHandLength = Math.min(height, width) / 7;

      hourHandPaint = new Paint();
      Paint handPaint = new Paint();
      Paint outerCirclePaint = new Paint();
      Paint numberPaint = new Paint();
      centerPaint = new Paint();
      minuteHandPaint = new Paint();
      tickPaint = new Paint();

      initialized = true;
    }

    canvas.drawColor(0xAAAAAA);

    centerPaint.setStyle(Paint.Style.FILL);
    centerPaint.setColor(getResources().getColor(R.color.MerkezDaireRengiBlack));
    centerPaint.setAntiAlias(true);
    canvas.drawCircle(width / 2, height / 2, radius * 0.05f, centerPaint);

    Calendar now = Calendar.getInstance();
    float hour = now.get(Calendar.HOUR_OF_DAY);
    // Folds the hour to 0–12 and scales it to the 0–60 dial, adding the minute fraction: 9:45
    // gives (9 + 0.75) × 5 = 48.75.
    drawHand(canvas, ((hour > 12 ? hour - 12 : hour) + now.get(Calendar.MINUTE) / 60d) * 5d, true);
    drawHand(canvas, now.get(Calendar.MINUTE), false);

    minuteHandPaint.setColor(getResources().getColor(R.color.OuterCircleRengiBlack));
    tickPaint.setColor(getResources().getColor(R.color.OuterCircleRengiBlack));
    minuteHandPaint.setStrokeWidth((float)  (radius * 0.04));
    tickPaint.setStrokeWidth((float)  (radius * 0.03));
    minuteHandPaint.setAntiAlias(true);
    tickPaint.setAntiAlias(true);
    double slope;
    // Four long marks at 12, 3, 6 and 9, running from 99% to 83% of radius.
    for (int i = 0; i < 60; i += 15) {
      slope = (2 * Math.PI *i / 60) - Math.PI / 2;
      canvas.drawLine(
              (float) (width / 2 + Math.cos(slope)
                   * (radius - radius * 0.01f)),
              (float) (height / 2 + Math.sin(slope)
                   * (radius - radius * 0.01f)),
              (float) (width / 2 + Math.cos(slope) *
                   (radius -      radius * 0.17f)),
              (float) (height / 2 + Math.sin(slope) *
                   (radius -      radius * 0.17f)),
              minuteHandPaint);
    }
    // Twelve short marks from 90% to 85% of radius; at the quarters they lie within the long marks
    // drawn above.
    for (int i = 0; i < 60; i += 5) {
      slope = (2 * Math.PI *i / 60) - Math.PI / 2;
      canvas.drawLine(
              (float) (width / 2 + Math.cos(slope)
                   * (radius - radius * 0.1f)),
              (float) (height / 2 + Math.sin(slope)
                   * (radius - radius * 0.1f)),
              (float) (width / 2 + Math.cos(slope) *
                   (radius -      radius * 0.15f)),
              (float) (height / 2 + Math.sin(slope) *
                   (radius - radius * 0.15f)),
              tickPaint);
    }

    // Schedules a redraw a minute later; invalidate also asks for the next frame at once, so
    // onDraw keeps repeating.
    postInvalidateDelayed(60000);
    invalidate();
  }

  /**
   * Draws one hand from the center with a tail 15% of radius long; loc 0 points up and loc 15
   * points right. With radius 140 the minute hand is 119 pixels and the hour hand 77.
   */
  public final void drawHand(Canvas canvas, double loc, boolean isHour) {
    hourHandPaint.setColor(getResources().getColor(R.color.AkrepYelkovanRengiBlack));
    hourHandPaint.setStrokeWidth((float)  (radius * 0.06));
    hourHandPaint.setStyle(Paint.Style.STROKE);
    hourHandPaint.setDither(true);
    hourHandPaint.setStrokeJoin(Paint.Join.ROUND);
    hourHandPaint.setStrokeCap(Paint.Cap.ROUND);
    hourHandPaint.setPathEffect(new CornerPathEffect(3));
    hourHandPaint.setAntiAlias(true);
    double angle = Math.PI * loc / 30 - Math.PI / 2;
    double invangle = angle - Math.PI;
    int handRadius = isHour ? radius - tickLength - minuteHandLength : radius - tickLength;
    canvas.drawLine(width / 2, height / 2,
         (float) (width / 2 + Math.cos(angle) * handRadius),
         (float) (height / 2 + Math.sin(angle) * handRadius),
                    hourHandPaint);
    canvas.drawLine(width / 2, height / 2,
         (float) (width / 2 + Math.cos(invangle) * (radius * 0.15f)),
         (float) (height / 2 + Math.sin(invangle) * (radius * 0.15f)),
                    hourHandPaint);
  }
}
