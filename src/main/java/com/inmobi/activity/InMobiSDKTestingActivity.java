/*
 * Test screen that shows one InMobi banner whose size and test mode come from the launching
 * intent's extras. onCreate reads the extras, takes the banner from the layout, gives it a
 * listener and a request, sizes it and starts the first load while the progress bar spins. The
 * listener and getNewAd toggle the same pair of views: a load hides the button and shows the
 * progress bar, and either callback outcome reverses that so another ad can be asked for.
 */
package com.inmobi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.inmobi.androidsdk.IMAdListener;
import com.inmobi.androidsdk.IMAdRequest;
import com.inmobi.androidsdk.IMAdView;
import com.inmobi.mediation.R;

import java.util.HashMap;
import java.util.Map;

public class InMobiSDKTestingActivity extends Activity  {

	private IMAdView adView;
	private LinearLayout layout;
	private ProgressBar progressBar;
	private Button button;
	private boolean testMode = false;
	/**
	 * Both outcome callbacks end in the same view state, with the button visible and the progress
	 * bar hidden, so a failed load never leaves the screen stuck on the spinner.
	 */
	private IMAdListener adListener = new IMAdListener() {

		@Override
		public void onAdRequestFailed(IMAdView adView,
				IMAdRequest.ErrorCode errorCode) {
			Log.v("InMobiAndroidSDK_3.8.1", "ad request failed. ErrorCode: "
					+ errorCode);
			progressBar.setVisibility(View.INVISIBLE);
			button.setVisibility(View.VISIBLE);
		}

		@Override
		public void onAdRequestCompleted(IMAdView adView) {
			Log.v("InMobiAndroidSDK_3.8.1", "ad request completed.");
			if (layout.findViewWithTag("inmobi_ad_view") == null) {
			}
			progressBar.setVisibility(View.INVISIBLE);
			button.setVisibility(View.VISIBLE);

		}

		@Override
		public void onShowAdScreen(IMAdView adView) {

		}

		@Override
		public void onDismissAdScreen(IMAdView adView) {

		}

		@Override
		public void onLeaveApplication(IMAdView adView) {

		}

	};

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		layout = (LinearLayout) findViewById(R.id.linearLayout1);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		button = (Button) findViewById(R.id.button);
		// The intent must carry extras, because getExtras returns null otherwise and the next line
		// would throw. Missing keys read as 0, false or null.
		Bundle p = getIntent().getExtras();
		Log.v("", "bundle extra, adunit =" + p.getInt("adunit"));
		int adunit = p.getInt("adunit");
		testMode = p.getBoolean("testmode");
		Log.v("", "test mode =" + testMode);
		String k = p.getString("keytext");
		String v = p.getString("valuetext");
		Log.v("", "key text =" + k);
	    Log.v("", "value text =" + v );
        Log.v("", "sdk version="+ "3.8.1");
		// A non-null retained view sends control to the else branch, which skips all setup and
		// only restores the idle button state.
		adView = (IMAdView) getLastNonConfigurationInstance();
		Log.v("", "adView of lastNonConfig: " + adView);
		
		progressBar.setIndeterminate(true);
		progressBar.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		
		if(adView == null){
			adView = (IMAdView)findViewById(R.id.adview);
	
		adView.setIMAdListener(adListener);
		IMAdRequest adRequest = new IMAdRequest();
		adRequest.setTestMode(testMode);
		adView.setIMAdRequest(adRequest);
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("key1", "value1");
		paramsMap.put("key2", "value2");
		paramsMap.put("key3", "value3");

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Sizes are written in density-independent units, scaled to pixels and truncated by the
		// int cast. For example, at density 1.5 ad unit 11 gives 728*1.5 = 1092 by 90*1.5 = 135.
		float density = metrics.density;
		int width = (int) (320*density);
		int height = (int) (48*density);
		// Codes other than 9 to 13 keep the 320 by 48 default set above, which is also what code 9
		// sets.
		switch(adunit){
		case 9:
			width = (int) (320*density);
		    height = (int) (48*density);
			break;
		case 10:
			width = (int) (300*density);
			height = (int) (250*density);
			break;
		case 11:
			width = (int) (728*density);
			height = (int) (90*density);
			break;
		case 12:
			width = (int) (468*density);
			height = (int) (60*density);
			break;
		case 13:
			width = (int) (120*density);
			height = (int) (600*density);
			break;
		}
		
		
		adView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		adView.loadNewAd();
		adView.setTag("inmobi_ad_view");
		adView.setAdBackgroundGradientColor("#ff0000", "#000000");
		adView.setAdTextColor("#fff");
		adView.setAnimationType(IMAdView.AnimationType.ROTATE_HORIZONTAL_AXIS);
		}else{
			Log.v("","inflating from last known config..");
			progressBar.setVisibility(View.INVISIBLE);
			button.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The View parameter matches the signature Android uses for click handlers declared in
	 * layouts. adView must already have been set by onCreate.
	 */
	public void getNewAd(View view) {
		
		button.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		adView.loadNewAd();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.v("", "activity is paused..");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.v("InMobiAndroidSDK_3.8.1", "activity is restarted..");
	}
}
