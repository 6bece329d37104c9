/*
 * Holds the settings of one full-screen ad slot and hands each load to a new AdMediator, built
 * from the activity, this object and the request. The constructor checks and parses the slot.
 * loadInterstitialAd keeps the request, so a later call without arguments reuses it.
 * showInterstitialAd forwards to the mediator of the most recent load, and the listener is kept
 * here for getListener to return.
 */
package com.inmobi.mediation;

import android.app.Activity;

import com.inmobi.mediation.internal.AdMediator;

/**
 * IMAdMInterstitial is the class representing a full-screen mobile ad
 * 
 * It needs a Slot and an IMAdMRequest instance to load an ad, as IMAdMBanner
 * does. Once the listener hears onAdRequestLoaded, showInterstitialAd() shows
 * the loaded ad.
 */
public class IMAdMInterstitial {

	// Configuration
	private Activity activity;
	/**
	 * The slot is kept as a number, and getSlot turns it back into a string, so "007" comes back
	 * as "7".
	 */
	private long slotId;
	private IMAdMRequest request = null;
	private IMAdMInterstitialListener listener; // Listener for all interstitial events
	private AdMediator mediator;

	/**
	 * Creates an IMAdMInterstitial object with an Slot id associated with it.
	 * 
	 * @param activity
	 *            The Activity that shows this IMAdMInterstitial
	 * @param slot
	 *            The SlotId string associated with the IMAdMInterstitial instance
	 */
	public IMAdMInterstitial(Activity activity, String slot) {
		// Checked as IMAdMBanner checks its slot: null activity or slot, a blank slot and a
		// non-numeric slot all throw.
		if (activity == null) {
			throw new NullPointerException("Activity cannot be null");
		}
		if (slot == null) {
			throw new NullPointerException("Slot Id cannot be null");
		}
		if (slot.trim().length() == 0) {
			throw new IllegalArgumentException("Slot Id cannot be empty");
		}
		// Only the blank test trims; parseLong gets the untrimmed string, so " 42" throws
		// NumberFormatException, as does a number beyond the long range.
		slotId = Long.parseLong(slot);
		this.activity = activity;
	}

	/**
	 * Loads a new ad using the default IMAdMRequest
	 */
	public void loadInterstitialAd() {
		if (request == null) {
			request = new IMAdMRequest();
		}

		loadInterstitialAd(request);
	}

	/**
	 * Loads a new ad using a caller-specified IMAdMRequest.
	 * 
	 * @param makeRequest
	 *            Contains the request options
	 */
	public void loadInterstitialAd(IMAdMRequest makeRequest) {
		request = makeRequest;
		// Each load builds a new mediator that replaces the previous one, and showInterstitialAd
		// then acts on the new one.
		mediator = new AdMediator(activity, this, makeRequest);
	}

	/**
	 * Shows the ad that the last load received.
	 */
	public void showInterstitialAd() {
		mediator.showInterstitial();
	}

	/**
	 * Sets an IMAdMInterstitialListener to catch all your Interstitial events.
	 * 
	 * @param l
	 *            The listener to be set
	 */
	public void setAdListener(IMAdMInterstitialListener l) {
		listener = l;
	}

	public IMAdMInterstitialListener getListener() {
		return listener;
	}

	public String getSlot() {
		return String.valueOf(slotId);
	}
}
