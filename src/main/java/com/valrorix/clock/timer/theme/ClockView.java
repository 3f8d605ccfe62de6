/*
 * Draws an analog clock face with hour numbers, minute and second ticks, and hour, minute and
 * second hands, and keeps asking to be redrawn so the hands follow the current time. onDraw
 * measures the view once and creates its Paint objects and size values in shared fields. It then
 * reads the local time from Calendar and paints each layer in turn. drawHand reuses those fields
 * for the hour and minute hands, so it relies on onDraw having set them first. The second hand's
 * color is chosen from AlarmSlots.selectedTheme.
 */
package com.valrorix.clock.timer.theme;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import app.clock.ui.AlarmSlots;

import java.util.Calendar;

public class ClockView extends View {

  public int height;
  public int tickLength;
  /**
   * Becomes true after the first draw has taken the view's size; the sizes and paints computed
   * there are reused for every later frame, so a later change in the view's size is not picked up.
   */
  public boolean initialized;
  public int textSize = 0;
  public Paint outerCirclePaint, numberPaint, hourHandPaint, handPaint, minuteTickPaint, secondTickPaint, centerPaint;
  public int minuteHandLength = 0;
  /**
   * Labels drawn around the dial; each value also fixes its own position through the angle formula
   * in onDraw.
   */
  public int[] numbers = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 };
  public int margin = 0, radius = 0;
  public Rect textBounds = new Rect();

  public ClockView(Context context) {
    super(context);
  }

  public ClockView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ClockView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public int width = 0;

  @Override
  public void onDraw(Canvas canvas) {

    // Sizes come from the shorter side: for a 400 by 600 view, radius is 200 - 20 = 180,
    // tickLength is 28 and minuteHandLength is 57.
    if (!initialized) {
      height = getHeight();
      width = getWidth();
      margin = 20;
      textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
          getResources().getDisplayMetrics());
      radius = Math.min(height, width) / 2 - margin;
      tickLength = Math.min(height, width) / 14;
      int tickWidth = Math.min(height, width) / 19;
      minuteHandLength = Math.min(height, width) / 7;

      hourHandPaint = new Paint();
      handPaint = new Paint();
      outerCirclePaint = new Paint();
      numberPaint = new Paint();
      centerPaint = new Paint();
      minuteTickPaint = new Paint();
      secondTickPaint = new Paint();

      initialized = true;
    }

    // Fills the whole canvas with opaque white before each frame so the hands from the previous
    // frame are covered.
    canvas.drawColor(0xFFFFFFFF);

    // reset clears every setting left from the previous frame before the ring's stroke and shadow
    // are applied again.
    outerCirclePaint.reset();
    outerCirclePaint.setColor(getResources().getColor(R.color.OuterCircleRengi));
    outerCirclePaint.setStrokeWidth((float)  (radius * 0.06));
    outerCirclePaint.setStyle(Paint.Style.STROKE);
    outerCirclePaint.setShadowLayer(5.5f, 6.0f, 6.0f, 0x80000000);
    outerCirclePaint.setAntiAlias(true);
    float radius2 = radius;
    // The ring is drawn 5% outside radius so the tick marks, which start at 99% of radius, sit
    // inside it.
    canvas.drawCircle(width / 2, height / 2, radius2 + (radius2 * 0.05f), outerCirclePaint);

    centerPaint.setStyle(Paint.Style.FILL);
    centerPaint.setColor(getResources().getColor(R.color.MerkezDaireRengi));
    canvas.drawCircle(width / 2, height / 2, radius * 0.05f, centerPaint);

    numberPaint.setTextSize(textSize);
    numberPaint.setColor(getResources().getColor(R.color.RakamlarRengi));
    numberPaint.setAntiAlias(true);
    for (int number : numbers) {
      String tmp = String.valueOf(number);
      numberPaint.getTextBounds(tmp, 0, tmp.length(), textBounds);

      // Number 3 gives angle 0, pointing right; 12 gives 3π/2, which points up because canvas y
      // grows downward; each step is 30 degrees.
      double angle = Math.PI / 6 * (number - 3);
      // Half the text's measured width is subtracted and half its height added so the label is
      // centered on a point at 77% of radius.
      int x = (int) (width / 2 + Math.cos(angle) * (radius - radius * 0.23f) - textBounds.width() / 2);
      int y = (int) (height / 2 + Math.sin(angle) * (radius - radius * 0.23f) + textBounds.height() / 2);

      canvas.drawText(tmp, x, y, numberPaint);
    }
    Calendar now = Calendar.getInstance();
    // The hour is folded to 0–12 and put on the same 0–60 scale as minutes: at 14:30 the value is
    // (2 + 0.5) × 5 = 12.5, halfway between the 2 and the 3.
    float hour = now.get(Calendar.HOUR_OF_DAY);
    drawHand(canvas, ((hour > 12 ? hour - 12 : hour) + now.get(Calendar.MINUTE) / 60d) * 5d, true);
    // The minute hand uses the whole minute only, so it moves in one-minute steps.
    drawHand(canvas, now.get(Calendar.MINUTE), false);

    now = Calendar.getInstance();
    int hh = now.get(Calendar.HOUR_OF_DAY);
    double sec = now.get(Calendar.SECOND);
    // Values 0 to 9 pick an accent color; any other value leaves the second hand with the color it
    // already had.
    switch (AlarmSlots.selectedTheme) {
      case 0:
        handPaint.setColor(getResources().getColor(R.color.colorAccent));
        break;

      case 1:
        handPaint.setColor(getResources().getColor(R.color.accent1));
        break;

      case 2:
        handPaint.setColor(getResources().getColor(R.color.accent2));
        break;

      case 3:
        handPaint.setColor(getResources().getColor(R.color.accent3));
        break;

      case 4:
        handPaint.setColor(getResources().getColor(R.color.accent4));
        break;

      case 5:
        handPaint.setColor(getResources().getColor(R.color.accent5));
        break;

      case 6:
        handPaint.setColor(getResources().getColor(R.color.accent6));
        break;

      case 7:
        handPaint.setColor(getResources().getColor(R.color.accent7));
        break;

      case 8:
        handPaint.setColor(getResources().getColor(R.color.accent8));
        break;

      case 9:
        handPaint.setColor(getResources().getColor(R.color.accent9));
        break;
    }
    handPaint.setStrokeWidth((float) (radius * 0.015));
    handPaint.setAntiAlias(true);
    // Each second is 6 degrees, and subtracting π/2 makes second 0 point up; second 15 gives angle
    // 0, pointing right.
    double slope = (Math.PI * sec / 30) - Math.PI / 2;
    // The opposite direction draws a short tail behind the center, 30% of the hand's length.
    double invslope = slope - Math.PI;
    // With radius 180 and tickLength 28 the second hand reaches 152 pixels and its tail about 46.
    int handRadius = radius - tickLength;
    canvas.drawLine(width / 2, height / 2,
        (float) (width / 2 + Math.cos(slope) * (handRadius)),
        (float) (height / 2 + Math.sin(slope) * (handRadius)),
        handPaint);
    canvas.drawLine(width / 2, height / 2,
        (float) (width / 2 + Math.cos(invslope) * (handRadius * 0.3f)),
        (float) (height / 2 + Math.sin(invslope) * (handRadius * 0.3f)),
        handPaint);

    // Ticks
    minuteTickPaint.setColor(getResources().getColor(R.color.OuterCircleRengi));
    minuteTickPaint.setStrokeWidth((float) (radius * 0.025));
    secondTickPaint.setStrokeWidth((float) (radius * 0.015));
    minuteTickPaint.setAntiAlias(true);
    secondTickPaint.setAntiAlias(true);
    // Every fifth minute gets a thicker mark from 99% to 92% of radius; the next loop then draws a
    // thin mark at all 60 positions, from 99% to 96%, on top of these.
    for (int i = 0; i < 60; i += 5) {
      slope = (2 * Math.PI * i / 60) - Math.PI / 2;
      canvas.drawLine(
          (float) (width / 2 + Math.cos(slope) * (radius - radius * 0.01f)),
          (float) (height / 2 + Math.sin(slope) * (radius - radius * 0.01f)),
          (float) (width / 2 + Math.cos(slope) *
              (radius - radius * 0.08f)),
          (float) (height / 2 + Math.sin(slope) *
              (radius - radius * 0.08f)),
          minuteTickPaint);
    }
    for (int i = 0; i < 60; i++) {
      slope = (2 * Math.PI * i / 60) - Math.PI / 2;
      canvas.drawLine(
          (float) (width / 2 + Math.cos(slope) * (radius - radius * 0.01f)),
          (float) (height / 2 + Math.sin(slope) * (radius - radius * 0.01f)),
          (float) (width / 2 + Math.cos(slope) *
              (radius - radius * 0.04f)),
          (float) (height / 2 + Math.sin(slope) *
              (radius - radius * 0.04f)),
          secondTickPaint);
    }

    // The delayed request schedules another frame in half a second, while invalidate asks for the
    // next frame right away, so onDraw keeps running and the second hand stays in step with the
    // clock.
    postInvalidateDelayed(500);
    invalidate();
  }

  /**
   * Draws one hand and its tail from the center; loc is a position on the 0–60 dial scale, and the
   * method relies on onDraw having set radius, tickLength, minuteHandLength and hourHandPaint.
   */
  public final void drawHand(Canvas canvas, double loc, boolean isHour) {
    hourHandPaint.setColor(getResources().getColor(R.color.AkrepYelkovanRengi));
    hourHandPaint.setStrokeWidth((float)  (radius * 0.04));
    hourHandPaint.setStyle(Paint.Style.STROKE);
    hourHandPaint.setDither(true);
    hourHandPaint.setStrokeJoin(Paint.Join.ROUND);
    hourHandPaint.setStrokeCap(Paint.Cap.ROUND);
    hourHandPaint.setPathEffect(new CornerPathEffect(3));
    hourHandPaint.setAntiAlias(true);
    // Same mapping as the second hand: loc 0 points up and loc 15 points right.
    double angle = Math.PI * loc / 30 - Math.PI / 2;
    double invangle = angle - Math.PI;
    // The hour hand is shorter by minuteHandLength: with radius 180 it is 95 pixels against 152
    // for the minute hand, and both tails are 20% of radius.
    int handRadius = isHour ? radius - tickLength - minuteHandLength : radius - tickLength;
    canvas.drawLine(width / 2, height / 2,
        (float) (width / 2 + Math.cos(angle) * handRadius),
        (float) (height / 2 + Math.sin(angle) * handRadius),
        hourHandPaint);
    canvas.drawLine(width / 2, height / 2,
        (float) (width / 2 + Math.cos(invangle) * (radius * 0.2f)),
        (float) (height / 2 + Math.sin(invangle) * (radius * 0.2f)),
        hourHandPaint);
  }
}
