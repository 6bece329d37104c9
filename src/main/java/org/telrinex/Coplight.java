/*
 * Shows a police-style flashing light: a red and a blue radial glow pulse in opposite phase. The
 * two gradients are centred a quarter and three quarters of the way down their drawables. Each
 * image view runs an endless 200 ms alpha animation that reverses on every repeat. Red starts by
 * fading out while blue starts by fading in, so one dims as the other brightens. The window runs
 * at full brightness with a dithered RGBA_8888 format, and a screen-bright wake lock is held from
 * onResume to onPause. The back button finishes the activity, and the ad banner is set up through
 * Light.
 */
package org.telrinex;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mobfox.R;

public class Coplight extends Activity {
	int lightstatus = 0;
	int status = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// set max brightness
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = 1.0f;
		getWindow().setAttributes(lp);
		// A 32-bit format with dithering reduces visible banding in the soft gradient falloff.
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		setContentView(telrinex.coolflashlightfree.R.layout.coplight);
		View cooldroid = findViewById(telrinex.coolflashlightfree.R.id.co_backbutton);
		cooldroid.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (v.getId()) {
				case telrinex.coolflashlightfree.R.id.co_backbutton:
					finish();
					break;
				}
				return false;
			}
		});
		ImageView redLight = (ImageView) findViewById(telrinex.coolflashlightfree.R.id.co_imageView1);
		// The colour stops run from opaque red through half and quarter alpha to transparent, so
		// the glow fades outward from its centre.
		GradientDrawable g = new GradientDrawable(
				Orientation.BL_TR,
				new int[] { 0xFFFF0000, 0x88FF0000, 0x44FF0000, 0 });
		g.setGradientType(GradientDrawable.RADIAL_GRADIENT);
		// The radius is given in pixels, so the glow keeps the same pixel size on every screen
		// density.
		g.setGradientRadius(350f);
		g.setGradientCenter(0.5f, 0.25f);
		redLight.setImageDrawable(g);
		redLight.setAlpha(0xff);

		// REVERSE with infinite repeats plays 1 to 0 and then 0 to 1, so one full blink takes 400
		// ms.
		AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setInterpolator(new AccelerateInterpolator());
		fadeOut.setDuration(200);
		fadeOut.setRepeatCount(Animation.INFINITE);
		fadeOut.setRepeatMode(Animation.REVERSE);
		fadeOut.setInterpolator(new AccelerateInterpolator());
		View cundroid = findViewById(telrinex.coolflashlightfree.R.id.co_imageView1);
		cundroid.startAnimation(fadeOut);
		

		ImageView blueLight = (ImageView) findViewById(telrinex.coolflashlightfree.R.id.co_imageView2);
		GradientDrawable g2 = new GradientDrawable(
				Orientation.BL_TR,
				new int[] { 0xFF0000FF, 0x880000FF, 0x440000FF, 0 });
		g2.setGradientType(GradientDrawable.RADIAL_GRADIENT);
		g2.setGradientRadius(350f);
		g2.setGradientCenter(0.5f, 0.75f);
		blueLight.setImageDrawable(g2);
		blueLight.setVisibility(View.VISIBLE);
		blueLight.setAlpha(0xff);

		// This animation starts at the opposite value from fadeOut, with the same duration and
		// mode, so the two views stay in antiphase.
		AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeIn.setInterpolator(new AccelerateInterpolator());
		fadeIn.setDuration(200);
		fadeIn.setRepeatCount(Animation.INFINITE);
		fadeIn.setRepeatMode(Animation.REVERSE);
		fadeIn.setInterpolator(new AccelerateInterpolator());
		View cindroid = findViewById(telrinex.coolflashlightfree.R.id.co_imageView2);
		cindroid.startAnimation(fadeIn);

		wl = ((PowerManager) getSystemService(Context.POWER_SERVICE))
				.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "DoNotDimScreen");

		LinearLayout adView = (LinearLayout) findViewById(telrinex.coolflashlightfree.R.id.adView);
		Light.initializeAdWhirl(this,adView);
		
	}
	/**
	 * Acquired in onResume and released in onPause, which keeps the screen lit only while this
	 * light is in front.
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
