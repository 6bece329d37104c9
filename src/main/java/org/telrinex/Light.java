/*
 * Opens each light screen from its own button and places the banner ad. onCreate loads the
 * settings first, then wires each button to a screen by matching array index, then fills the
 * banner; onStop saves the settings again. initializeAdWhirl is static and takes the activity and
 * the layout as arguments, so any screen can call it for its own layout.
 */
package org.telrinex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.inmobi.mediation.IMAdMBanner;

import org.telrinex.prefs.InfoActivity;
import org.telrinex.prefs.Settings;

import telrinex.coolflashlightfree.R;

/**
 * The launcher: one button for each light and one for the info screen. It also fills the ad
 * banner of every screen.
 */
public class Light extends Activity {

	/** The app's banner slot, as assets/adapter.json lists it. */
	public static final String AD_SLOT = "1001";

	// Each button starts the activity at the same index.
	private static final int[] BUTTONS = { R.id.l_colorlight, R.id.l_coplight,
			R.id.l_discolight, R.id.l_heartlight, R.id.l_rainbow, R.id.l_spotlight,
			R.id.l_starlight, R.id.l_trafficlight, R.id.l_info };
	/**
	 * Must stay the same length and order as BUTTONS: the loop runs over BUTTONS.length and reads
	 * SCREENS at the same index, so a shorter array throws ArrayIndexOutOfBoundsException and a
	 * swapped entry opens the wrong screen.
	 */
	private static final Class<?>[] SCREENS = { Colorlight.class, Coplight.class,
			Discolight2.class, Heartlight.class, Rainbow.class, Spotlight.class,
			Starlight.class, Trafficlight.class, InfoActivity.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.light);
		// Runs before the banner is set up, because initializeAdWhirl decides from the
		// Settings.isFreeVersion and Settings.showAds flags.
		Settings.loadSettings(this);

		for (int i = 0; i < BUTTONS.length; i++) {
			// Copied into a final local so that each anonymous listener captures its own screen;
			// the loop index i changes on every pass and cannot be captured.
			final Class<?> screen = SCREENS[i];
			findViewById(BUTTONS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(Light.this, screen));
				}
			});
		}

		LinearLayout adView = (LinearLayout) findViewById(R.id.adView);
		initializeAdWhirl(this, adView);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Saving marks the first run as done.
		Settings.saveSettings(this);
	}

	/**
	 * Adds the app's banner to the layout and loads it, while this is the free version and ads
	 * are on; otherwise the layout stays empty.
	 */
	public static void initializeAdWhirl(Activity activity, LinearLayout layout) {
		if (Settings.isFreeVersion && Settings.showAds) {
			IMAdMBanner banner = new IMAdMBanner(activity, AD_SLOT);
			// The slot's banners are 320x50 dp, so the banner is 50 dp high.
			int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
					activity.getResources().getDisplayMetrics());
			// The width fills the parent and the height is 50 dp turned into pixels: at a density
			// of 2.0, applyDimension gives 100 px.
			layout.addView(banner, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, height));
			banner.loadBannerAd();
		}
	}
}
