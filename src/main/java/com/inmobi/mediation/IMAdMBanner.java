package com.inmobi.mediation;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.inmobi.commons.internal.Log;
import com.inmobi.mediation.internal.AdMediator;

/**
 * IMAdMBanner is the class representing the mobile ad banner
 * 
 * IMAdMBanner can be instantiated programmatically, or included in the layout
 * and inflated from resources. IMAdMBanner needs two things to load an ad: a
 * Slot and an IMAdMRequest instance. The IMAdMRequest contains options for ad
 * targeting (estimated age, gender, etc.). The IMAdMRequest can also carry
 * network extras, so additional parameters can be passed to the ad network.
 * 
 */
public class IMAdMBanner extends RelativeLayout {

	// Configuration
	private Activity activity;
	/**
	 * Kept parsed as a long, so getSlot returns its decimal form, e.g. "007" comes back as "7".
	 */
	private long slotId;
	private IMAdMRequest request = null;
	private IMAdMBannerListener listener; // Listener for all banner events
	private AdMediator mediator;

	/**
	 * Creates an IMAdMBanner object with an Slot id associated with it. The
	 * Slot id is saved in this instance.
	 * 
	 * IMAdMBanner in XML layout is handled by the other constructor
	 * IMAdMBanner(Context context, AttributeSet attrs)
	 * 
	 * @param activity
	 *            The Activity containing this IMAdMBanner
	 * @param slot
	 *            The SlotId string associated with the IMAdMBanner instance
	 */
	public IMAdMBanner(Activity activity, String slot) {
		super(activity);
		configure(activity, slot);
	}
	
	/**
	 * Initialize a IMAdMBanner from an Activity and AttributeSet
	 * 
	 * @param activity
	 *            The Activity containing this Banner
	 * @param attrs
	 *            The attributes for this Banner object
	 */
	public IMAdMBanner(Context activity, AttributeSet attrs) {
		super(activity, attrs);
		// Read with no namespace; a missing attribute gives null, which configure rejects. The
		// cast throws ClassCastException if the inflating context is not an Activity.
		String slot = attrs.getAttributeValue(null, "slotId");
		configure((Activity)activity, slot);
	}

	/**
	 * Performs initialization for an IMAdMBanner
	 * 
	 * @param activity
	 *            The Activity containing this IMAdMBanner
	 * @param slot
	 *            The slot to use with this Banner
	 */
	private void configure(Activity activity, String slot) {
        // Rejects a null activity, a null slot or a blank slot; a non-numeric slot throws
        // NumberFormatException. Nothing is assigned until every check passes, so a failed call
        // leaves the previous slot and activity in place.
        if (activity == null) {
            throw new NullPointerException("Activity cannot be null");
        }
        if (slot == null) {
            throw new NullPointerException("Slot Id cannot be null");
        }
        if (slot.trim().length() == 0) {
            throw new IllegalArgumentException("Slot Id cannot be empty");
        }
        try {
            slotId = Long.parseLong(slot);
        } catch (NumberFormatException e) {
            throw e;
        }

        this.activity = activity;
	}

	/**
	 * Loads a new ad into the IMAdMBanner using the default IMAdMRequest
	 */
	public void loadBannerAd() {
		// Created once and kept, so later calls without arguments reuse the same request object.
		if (request == null) {
			request = new IMAdMRequest();
		}

		loadBannerAd(request);
	}

	/**
	 * Loads a new ad into the IMAdMBanner using a caller-specified
	 * IMAdMRequest. This allows the caller to specify options for ad targeting.
	 * 
	 * @param makeRequest
	 *            Contains the request options
	 */
	public void loadBannerAd(IMAdMRequest makeRequest) {
		request = makeRequest;
		// Stop the Mediator if it's already set
		if (mediator != null) {
			mediator.stopBannerAds();
		}
		mediator = new AdMediator(activity, this, makeRequest);
	}

	/**
	 * Called when this IMAdMBanner is attached to a window. Starts loading an
	 * ad if a request is set and no mediator has been created yet.
	 */
	@Override
	protected void onAttachedToWindow() {
		Log.debug("[InMobi]", "onAttachedToWindow for slot " + slotId);
		// Loads automatically only when a request is set and no mediator exists yet. Detaching
		// stops the mediator but keeps it, so reattaching does not start a new load.
		if (mediator == null && request != null) {
			loadBannerAd();
		}
		super.onAttachedToWindow();
	}

	/**
	 * Called when this IMAdMBanner is detached from its window. Stops the
	 * mediator's banner ads if a mediator exists.
	 */
	@Override
	protected void onDetachedFromWindow() {
		Log.debug("[InMobi]", "onDetachedFromWindow for slot " + slotId);
		if (mediator != null) {
			mediator.stopBannerAds();
		}
		super.onDetachedFromWindow();
	}

	/**
	 * Sets an IMAdMBannerListener to catch all your Banner events. Clears any
	 * previously set listener.
	 * 
	 * @param l
	 *            The listener to be set
	 */
	public void setAdListener(IMAdMBannerListener l) {
		listener = l;
	}

	/**
	 * Gets the current listener of the IMAdMBanner
	 * 
	 * @return listener IMAdMBannerListener associated with this IMAdMBanner
	 */
	public IMAdMBannerListener getListener() {
		return listener;
	}

	/**
	 * Sets the Slot to be used with the loading ad
	 * 
	 * @param slot
	 *            Slot id to be used
	 */
	public void setSlot(String slot) {
		// Validated the same way as at construction; an existing mediator is left as is.
		configure(activity, slot);
	}

	/**
	 * Gets the Slot for this IMAdMBanner
	 * 
	 * @return slot Slot id used by this IMAdMBanner
	 */
	public String getSlot() {
		return String.valueOf(slotId);
	}

	/**
	 * Sets a custom IMAdMRequest object to be used for loading a new ad
	 * 
	 * @param request
	 *            The request to be used
	 */
	public void setAdRequest(IMAdMRequest request) {
		// Only stored; it is used by the next loadBannerAd() call or by the first attach.
		this.request = request;
	}

	/**
	 * Gets the IMAdMRequest object used for loading an ad
	 * 
	 * @return the current IMAdMRequest
	 */
	public IMAdMRequest getAdRequest() {
		return request;
	}
}
