/*
 * Drives banners and interstitials end to end under Robolectric and checks each outcome through a
 * Recorder listener and the "[InMobi]" log tag. Each test starts from an empty mediation cache and
 * a focused activity whose content is a LinearLayout; the @After method also clears
 * RuleProcessor's adapter tables, so configs cannot carry over from one test to the next. Time
 * moves only by idling the main looper: idle(0) runs the tasks due now, and larger values move the
 * clock forward for refreshes and network timeouts.
 */
package com.inmobi.mediation;

import android.app.Activity;
import android.os.Looper;
import android.widget.LinearLayout;

import com.inmobi.androidsdk.IMAdView;
import com.inmobi.mediation.internal.objects.Cache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Banners and interstitials through AdMediator and RuleProcessor, reaching the ad network and
 * the mediation server stand-ins, as the app joins the library.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationTest {

    private Activity activity;
    private LinearLayout layout;
    private final Recorder listener = new Recorder();

    @Before
    public void setUp() {
        // Cleared before each test so that a config or rule cached by an earlier test cannot
        // answer this test's round.
        Cache.getInstance(null).reset();
        activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        layout = new LinearLayout(activity);
        activity.setContentView(layout);
    }

    @After
    public void forgetTheRules() throws Exception {
        Rules.reset();
    }

    private IMAdMBanner loadBanner(String slot) {
        IMAdMBanner banner = new IMAdMBanner(activity, slot);
        banner.setAdListener(listener.as(IMAdMBannerListener.class));
        layout.addView(banner);
        banner.loadBannerAd();
        // Runs the tasks that are due without moving the clock, so the work posted for the first
        // round has run before the banner is returned.
        idle(0);
        return banner;
    }

    private static void idle(long ms) {
        // Moves the paused main looper's clock forward by ms and runs every task that falls due,
        // delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static long logged(String message) {
        // Only exact matches count: a message logged twice gives 2, and any other text gives 0.
        return ShadowLog.getLogsForTag("[InMobi]").stream().filter(l -> l.msg.equals(message)).count();
    }

    @Test
    public void bannerShowsTheAdTellsTheListenerPingsAndRefreshes() {
        IMAdMBanner banner = loadBanner("1001");
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof IMAdView);
        assertEquals(Arrays.asList("onAdRequestCompleted 1001"), listener.calls);
        assertEquals(1, logged("Tracking succeeded"));
        // The slot refreshes every 60 s.
        idle(59000);
        assertEquals(1, listener.calls.size());
        // The clock is now at 60.5 s, past the 60 s refresh, so a second round runs and replaces
        // the ad: still one child, but two completions and two tracking successes.
        idle(1500);
        assertEquals(Arrays.asList("onAdRequestCompleted 1001", "onAdRequestCompleted 1001"), listener.calls);
        assertEquals(1, banner.getChildCount());
        assertEquals(2, logged("Tracking succeeded"));
    }

    @Test
    public void everyBannerRoundFindsTheNetworkWhileItHasWeight() {
        // Thirty rounds on one layout, each expected to report completion; a round that reached no
        // network would show up as a failed or missing call.
        for (int i = 0; i < 30; i++) {
            loadBanner("1001");
        }
        assertEquals(Collections.nCopies(30, "onAdRequestCompleted 1001"), listener.calls);
    }

    @Test
    public void interstitialLoadsAndShows() {
        IMAdMInterstitial interstitial = new IMAdMInterstitial(activity, "1002");
        interstitial.setAdListener(listener.as(IMAdMInterstitialListener.class));
        interstitial.loadInterstitialAd();
        idle(0);
        assertEquals(Arrays.asList("onAdRequestLoaded"), listener.calls);
        interstitial.showInterstitialAd();
        idle(0);
        assertEquals(Arrays.asList("onAdRequestLoaded", "onShowAdScreen"), listener.calls);
    }

    @Test
    public void slotsOfZeroOrLessAreInvalidRequests() {
        loadBanner("0");
        IMAdMInterstitial interstitial = new IMAdMInterstitial(activity, "-1");
        interstitial.setAdListener(listener.as(IMAdMInterstitialListener.class));
        interstitial.loadInterstitialAd();
        idle(0);
        // Recorder keeps the banner callback's slot string, so the banner failure ends in "0"; the
        // interstitial callback carries no string argument.
        assertEquals(Arrays.asList("onAdRequestFailed INVALID_REQUEST 0", "onAdRequestFailed INVALID_REQUEST"),
                listener.calls);
    }

    @Test(expected = IllegalArgumentException.class)
    public void aBlankSlotIsRefused() {
        // Only a blank slot is refused in the constructor; slots "0" and "-1" build fine and fail
        // later, on load.
        new IMAdMBanner(activity, " ");
    }

    @Test
    public void aSlotWhoseRuleTheServerRefusesIsAnInternalError() {
        IMAdMBanner banner = loadBanner("999");
        assertEquals(Arrays.asList("onAdRequestFailed INTERNAL_ERROR 999"), listener.calls);
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void aBannerPassesOverANetworkWithoutItsSizeAndNetworksThatTimeOut() throws Exception {
        // Each string is its own tier, tried in order. FAULTY refuses every banner size, so it is
        // passed over at once. SILENT and MUTE accept but never answer, so each uses up its 1 s
        // timeout. INMOBI then fills.
        Rules.serve("320x50", "FAULTY", "SILENT", "MUTE", "INMOBI");
        IMAdMBanner banner = loadBanner("1001");
        // After 1 s only SILENT has timed out; MUTE is still waiting, so there is no ad yet.
        idle(1000);
        assertEquals(0, banner.getChildCount());
        // At 2 s MUTE times out as well, and INMOBI fills within the same idle.
        idle(1000);
        assertEquals(Arrays.asList("onAdRequestCompleted 1001"), listener.calls);
        assertEquals(1, banner.getChildCount());
    }

    @Test
    public void anInterstitialPassesOverANetworkWithoutInterstitialsAndOneThatThrows() throws Exception {
        // SILENT reports no interstitial support and is skipped. FAULTY accepts interstitials but
        // throws in its load, and the round still reaches INMOBI within idle(0), with no timeout
        // to wait out.
        Rules.serve("320x480", "SILENT", "FAULTY", "INMOBI");
        IMAdMInterstitial interstitial = new IMAdMInterstitial(activity, "1001");
        interstitial.setAdListener(listener.as(IMAdMInterstitialListener.class));
        interstitial.loadInterstitialAd();
        idle(0);
        assertEquals(Arrays.asList("onAdRequestLoaded"), listener.calls);
    }

    @Test
    public void aNetworkWhoseAdapterCannotBeBuiltIsLeftOutOfTheRuleRequest() throws Exception {
        // This uses config, not serve, so no rule is cached and the round builds a rule request
        // itself. BROKEN's classes take the wrong listener type, so it is left out of that
        // request.
        Rules.config("320x50", "BROKEN", "INMOBI");
        loadBanner("1001");
        assertEquals(Arrays.asList("onAdRequestCompleted 1001"), listener.calls);
    }
}
