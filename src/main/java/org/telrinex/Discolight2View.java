/*
 * Draws a rotating disco wheel: twelve 15-degree wedges of one colour on black, with a disc of the
 * same colour in the centre. An empty RotateAnimation repeating every 10 ms serves as a timer. On
 * each repeat, onAnimationRepeat moves the wedge angle by 5 degrees. At the end of each swing it
 * also steps to the next of ten colours. onDraw reads the current angle and colorset to paint each
 * frame.
 */
package org.telrinex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.RotateAnimation;

public class Discolight2View extends View implements AnimationListener {

	/**
	 * Ten fill colours indexed by colorset, which stays within 0..9.
	 */
	int[] colors = new int[10];
	int colorset = 0;

	/**
	 * Set in onSizeChanged; the centre disc takes its position and size from these, while the
	 * wedges use getWidth and getHeight.
	 */
	private float width;
	private float height;

	public Discolight2View(Context context) {
		super(context);

		setFocusable(true);
		colors[0] = Color.parseColor("#FFC80000");
		colors[1] = Color.parseColor("#FF00C800");
		colors[2] = Color.parseColor("#FF0000C8");
		colors[3] = Color.parseColor("#FFC8C800");
		colors[4] = Color.parseColor("#FFC800C8");
		colors[5] = Color.parseColor("#FF00C8C8");
		colors[6] = Color.parseColor("#FFC86400");
		colors[7] = Color.parseColor("#FFC80064");
		colors[8] = Color.parseColor("#FF6400C8");
		colors[9] = Color.parseColor("#FF0064C8");

        // empty rotation used only as a repeating timer for onAnimationRepeat
        RotateAnimation anim = new RotateAnimation( 0, 0);
        anim.setAnimationListener(this);
        anim.setRepeatCount(Animation.INFINITE);
        // Each 10 ms repeat fires onAnimationRepeat, as often as frame timing allows.
        anim.setDuration(10);
        startAnimation(anim);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		width = w;
		height = h;
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	private float angle = 0;

	@Override
	protected void onDraw(Canvas canvas) {
		Paint bg = new Paint();
		bg.setColor(Color.BLACK);
		canvas.drawRect(0, 0, getWidth(), getHeight(), bg);
		Paint mPaint;

		Path mPath;
		mPath = new Path();
		// The disc radius is a tenth of the width, e.g. 48 px on a 480 px wide view.
		mPath.addCircle(width / 2.0f, height / 2.0f, width / 10f, Path.Direction.CW);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mPaint.setColor(colors[colorset]);
		mPaint.setStrokeWidth(3);

		Paint mPaintt;
		mPaintt = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintt.setStyle(Paint.Style.FILL_AND_STROKE);
		mPaintt.setColor(Color.BLACK);
		mPaintt.setTextSize(20);

		RectF rf = new RectF();
		// An oval twice the view's size, centred on it, so the wedges reach past every edge and
		// corner.
		rf.set(-getWidth() / 2.0f, -getHeight() / 2.0f, getWidth() * 1.5f, getHeight() * 1.5f);
		// Wedges are 15 degrees wide and start every 30 degrees, so lit and dark sectors alternate
		// evenly around the circle.
		canvas.drawArc(rf, angle, 15, true, mPaint);
		canvas.drawArc(rf, 30 + angle, 15, true, mPaint);
		canvas.drawArc(rf, 60 + angle, 15, true, mPaint);
		canvas.drawArc(rf, 90 + angle, 15, true, mPaint);
		canvas.drawArc(rf, 120 + angle, 15, true, mPaint);
		canvas.drawArc(rf, 150 + angle, 15, true, mPaint);
		canvas.drawArc(rf, 180 + angle, 15, true, mPaint);
		canvas.drawArc(rf, 210 + angle, 15, true, mPaint);
		canvas.drawArc(rf, 240 + angle, 15, true, mPaint);
		canvas.drawArc(rf, 270 + angle, 15, true, mPaint);
		canvas.drawArc(rf, 300 + angle, 15, true, mPaint);
		canvas.drawArc(rf, 330 + angle, 15, true, mPaint);
		// The centre disc is drawn last, covering the point where the wedges meet.
		canvas.drawPath(mPath, mPaint);
    }

	@Override
	public void onAnimationEnd(Animation animation) {
		}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// Positive angles grow and negative ones shrink. From 0 the angle climbs by 5 up to 200,
		// then resets to -5 and advances the colour. It then falls to -200, resets to 5 and
		// advances the colour again, so the wheel swings back and forth.
		angle = angle >= 0 ? angle + 5 : angle - 5;
        // colorset wraps from 9 back to 0.
        if (angle >= 200) { angle = -5; colorset++; colorset = colorset < 10 ? colorset : 0; }
        else if (angle <= -200) { angle = 5; colorset++; colorset = colorset < 10 ? colorset : 0; }
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
