/*
 * Callbacks for a banner: a request completes or fails with an IMAdMError, and shown or dismissed
 * screens and leaving the app may follow, each with the slot.
 */
package com.inmobi.mediation;

/**
 * Receives the events of an IMAdMBanner, each with the banner's slot.
 */
public interface IMAdMBannerListener {

    void onAdRequestCompleted(IMAdMBanner banner, String slot);

    void onAdRequestFailed(IMAdMBanner banner, IMAdMError error, String slot);

    void onShowAdScreen(IMAdMBanner banner, String slot);

    void onDismissAdScreen(IMAdMBanner banner, String slot);

    void onLeaveApplication(IMAdMBanner banner, String slot);
}
