/*
 * Builds a disco light screen entirely in code. A Discolight2View fills a frame, with a small
 * close button laid over its top right corner. An ad banner container is layered over the whole
 * content. The window runs at full brightness with a dithered RGBA_8888 format, and a
 * screen-bright wake lock is held from onResume to onPause.
 */
package org.telrinex;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.mobfox.R;

public class Discolight2 extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = 1.0f;
		getWindow().setAttributes(lp);
		wl = ((PowerManager) getSystemService(Context.POWER_SERVICE))
				.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "DoNotDimScreen");
		
		Discolight2View dview = new Discolight2View(this);
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout ll2 = new LinearLayout(this);
		ll2.setOrientation(LinearLayout.VERTICAL);
		ll.addView(ll2);

		FrameLayout fl = new FrameLayout(this);
		ll2.addView(fl);

		LinearLayout fll = new LinearLayout(this);
		fll.setOrientation(LinearLayout.HORIZONTAL);
		fll.setGravity(Gravity.RIGHT);

		ImageButton ib = new ImageButton(this);
		ib.setImageResource(R.drawable.icon);
		ib.setBackgroundResource(telrinex.coolflashlightfree.R.color.invisible);
		ib.setScaleType(ScaleType.FIT_CENTER);

		ViewGroup.LayoutParams lapa = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		ib.setAdjustViewBounds(true);
		// Converts 50 dp to pixels. On a 2x density screen, for example, the button is capped at
		// 100 px each way, and adjustViewBounds keeps the icon's aspect ratio.
		int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,50, getResources().getDisplayMetrics());
		ib.setMaxHeight(dp);
		ib.setMaxWidth(dp);
		ib.setLayoutParams(lapa);
		ib.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch event, including the first ACTION_DOWN, closes the activity.
				finish();
				return true;
			}
		});
		fll.addView(ib);
		fl.addView(dview);
		// Index 1 places the button row after dview, so it is drawn on top of the light.
		fl.addView(fll, 1);
		
		// ADS BANNER
		FrameLayout mainLayout = new FrameLayout(this);
		LinearLayout adView = new LinearLayout(this);
		// mainLayout is a FrameLayout, so the ad container overlaps the light instead of taking
		// space from it.
		mainLayout.addView(ll);
		mainLayout.addView(adView);
		setContentView(mainLayout);
		Light.initializeAdWhirl(this,adView);
	}

	/**
	 * Acquired in onResume and released in onPause, which keeps the screen lit only while the
	 * disco light is in front.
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
}
