/*
 * Callbacks from a banner adapter to the mediation layer: a received ad, or a failure with an
 * adapter error code, then click, full-screen show and dismiss, and leave-app events. Every call
 * passes the adapter, so one listener can tell several adapters apart.
 */
package com.inmobi.mediation.adapters.listeners;

import android.view.View;

import com.inmobi.mediation.adapters.IMAdMBannerAdapter;
import com.inmobi.mediation.adapters.IMAdMGenericAdapter;

/**
 * Hears the events of a banner adapter, each with the adapter and its ad view.
 */
public interface IMAdMBannerAdapterListener {

    void onBannerAdReceived(IMAdMBannerAdapter adapter, View adView);

    void onBannerAdRequestFailed(IMAdMBannerAdapter adapter, View adView,
            IMAdMGenericAdapter.IMAdMAdapterErrorCode errorCode);

    void onClick(IMAdMBannerAdapter adapter, View adView);

    void onShowBannerAdScreen(IMAdMBannerAdapter adapter, View adView);

    void onDismissBannerAdScreen(IMAdMBannerAdapter adapter, View adView);

    void onLeaveApplication(IMAdMBannerAdapter adapter, View adView);
}
