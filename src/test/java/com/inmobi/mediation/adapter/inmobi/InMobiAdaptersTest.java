/*
 * Unit-tests the InMobiBannerAdapter and InMobiInterstitialAdapter classes on their own, without a
 * mediation round. Each SDK error code in MAPPED is passed to onAdRequestFailed, and the Recorder
 * must then show the matching failure callback carrying the code of the same name.
 * RequestConverter must add the "tp" tracking param to the extras map it is given.
 */
package com.inmobi.mediation.adapter.inmobi;

import com.inmobi.androidsdk.IMAdRequest;
import com.inmobi.mediation.IMAdMRequest;
import com.inmobi.mediation.Recorder;
import com.inmobi.mediation.adapters.listeners.IMAdMBannerAdapterListener;
import com.inmobi.mediation.adapters.listeners.IMAdMInterstitialAdapterListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class InMobiAdaptersTest {

    /**
     * Only these four codes are checked. Each name must exist in the SDK's ErrorCode, or valueOf
     * throws, and the recorded text is the string form of the listener's error enum.
     */
    private static final List<String> MAPPED = Arrays.asList("INTERNAL_ERROR", "INVALID_REQUEST",
            "NETWORK_ERROR", "NO_FILL");

    @Test
    public void bannerAdapterMapsTheSdksErrorCodes() {
        Recorder listener = new Recorder();
        InMobiBannerAdapter adapter = new InMobiBannerAdapter(listener.as(IMAdMBannerAdapterListener.class));
        for (String code : MAPPED) {
            // The view argument is null, since only the code is checked. remove(0) keeps the list
            // empty between steps, so a missing callback throws and an extra one breaks the next
            // comparison.
            adapter.onAdRequestFailed(null, IMAdRequest.ErrorCode.valueOf(code));
            assertEquals("onBannerAdRequestFailed " + code, listener.calls.remove(0));
        }
    }

    @Test
    public void interstitialAdapterMapsTheSdksErrorCodes() {
        Recorder listener = new Recorder();
        InMobiInterstitialAdapter adapter =
                new InMobiInterstitialAdapter(listener.as(IMAdMInterstitialAdapterListener.class));
        for (String code : MAPPED) {
            adapter.onAdRequestFailed(null, IMAdRequest.ErrorCode.valueOf(code));
            assertEquals("onInterstitialAdRequestFailed " + code, listener.calls.remove(0));
        }
    }

    @Test
    public void requestConverterAddsTheTrackingParamToTheExtrasMap() {
        InMobiExtras extras = new InMobiExtras();
        // The test supplies an empty map and reads it back through the same extras object, so the
        // converter's entry has to land in that map.
        extras.setRequestParams(new HashMap<String, String>());
        IMAdMRequest request = new IMAdMRequest();
        request.setNetworkExtras(extras);
        request.setLocationWithCityStateCountry("Springfield-Oregon-US");
        // The banner adapter has a null listener, since only the request and its extras are
        // checked here.
        RequestConverter.buildAdRequest(request, new InMobiBannerAdapter(null));
        assertEquals("c_inmobiMed", extras.getRequestParams().get("tp"));
    }
}
