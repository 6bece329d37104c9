/*
 * Checks that Settings' static fields survive a save and a load, that resetAllPrefs brings back
 * the defaults, and that a boot broadcast reloads them. Each test loads and then resets first, so
 * it starts from the defaults with firstRun true.
 */
package org.telrinex.prefs;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshStart() {
        Settings.loadSettings(context);
        Settings.resetAllPrefs();
    }

    @Test
    public void savedValuesLoadAgainAndResetBringsTheDefaultsBack() {
        assertTrue(Settings.firstRun);
        Settings.showAds = false;
        Settings.rateDialogConfirmed = true;
        Settings.ad_type_is_airpush = false;
        Settings.saveSettings(context);
        // The fields are changed after saving, so loading must overwrite them for the asserts
        // below to pass.
        Settings.showAds = true;
        Settings.rateDialogConfirmed = false;
        Settings.ad_type_is_airpush = true;

        Settings.loadSettings(context);
        assertFalse(Settings.showAds);
        assertTrue(Settings.rateDialogConfirmed);
        assertFalse(Settings.ad_type_is_airpush);
        assertFalse(Settings.firstRun);
        // After loading, the market URL must be the free one.
        assertEquals(Settings.app_market_free_url, Settings.app_market_url);

        Settings.resetAllPrefs();
        assertTrue(Settings.showAds);
        assertFalse(Settings.rateDialogConfirmed);
        assertTrue(Settings.ad_type_is_airpush);
        assertTrue(Settings.firstRun);
    }

    @Test
    public void bootListenerLoadsTheSettings() {
        Settings.showAds = false;
        Settings.saveSettings(context);
        Settings.showAds = true;
        // The context is cleared so the assertion below shows that the boot broadcast set it
        // again.
        Settings.context = null;
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The broadcast is delivered through the main looper, so it is idled before the fields are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Settings.showAds);
        assertNotNull(Settings.context);
    }
}
