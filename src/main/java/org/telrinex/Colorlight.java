/*
 * Shows a full-screen colour light whose hue and saturation the user changes by dragging across
 * the frame. The colour starts at hue 180 with full saturation and value, and the window is forced
 * to maximum brightness. A screen-bright wake lock is held from onResume to onPause. While the
 * finger moves, a preview colour is shown but not stored. Lifting the finger commits the shift
 * into the shared hsv array, so the next drag continues from there. The back button finishes the
 * activity, and the ad banner is set up through Light.
 */
package org.telrinex;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.mobfox.R;

public class Colorlight extends Activity implements OnTouchListener {

	static View view;
	/**
	 * Hue, saturation and value are the first three entries, which are the ones HSVToColor reads.
	 */
	float[] hsv = { 180, 1f, 1f, 0 };

	/**
	 * Touch-down point; both MOVE and UP measure the drag from here.
	 */
	PointF start = new PointF();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(telrinex.coolflashlightfree.R.layout.colorlight);

		View cooldroid = findViewById(telrinex.coolflashlightfree.R.id.c_frameLayout1);
		cooldroid.setBackgroundColor(Color.HSVToColor(hsv));
		// set max brightness
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = 1.0f;
		getWindow().setAttributes(lp);

		cooldroid = findViewById(telrinex.coolflashlightfree.R.id.c_backbutton);
		cooldroid.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (v.getId()) {
				case telrinex.coolflashlightfree.R.id.c_backbutton:
					finish();
					break;
				}
				return false;
			}
		});

		cooldroid = findViewById(telrinex.coolflashlightfree.R.id.c_frameLayout1);
		cooldroid.setOnTouchListener(this);

		wl = ((PowerManager) getSystemService(Context.POWER_SERVICE))
				.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "DoNotDimScreen");

		LinearLayout adView = (LinearLayout) findViewById(telrinex.coolflashlightfree.R.id.adView);
		Light.initializeAdWhirl(this,adView);
	}
	/**
	 * Created in onCreate, which runs before the first onResume, so acquire always has a lock to
	 * take; it is released again on each pause.
	 */
	private PowerManager.WakeLock wl;
    @Override
    protected void onPause() {
            super.onPause();
            wl.release();
    }
    
    @Override
    protected void onResume() {
            super.onResume();
            wl.acquire();
    }

	public boolean onTouch(View v, MotionEvent event) {
		// Handle touch events here...
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			start.set(event.getX(), event.getY());
			break;

		case MotionEvent.ACTION_UP:
			float xm = event.getX();
			float ym = event.getY();
			// The drag is measured as a fraction of the view size, so a full-width drag is 1.0 and
			// becomes 90 degrees of hue.
			float dx = (xm - start.x) / v.getWidth();
			float dy = (ym - start.y) / v.getHeight();

			dx = dx * 90f;
			hsv[0] += dx;
			// One wrap step each way brings the hue back into range, e.g. 300 + 90 = 390 becomes
			// 30.
			hsv[0] = ((hsv[0] > 360) ? hsv[0] - 360 : hsv[0]);
			hsv[0] = ((hsv[0] < 0) ? hsv[0] + 360 : hsv[0]);
			hsv[1] += dy;
			// Vertical drag adds to saturation, clamped to 0.2..1; e.g. 0.9 plus a half-height
			// drag of 0.5 becomes 1.
			hsv[1] = ((hsv[1] > 1) ? 1f : hsv[1]);
			hsv[1] = ((hsv[1] < .2f) ? 0.2f : hsv[1]);
			hsv[2] = 1f;

			View cooldroid = findViewById(telrinex.coolflashlightfree.R.id.c_frameLayout1);
			cooldroid.setBackgroundColor(Color.HSVToColor(hsv));
			break;

		case MotionEvent.ACTION_MOVE:
			float xmm = event.getX();
			float ymm = event.getY();
			float dx2 = (xmm - start.x) / v.getWidth();
			float dy2 = (ymm - start.y) / v.getHeight();

			dx2 = dx2 * 90f;
			// Works on a copy, so hsv keeps the colour committed at the last ACTION_UP.
			float[] hsv2 = { hsv[0], hsv[1], hsv[2], 0 };
			hsv2[0] += dx2;
			hsv2[0] = ((hsv2[0] > 360) ? hsv2[0] - 360 : hsv2[0]);
			hsv2[0] = ((hsv2[0] < 0) ? hsv2[0] + 360 : hsv2[0]);
			hsv2[1] += dy2;
			hsv2[1] = ((hsv2[1] > 1) ? 1f : hsv2[1]);
			hsv2[1] = ((hsv2[1] < .2f) ? 0.2f : hsv2[1]);
			hsv2[2] = 1f;

			cooldroid = findViewById(telrinex.coolflashlightfree.R.id.c_frameLayout1);
			cooldroid.setBackgroundColor(Color.HSVToColor(hsv2));
			break;
		}
		// Returning true consumes ACTION_DOWN, so the view keeps receiving MOVE and UP.
		return true;
	}
}
