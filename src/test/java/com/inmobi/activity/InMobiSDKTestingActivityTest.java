/*
 * Runs InMobiSDKTestingActivity under Robolectric with the extras adunit 10 and testmode true. It
 * then checks the ad view's size and how the button and the progress bar swap around a reload. A
 * load finishes during setup, so the button is already visible; a click hides it and shows the
 * progress bar until the main looper runs.
 */
package com.inmobi.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.inmobi.mediation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InMobiSDKTestingActivityTest {

    @Test
    public void sizesTheAdForItsUnitAndShowsTheButtonOnceLoaded() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InMobiSDKTestingActivity.class)
                .putExtra("adunit", 10).putExtra("testmode", true);
        InMobiSDKTestingActivity screen =
                Robolectric.buildActivity(InMobiSDKTestingActivity.class, intent).setup().get();
        float density = screen.getResources().getDisplayMetrics().density;
        View adView = screen.findViewById(R.id.adview);
        // Unit 10 is expected to be 300x250 dp. The layout params are in pixels, so at a density
        // of 1.5 the expected width is (int) 450.0 = 450.
        assertEquals((int) (300 * density), adView.getLayoutParams().width);
        assertEquals((int) (250 * density), adView.getLayoutParams().height);
        // The first load has answered during the start: the button is back.
        View button = screen.findViewById(R.id.button);
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        assertEquals(View.INVISIBLE, button.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.progressbar).getVisibility());
        // Runs the main-thread tasks queued by the click, so the reload's result is handled before
        // the last checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.progressbar).getVisibility());
    }
}
