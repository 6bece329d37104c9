/*
 * Runs a full-screen traffic light that cycles green, yellow and red without end by chaining alpha
 * animations. onCreate builds three radial-gradient lamps, shows only green and starts its
 * fade-in. The activity listens to every animation it starts, so each onAnimationEnd reads
 * lightstatus, starts the next animation and advances the counter, and that animation's end runs
 * the next step. Screen brightness drops while a lamp fades in and goes to full while it is held
 * and fades out. A full wake lock is held from onResume to onPause so the screen stays on during
 * the cycle.
 */
package org.telrinex;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import telrinex.coolflashlightfree.R;

public class Trafficlight extends Activity implements Animation.AnimationListener {
	// 6 states for the traffic light cycle
	int lightstatus = 0;
	/**
	 * Created in onCreate so that it exists before onResume acquires it; each onPause releases
	 * what the preceding onResume acquired.
	 */
	private PowerManager.WakeLock wakeLock;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trafficlight);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Starts dim for green's 1 s fade-in; case 0 raises brightness to full once green is lit.
		lp.screenBrightness = 0.01f;
		getWindow().setAttributes(lp);
		// A 32-bit surface plus dithering makes the soft radial gradients show fewer colour bands.
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow()
				.addFlags(
						WindowManager.LayoutParams.FLAG_DITHER);
		final View view = findViewById(R.id.t_backbutton);
		// Any touch event on the back button, including the first press, finishes the activity;
		// returning false does not consume the event.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (v.getId()) {
				case R.id.t_backbutton:
					finish();
					break;
				}
				return false;
			}
		});

		// One gradient variable, which is reassigned throughout
		// this scope
		GradientDrawable g;
		ImageView view2;

		// ///////////////////////////////////////////////////////////////////////
		// Light 3, Red Light
		// ///////////////////////////////////////////////////////////////////////
		view2 = (ImageView) findViewById(R.id.t_imageView3);

		// Each lamp is a radial gradient from a white core through the lamp colour to transparent,
		// 350 px in radius. The centre's y fraction (0.23 red, 0.48 yellow, 0.7 green) sets each
		// glow's height within its drawable.
		g = new GradientDrawable(
				GradientDrawable.Orientation.BL_TR,
				new int[] { 0xFFFFFFFF, 0xCCFF0000, 0x88FF0000, 0, 0 });

		g.setGradientType(GradientDrawable.RADIAL_GRADIENT);
		g.setGradientRadius(350);
		g.setGradientCenter(0.5f,0.23f);
		view2.setImageDrawable(g);
		view2.setAlpha(0); // "turn light off"

		view2 = (ImageView) findViewById(R.id.t_imageView2);

		// ///////////////////////////////////////////////////////////////////////
		// Yellow Light
		// ///////////////////////////////////////////////////////////////////////
		// Note here: we reuse the same variable again, just
		// with different values
		g = new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[] {
				0xFFFFFFFF, 0xCCFFFF00, 0x88FFFF00, 0, 0 });
		g.setGradientType(GradientDrawable.RADIAL_GRADIENT);
		g.setGradientRadius(350);
		g.setGradientCenter(0.5f,0.48f);
		view2.setImageDrawable(g);
		view2.setAlpha(0); // "turn light off

		// ///////////////////////////////////////////////////////////////////////
		// Green Light
		// ///////////////////////////////////////////////////////////////////////
		view2 = (ImageView) findViewById(R.id.t_imageView1);

		g = new GradientDrawable(
				GradientDrawable.Orientation.BL_TR,
				new int[] { 0xFFFFFFFF, 0xCC00FF00, 0x8800FF00, 0, 0 });
		g.setGradientType(GradientDrawable.RADIAL_GRADIENT);
		g.setGradientRadius(350);
		g.setGradientCenter(0.5f,0.7f);
		view2.setImageDrawable(g);
		// Green is the only lamp visible at start, which matches lightstatus 0, the step that
		// holds and then fades out green.
		view2.setAlpha(255); // "turn light on"

		// heres a little bit of animation. the green light fades in
		// immediately after showing the view
		AlphaAnimation animation = new AlphaAnimation(0, 1f);
		animation.setInterpolator(new AccelerateInterpolator());
		animation.setDuration(1000);
		// The end of this fade-in calls onAnimationEnd with lightstatus 0, which starts the whole
		// cycle.
		animation.setAnimationListener(this);

		view2.startAnimation(animation);
		final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// FULL_WAKE_LOCK keeps the screen on at full power; it is only created here, and holding
		// it starts in onResume.
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNotDimScreen");

		adWhirlSetup();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releasing on pause lets the screen time out normally once the activity leaves the
		// foreground.
		wakeLock.release();
	}

	@Override
	protected void onResume() {
		super.onResume();
		wakeLock.acquire();

	}

	@Override
	public void onAnimationEnd(Animation a) {
		// Timeline for one lamp, for example green: a 1 s fade-in at brightness 0.01 (odd step),
		// then case 0 sets full brightness, waits 4 s and fades out over 1 s. Each lamp therefore
		// lasts about 6 s, and a full green, yellow, red loop lasts about 18 s.
		switch (lightstatus) {
		case 0: // green off
			// turn the screen to full brightness
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.screenBrightness = 1.0f;
			getWindow().setAttributes(params);

			// With a 4000 ms start offset the lamp stays fully lit for 4 s before its 1 s fade to
			// 0; this offset alone sets how long each light is held.
			AlphaAnimation animation1 = new AlphaAnimation(1, 0);
			animation1.setInterpolator(new AccelerateInterpolator());
			animation1.setDuration(1000);

			animation1.setStartOffset(4000);
			animation1.setAnimationListener(this);

			final ImageView image = (ImageView) findViewById(R.id.t_imageView1);
			image.startAnimation(animation1);
			break;
		// The finished fade-out does not persist, because fill-after is not set, so green would
		// show at alpha 255 again; setting it to 0 keeps it off. Yellow is set to 255 so its
		// fade-in from 0 to 1 is visible.
		case 1: // green off to yellow on
			WindowManager.LayoutParams params1 = getWindow().getAttributes();
			params1.screenBrightness = 0.01f;
			getWindow().setAttributes(params1);
			((ImageView) findViewById(R.id.t_imageView2)).setAlpha(255);
			((ImageView) findViewById(R.id.t_imageView1)).setAlpha(0);

			AlphaAnimation animation2 = new AlphaAnimation(0, 1);
			animation2.setInterpolator(new AccelerateInterpolator());
			animation2.setDuration(1000);
			animation2.setAnimationListener(this);

			final ImageView image2 = (ImageView) findViewById(R.id.t_imageView2);
			image2.startAnimation(animation2);

			break;
		// Same hold-then-fade as case 0, applied to the yellow lamp.
		case 2: // yellow off
			WindowManager.LayoutParams params2 = getWindow().getAttributes();
			params2.screenBrightness = 1.0f;
			getWindow().setAttributes(params2);
			AlphaAnimation animation3 = new AlphaAnimation(1, 0);
			animation3.setInterpolator(new AccelerateInterpolator());
			animation3.setDuration(1000);
			animation3.setStartOffset(4000);
			animation3.setAnimationListener(this);

			final ImageView image3 = (ImageView) findViewById(R.id.t_imageView2);
			image3.startAnimation(animation3);
			break;
		// Same swap as case 1: yellow is forced off and red is made visible before it fades in.
		case 3: // yellow off to red on
			WindowManager.LayoutParams params3 = getWindow().getAttributes();
			params3.screenBrightness = 0.01f;
			getWindow().setAttributes(params3);
			((ImageView) findViewById(R.id.t_imageView3)).setAlpha(255);
			((ImageView) findViewById(R.id.t_imageView2)).setAlpha(0);

			AlphaAnimation animation4 = new AlphaAnimation(0, 1);
			animation4.setInterpolator(new AccelerateInterpolator());
			animation4.setDuration(1000);
			animation4.setAnimationListener(this);

			final ImageView image4 = (ImageView) findViewById(R.id.t_imageView3);
			image4.startAnimation(animation4);
			break;
		// Same hold-then-fade as case 0, applied to the red lamp.
		case 4: // red off
			WindowManager.LayoutParams params4 = getWindow().getAttributes();
			params4.screenBrightness = 1.0f;
			getWindow().setAttributes(params4);
			AlphaAnimation animation5 = new AlphaAnimation(1, 0);
			animation5.setInterpolator(new AccelerateInterpolator());
			animation5.setDuration(1000);

			animation5.setStartOffset(4000);
			animation5.setAnimationListener(this);

			final ImageView image5 = (ImageView) findViewById(R.id.t_imageView3);
			image5.startAnimation(animation5);
			break;
		// The end of this green fade-in runs case 0 again, which closes the loop.
		case 5: // red off to green on
			WindowManager.LayoutParams params5 = getWindow().getAttributes();
			params5.screenBrightness = 0.01f;
			getWindow().setAttributes(params5);
			((ImageView) findViewById(R.id.t_imageView1)).setAlpha(255);
			((ImageView) findViewById(R.id.t_imageView3)).setAlpha(0);

			AlphaAnimation animation6 = new AlphaAnimation(0, 1);
			animation6.setInterpolator(new AccelerateInterpolator());
			animation6.setDuration(1000);
			animation6.setAnimationListener(this);

			final ImageView image6 = (ImageView) findViewById(R.id.t_imageView1);
			image6.startAnimation(animation6);
			break;
		}
		// increase and loop through 0 to 5
		lightstatus++;
		// After case 5 the increment gives 6, which resets to 0, so the next end event restarts at
		// the green hold.
		lightstatus = lightstatus >= 6 ? 0 : lightstatus;
	}

   	/**
   	 * Passes this activity and its adView layout to Light.initializeAdWhirl; this call is the last
   	 * step of onCreate.
   	 */
   	private void adWhirlSetup(){
		LinearLayout layout = (LinearLayout)findViewById(R.id.adView);
		Light.initializeAdWhirl(this, layout);

    }
	
	/**
	 * Required by Animation.AnimationListener; only the end event drives the cycle.
	 */
	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

}
