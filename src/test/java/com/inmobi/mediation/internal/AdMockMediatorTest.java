/*
 * Checks AdMockMediator against a Robolectric activity. Each test builds a banner or interstitial,
 * hands it to a new mediator with an empty request, and idles the main looper so the posted work
 * runs before anything is asserted. One Recorder stands in for the listener interfaces and keeps
 * each callback as a string in calls. The tests expect adapter.json to configure slots 1001 and
 * 1002 and to lack slot 999.
 */
package com.inmobi.mediation.internal;

import android.app.Activity;
import android.os.Looper;

import com.inmobi.androidsdk.IMAdView;
import com.inmobi.mediation.IMAdMBanner;
import com.inmobi.mediation.IMAdMBannerListener;
import com.inmobi.mediation.IMAdMInterstitial;
import com.inmobi.mediation.IMAdMInterstitialListener;
import com.inmobi.mediation.IMAdMRequest;
import com.inmobi.mediation.Recorder;
import com.inmobi.mediation.adapters.IMAdMGenericAdapter.IMAdMAdapterErrorCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * AdMockMediator loads straight from assets/adapter.json, without the mediation server.
 */
@RunWith(RobolectricTestRunner.class)
public class AdMockMediatorTest {

    private Activity activity;
    /**
     * Banner and interstitial listeners share this recorder, so calls from every ad in a test land
     * in one list, in the order they happened.
     */
    private final Recorder listener = new Recorder();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private IMAdMBanner banner(String slot) {
        IMAdMBanner banner = new IMAdMBanner(activity, slot);
        banner.setAdListener(listener.as(IMAdMBannerListener.class));
        return banner;
    }

    @Test
    public void loadsABannerAndAnInterstitialAsAdapterJsonSays() {
        IMAdMBanner banner = banner("1001");
        new AdMockMediator(activity, banner, new IMAdMRequest());
        // The mediator's results arrive through the main looper; without idling, the child count
        // and calls would still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof IMAdView);

        IMAdMInterstitial interstitial = new IMAdMInterstitial(activity, "1002");
        interstitial.setAdListener(listener.as(IMAdMInterstitialListener.class));
        AdMockMediator mediator = new AdMockMediator(activity, interstitial, new IMAdMRequest());
        shadowOf(Looper.getMainLooper()).idle();
        // showInterstitial is called only after the load has been idled through, so the
        // interstitial is loaded before it is shown.
        mediator.showInterstitial();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onAdRequestCompleted 1001", "onAdRequestLoaded", "onShowAdScreen"),
                listener.calls);
    }

    @Test
    public void loadsWithoutListeners() {
        IMAdMBanner banner = new IMAdMBanner(activity, "1001");
        // No listener is set, so this passes if loading still reaches the banner's child view
        // without throwing.
        new AdMockMediator(activity, banner, new IMAdMRequest());
        new AdMockMediator(activity, new IMAdMInterstitial(activity, "1002"), new IMAdMRequest());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, banner.getChildCount());
    }

    @Test
    public void aSlotThatAdapterJsonLacksIsAnInternalError() {
        IMAdMBanner banner = banner("999");
        new AdMockMediator(activity, banner, new IMAdMRequest());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onAdRequestFailed INTERNAL_ERROR 999"), listener.calls);
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void adapterErrorCodesMapToTheListenersErrors() {
        AdMockMediator mediator = new AdMockMediator(activity, banner("1001"), new IMAdMRequest());
        shadowOf(Looper.getMainLooper()).idle();
        // The successful load's own callback is cleared, so only the failures fed below remain.
        listener.calls.clear();
        for (IMAdMAdapterErrorCode code : IMAdMAdapterErrorCode.values()) {
            // Every adapter code is fed in enum order with null for the other arguments; the
            // expected list pairs each with a listener error name in that same order, one call per
            // code.
            mediator.onBannerAdRequestFailed(null, null, code);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onAdRequestFailed INVALID_REQUEST 1001",
                "onAdRequestFailed NETWORK_ERROR 1001", "onAdRequestFailed INTERNAL_ERROR 1001",
                "onAdRequestFailed NO_FILL 1001"), listener.calls);
    }
}
