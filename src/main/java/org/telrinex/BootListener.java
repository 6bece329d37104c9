/*
 * Loads the saved settings when the broadcast arrives, and reads the ad flag only for the free
 * version with the airpush ad type set.
 */
package org.telrinex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.telrinex.prefs.Settings;

public class BootListener extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Settings.loadSettings(context);
		if (Settings.isFreeVersion && Settings.ad_type_setted && Settings.ad_type_is_airpush) {
			boolean showAds = Settings.showAds;
		}
	}
}
