/*
 * Full-screen rainbow: a radial gradient of fully saturated hues whose starting hue shifts on
 * every tick of an endlessly repeating 10 ms animation, so the colours appear to flow. Two seek
 * bars set how far the hue moves per tick and how many hues the gradient spans. Touching the
 * screen or a bar shows the control panel and stamps showtime, and each tick hides the panel again
 * once two seconds have passed since that stamp. The window is forced to full brightness, and a
 * full wake lock is held between onResume and onPause.
 */
package org.telrinex;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import telrinex.coolflashlightfree.R;

public class Rainbow extends Activity implements Animation.AnimationListener {
	/**
	 * Hue in degrees where the next frame's gradient starts; after each tick it lies in 1..360.
	 */
	private int hue = 0;
	private int speed = 5;
	/**
	 * Set by the second seek bar; each step removes 30 hues from the gradient and moves its centre
	 * further below the view.
	 */
	private int radius = 5;
	private PowerManager.WakeLock wl;
	/**
	 * Time in ms of the last touch on the screen or a seek bar; the panel is hidden once more than
	 * 2000 ms have passed since then.
	 */
	private long showtime;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rainbow);
		getWindow().setFormat(PixelFormat.RGBA_8888);// to remove banding in the
														// gradient view
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);// to
																		// remove
																		// banding
																		// in
																		// the
																		// gradient
		getWindow().getAttributes().screenBrightness = 1;
		// Writes the changed attributes back to the window, which applies the full brightness set
		// above.
		getWindow().setAttributes(getWindow().getAttributes());
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Created here but acquired only in onResume and released in onPause, so the two calls
		// stay paired over the lifecycle.
		wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNotDimScreen");
		View vvv = findViewById(R.id.r_backbutton);
		vvv.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (v.getId()) {
				case R.id.r_backbutton:
					finish();
					break;

				default:
					break;
				}
				return false;
			}
		});
		// The control panel starts hidden until the first touch.
		findViewById(R.id.r_tablelayout1).setVisibility(View.INVISIBLE);
		vvv = findViewById(R.id.r_linearlayout1);
		// repeating no-op animation drives the colour cycling via onAnimationRepeat
		RotateAnimation anim = new RotateAnimation(0, 0);
		anim.setAnimationListener(this);
		anim.setRepeatCount(Animation.INFINITE);
		// The duration sets the tick rate: onAnimationRepeat runs about every 10 ms.
		anim.setDuration(10);
		vvv.setAnimation(anim);
		vvv.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				findViewById(R.id.r_tablelayout1).setVisibility(View.VISIBLE);
				showtime = System.currentTimeMillis();
				return true;
			}
		});
		SeekBar bar = (SeekBar) findViewById(R.id.r_seekBar1);
		bar.setProgress(speed);
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				findViewById(R.id.r_tablelayout1).setVisibility(View.VISIBLE);
				showtime = System.currentTimeMillis();

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				findViewById(R.id.r_tablelayout1).setVisibility(View.VISIBLE);
				showtime = System.currentTimeMillis();
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				findViewById(R.id.r_tablelayout1).setVisibility(View.VISIBLE);
				showtime = System.currentTimeMillis();
				// Progress becomes the per-tick hue step directly; 0 freezes the colours.
				speed = progress;
			}
		});
		bar = (SeekBar) findViewById(R.id.r_seekBar2);
		bar.setProgress(radius);
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				findViewById(R.id.r_tablelayout1).setVisibility(View.VISIBLE);
				showtime = System.currentTimeMillis();

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				findViewById(R.id.r_tablelayout1).setVisibility(View.VISIBLE);
				showtime = System.currentTimeMillis();
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				findViewById(R.id.r_tablelayout1).setVisibility(View.VISIBLE);
				showtime = System.currentTimeMillis();
				radius = progress;
			}
		});
	    LinearLayout adView = (LinearLayout) findViewById(R.id.adView);
	    // Ad setup is handed to Light together with the container view.
	    Light.initializeAdWhirl(this, adView);
	}

	protected void onPause() {
		super.onPause();
		wl.release();
	}

	protected void onResume() {
		super.onResume();
		wl.acquire();
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		if((System.currentTimeMillis()-showtime)>2000)
		{
			findViewById(R.id.r_tablelayout1).setVisibility(View.INVISIBLE);
		}
		// With radius 5 the array holds 360 − 150 = 210 colours, one per degree of hue starting at
		// hue.
		int[] cc = new int[360 - (radius * 30)];
		for (int i = 0; i < 360 - (radius * 30); i++) {
			int temphue = i + hue;
			// Wraps hues past 359: with hue 200 and i 170, temphue is 370 and becomes 10.
			if (temphue >= 360)
				temphue = i + hue - 360;
			cc[i] = Color.HSVToColor(new float[] { temphue, 1, 1 });
		}
		FrameLayout fview = (FrameLayout) findViewById(R.id.r_frameLayout1);
		GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BL_TR, cc);

		gd.setGradientType(GradientDrawable.RADIAL_GRADIENT);
		// The radius is 1.5 times the frame height, read on every tick.
		gd.setGradientRadius(fview.getHeight() * 1.5f);
		// The centre is a fraction of the bounds, so radius 5 gives y 1.05, just below the bottom
		// edge, and the rings spread upward from there.
		gd.setGradientCenter(.5f, (float) radius / 100 + 1);
		gd.setDither(true);
		fview.setBackgroundDrawable(gd);

		hue -= speed;
		// Steps backward and restarts at 360 once hue reaches 0 or below, e.g. hue 3 with speed 5
		// gives −2 and resets to 360.
		hue = hue > 0 ? hue : 360;
	}
}
