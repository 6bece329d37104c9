/*
 * Runs an ad waterfall for one banner or one interstitial slot. A constructor checks the slot and
 * starts a round: startMediation builds a RuleProcessor and calls prepare, and
 * onStartRuleProcessingSucceeded then calls requestBannerAd or requestInterstitialAd. Each of
 * these picks the next network, fills AdData with any shadow ids, and loads that network's adapter
 * on the UI thread. A load failure from the current adapter records an AdNetworkLog failure and
 * calls the request method again for the next network; a success records SUCCESS, finishes the
 * processor and notifies the publisher listener. Banners also arm a per-network timeout on
 * timeoutHandler and, once a round ends, a refresh on refreshHandler that starts a new round.
 */
package com.inmobi.mediation.internal;

import android.app.Activity;
import android.location.Location;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.inmobi.commons.internal.Log;
import com.inmobi.mediation.IMAdMBanner;
import com.inmobi.mediation.IMAdMBannerListener;
import com.inmobi.mediation.IMAdMError;
import com.inmobi.mediation.IMAdMInterstitial;
import com.inmobi.mediation.IMAdMInterstitialListener;
import com.inmobi.mediation.IMAdMRequest;
import com.inmobi.mediation.adapters.AdData;
import com.inmobi.mediation.adapters.IMAdMBannerAdapter;
import com.inmobi.mediation.adapters.IMAdMGenericAdapter;
import com.inmobi.mediation.adapters.IMAdMInterstitialAdapter;
import com.inmobi.mediation.adapters.listeners.IMAdMBannerAdapterListener;
import com.inmobi.mediation.adapters.listeners.IMAdMInterstitialAdapterListener;
import com.inmobi.mediation.common.NetworkConfig;
import com.inmobi.mediation.internal.abstraction.IInternalAdapter;
import com.inmobi.mediation.internal.abstraction.IRuleProcessor;
import com.inmobi.mediation.internal.abstraction.IRuleProcessorProvider;
import com.inmobi.mediation.trackingservice.platform.thrift.AdNetworkFillStatus;
import com.inmobi.mediation.trackingservice.platform.thrift.AdNetworkLog;
import com.inmobi.mediation.trackingservice.platform.thrift.AdRequestReason;

public class AdMediator implements IMAdMBannerAdapterListener, IMAdMInterstitialAdapterListener,
        IRuleProcessorProvider {
    /**
     * Posts every publisher callback and adapter load through runOnUiThread, supplies the window
     * manager for ad sizing, and its window focus decides whether a timed refresh runs.
     */
    private Activity activity = null;
    private IMAdMRequest request = null;
    private IMAdMBanner banner = null;
    private IMAdMInterstitial interstitial = null;
    /**
     * Parsed from the slot string in the constructor; any value at or below zero rejects the
     * request before mediation starts.
     */
    private long slot = Long.MIN_VALUE;
    private IMAdMBannerListener bannerListener = null;
    private IMAdMInterstitialListener interstitialListener = null;
    /**
     * True only for rounds started by the refresh runnable; the rule processor can read it through
     * didLastAdRequestRefreshDueToTimer.
     */
    private boolean lastRequestRefreshedByTimer = false;
    /**
     * Replaced by every startMediation call, so each round works on a new processor and its own
     * list of networks.
     */
    private RuleProcessor ruleProcessor = null;
    /**
     * Network of the request now in flight; callbacks read it to fill the AdNetworkLog, so it must
     * stay unchanged until the answer for that network is handled.
     */
    private NetworkConfig currentAdNetwork;
    /**
     * Both timestamps are set to the current time when a network is picked, and the response time
     * is set again when an answer arrives; the log records the gap between them.
     */
    private long requestTimeMs = Long.MIN_VALUE;
    private long responseTimeMs = Long.MIN_VALUE;
    /**
     * The adapter whose load and failure callbacks are accepted, compared by reference; answers
     * from an adapter that has since been replaced are dropped.
     */
    private IMAdMBannerAdapter bannerAdapter = null;
    private IMAdMInterstitialAdapter interstitialAdapter = null;
    /**
     * Set by stopBannerAds and cleared by startMediation; only the refresh runnable reads it.
     */
    private boolean bannerStopped = false;
    /**
     * Set when the timeout fires while the same adapter is still current, so a late failure from
     * that adapter is ignored; reset for each network in requestBannerAd.
     */
    private boolean bannerTimedOut = false;
    
    /**
     * Each handler holds one kind of message, the refresh runnable or the per-network timeout, so
     * removeCallbacksAndMessages(null) on one handler never cancels the other kind. A Handler
     * built without a Looper binds to the constructing thread's Looper.
     */
    final Handler refreshHandler = new Handler();
    final Handler timeoutHandler = new Handler();
    
    /**
     * Long.parseLong throws NumberFormatException for a slot string that is not numeric, so such a
     * slot fails in the constructor rather than being reported to the listener.
     */
    public AdMediator(Activity activity, IMAdMBanner banner, IMAdMRequest request) {
        this.activity = activity;
        this.request = request;
        this.banner = banner;
       
        slot = Long.parseLong(banner.getSlot());
        // If getListener throws, bannerListener stays null and mediation still runs; every
        // notification below checks for null first.
        try {
            bannerListener = this.banner.getListener();
        } catch (Exception exception) {
            Log.debug("[InMobi]",
                    "Banner listener cannot be set", exception);
        }

        // A slot of zero or less is reported as INVALID_REQUEST at once; no rule processor is
        // created and no refresh is scheduled.
        if (slot <= 0) {
            if (bannerListener != null) {
                // As for interstitials, reported on the calling thread: no rule processor exists
                // yet to move a waterfall on.
                bannerListener.onAdRequestFailed(this.banner, IMAdMError.INVALID_REQUEST, banner.getSlot());
            }
        } else {
            // Start mediation.
            lastRequestRefreshedByTimer = false;
            startMediation();
        }
    }

    /**
     * Unlike the banner constructor, an exception from getListener is not caught here, so it
     * propagates to the caller.
     */
    public AdMediator(
            Activity activity, IMAdMInterstitial interstitial, IMAdMRequest request) {
        this.activity = activity;
        this.request = request;
        this.interstitial = interstitial;
        
        slot = Long.parseLong(interstitial.getSlot());
        interstitialListener = this.interstitial.getListener();
        
        // A slot of zero or less is reported as INVALID_REQUEST on the calling thread, and no
        // mediation is started.
        if (slot <= 0) {
            if (interstitialListener != null) {
                interstitialListener.onAdRequestFailed(this.interstitial, IMAdMError.INVALID_REQUEST);
            }
        } else {
            // Start mediation.
            lastRequestRefreshedByTimer = false;
            startMediation();
        }
    }

    /**
     * A mediator with no banner is always treated as an interstitial; startMediation passes this
     * value to the RuleProcessor.
     */
    public IRuleProcessor.AdType getAdType() {
        return (banner != null) ? IRuleProcessor.AdType.Banner : IRuleProcessor.AdType.Interstitial;
    }
    
    /*
     * Starts a new mediation round with a fresh rule processor.
     */
    void startMediation() {
        // Cancels any pending refresh, so a round started by the timer or by a constructor never
        // leaves a second timer behind. Clearing bannerStopped lets refreshing resume after
        // stopBannerAds.
        refreshHandler.removeCallbacksAndMessages(null);
        bannerStopped = false;
        ruleProcessor = new RuleProcessor(
                activity, 
                slot,
                this,
                isTestMode(),
                getAdType(), 
                this, 
                this);
        // Moving on to the first network request happens in onStartRuleProcessingSucceeded, and a
        // failed start is handled in onStartRuleProcessingFailure.
        ruleProcessor.prepare();
    }

    /**
     * Cancels the pending refresh and the network timeout. An adapter that is already loading can
     * still deliver its ad, because onBannerAdReceived does not check bannerStopped.
     */
    public void stopBannerAds() {
        bannerStopped = true;
        refreshHandler.removeCallbacksAndMessages(null);
        timeoutHandler.removeCallbacksAndMessages(null);
    }
    
    /**
     * Scheduler to schedule refresh of ad requests.
     * 
     */
    void scheduleRefresh() {
        // refreshInterval is in seconds: 45 gives 45000 ms. The long literal keeps the product in
        // long arithmetic, and a value of zero or less disables refresh.
        long refreshIntervalMiliSec = ruleProcessor.refreshInterval() * 1000L;
        if (refreshIntervalMiliSec > 0) {
            refreshHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // If the window has no focus or banners are stopped, the runnable does nothing
                    // and does not reschedule itself, so refreshing stays off until a new round is
                    // started.
                    if (activity.hasWindowFocus() && !bannerStopped) {
                        lastRequestRefreshedByTimer = true;
                        startMediation();
                    }
                }
            }, refreshIntervalMiliSec);
        }
    }
    
    /**
     * Tries exactly one network per call. Failure callbacks call it again, so the waterfall is a
     * chain of calls rather than a loop, and it ends when hasMoreAdNetworks returns false or an ad
     * arrives.
     */
    void requestBannerAd() {
        if (ruleProcessor.hasMoreAdNetworks()) {
            currentAdNetwork = ruleProcessor.getAdNetwork();
            requestTimeMs = System.currentTimeMillis();
            responseTimeMs = System.currentTimeMillis();
            // Cleared for every new network so that the new adapter's failures are accepted.
            bannerTimedOut = false;

            if (currentAdNetwork != null && activity != null) {
                try {
                    // Drops the timeout left from the previous network before a new one is armed
                    // further down.
                    timeoutHandler.removeCallbacksAndMessages(null);
                    AdData adData = new AdData();
                    adData.setDimension(ruleProcessor.getDimension());
                    adData.getAdSize().setWindowManager(activity.getWindowManager());
                    
                    String shadowAppId = ruleProcessor.getShadowAppId(currentAdNetwork.getNetworkId());
                    if (shadowAppId != null) {
                        // Use the shadow id when one is configured, else keep the defaults.
                        adData.setAppId(shadowAppId);
                    }
                    
                    String shadowSlotId = ruleProcessor.getShadowSlotId(currentAdNetwork.getNetworkId());
                    if (shadowSlotId != null) {
                        adData.setSlotId(shadowSlotId);
                    }
                    
                    // Create instance of banner adapter.
                    bannerAdapter = ruleProcessor.getBannerAdapter(
                            ruleProcessor.getBannerAdapterClassName(currentAdNetwork.getUnderlyingSdk()));
                    
                    // Set ad server URL.
                    String adServerUrl = ruleProcessor.getAdServerUrl(currentAdNetwork.getNetworkId());
                    // The server URL is passed only to adapters that implement IInternalAdapter;
                    // other adapters never receive it.
                    if (adServerUrl != null && bannerAdapter instanceof IInternalAdapter) {
                        ((IInternalAdapter) bannerAdapter).setAdServerUrl(adServerUrl);
                    }
                    
                    // A null adapter (its class name could not be turned into an instance) and an
                    // unsupported banner size both take the else branch.
                    if ((bannerAdapter != null) &&
                        bannerAdapter.hasSupportForBannerType(adData.getAdSize()) == true) {
                        /* Go get the ad. */
                        final IMAdMBannerAdapter adapter = bannerAdapter;
                        // Final copies for the anonymous Runnable; capturing adapter ensures the
                        // loaded adapter is the one chosen here, even if bannerAdapter changes
                        // before the runnable runs.
                        final Activity hostActivity = activity;
                        final IMAdMRequest adRequest = request;
                        
                        // The load is only posted here, so the timeout below starts counting at
                        // posting time, not when the adapter actually starts.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.loadBannerAd(hostActivity, adData, adRequest);
                            }
                        });
                        
                        // The network's own timeout is used when it is positive; 5000 gives 5 s,
                        // while 0 or a negative value falls back to 30000 ms.
                        long timeout = currentAdNetwork.getTimeoutMs() > 0
                                ? currentAdNetwork.getTimeoutMs() : 1000 * 30;
                        // When the timer fires, the current adapter's request is reported as
                        // NO_FILL, which logs the failure and moves on to the next network. The
                        // adapter is marked as timed out only while it is still the current one,
                        // so the next network's answers are not ignored.
                        timeoutHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onBannerAdRequestFailed(bannerAdapter, null,
                                        IMAdMGenericAdapter.IMAdMAdapterErrorCode.NO_FILL);
                                if (bannerAdapter == adapter) {
                                    bannerTimedOut = true;
                                }
                            }
                        }, timeout);
                    } else {
                        // The ad network does not support this format of ad. No adapter is in
                        // flight, so the failure below is taken as the current one's.
                        Log.debug("[InMobi]",
                                "Ad format is not supported by this ad network");
                        // Clearing the field makes the null adapter passed below match
                        // bannerAdapter, so the failure is accepted and logged as
                        // UNSUPPORTED_AD_FORMAT instead of NETWORK_ERROR.
                        bannerAdapter = null;
                        onBannerAdRequestFailed(
                                null,
                                null,
                                IMAdMGenericAdapter.IMAdMAdapterErrorCode.NETWORK_ERROR);
                    }
                } catch (Exception e) {
                    // Passing the field's current value makes the identity check in
                    // onBannerAdRequestFailed succeed, so the waterfall moves on after an
                    // exception.
                    e.printStackTrace();
                    onBannerAdRequestFailed(
                            bannerAdapter,
                            null,
                            IMAdMGenericAdapter.IMAdMAdapterErrorCode.INTERNAL_ERROR);
                }
            } else {
                // Network or activity missing: the publisher is told NO_FILL on the UI thread, and
                // the round ends with a refresh scheduled.
                if (bannerListener != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bannerListener.onAdRequestFailed(
                                    banner,
                                    IMAdMError.NO_FILL,
                                    banner.getSlot());
                        }
                    });
                }
                scheduleRefresh();
                ruleProcessor.finish();
            }
        } else {
            // Waterfall exhausted: the round ends and a refresh is scheduled, but the publisher
            // listener is not called on this path.
            scheduleRefresh();
            ruleProcessor.finish();
        }
    }
    
    /**
     * Follows the same one-network-per-call chain as requestBannerAd, but with no timeout and no
     * refresh.
     */
    void requestInterstitialAd() {
        if (ruleProcessor.hasMoreAdNetworks()) {
            currentAdNetwork = ruleProcessor.getAdNetwork();
            requestTimeMs = System.currentTimeMillis();
            responseTimeMs = System.currentTimeMillis();
            
            if (currentAdNetwork != null && activity != null) {
                try {
                    AdData adData = new AdData();
                    adData.setDimension(ruleProcessor.getDimension());
                    adData.getAdSize().setWindowManager(activity.getWindowManager());
                    
                    String shadowAppId = ruleProcessor.getShadowAppId(currentAdNetwork.getNetworkId());
                    if (shadowAppId != null) {
                        // Use the shadow id when one is configured, else keep the defaults.
                        adData.setAppId(shadowAppId);
                    }
                    
                    String shadowSlotId = ruleProcessor.getShadowSlotId(currentAdNetwork.getNetworkId());
                    if (shadowSlotId != null) {
                        adData.setSlotId(shadowSlotId);
                    }
                    
                    // Create instance of interstitial adapter.
                    interstitialAdapter = ruleProcessor.getInterstitialAdapter(
                            ruleProcessor.getInterstitialAdapterClassName(currentAdNetwork.getUnderlyingSdk()));
                    
                    // Set ad server URL
                    String adServerUrl = ruleProcessor.getAdServerUrl(currentAdNetwork.getNetworkId());
                    if (adServerUrl != null && interstitialAdapter instanceof IInternalAdapter) {
                        ((IInternalAdapter) interstitialAdapter).setAdServerUrl(adServerUrl);
                    }
                    
                    if (interstitialAdapter != null &&
                        interstitialAdapter.hasSupportForInterstitial() == true) {
                        /* Go get the ad. */
                        final Activity hostActivity = activity;
                        final IMAdMRequest adRequest = request;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Reads the interstitialAdapter field when the runnable runs, not
                                // when it is posted.
                                interstitialAdapter.loadInterstitialAd(hostActivity, adData, adRequest);
                            }
                        });
                    } else {
                        // The ad network does not support this format of ad. No adapter is in
                        // flight, so the failure below is taken as the current one's.
                        Log.debug("[InMobi]",
                                "Ad format is not supported by this ad network");
                        // Clearing the field lets the null adapter below pass the identity check,
                        // so the failure is logged as UNSUPPORTED_AD_FORMAT and the next network
                        // is tried.
                        interstitialAdapter = null;
                        onInterstitialAdRequestFailed(null,
                                IMAdMGenericAdapter.IMAdMAdapterErrorCode.NETWORK_ERROR);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onInterstitialAdRequestFailed(
                            interstitialAdapter,
                            IMAdMGenericAdapter.IMAdMAdapterErrorCode.INTERNAL_ERROR);
                }
            } else {
                // Network or activity missing: the publisher is told NO_FILL and the processor is
                // finished.
                if (interstitialListener != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            interstitialListener.onAdRequestFailed(interstitial, IMAdMError.NO_FILL);
                        }
                    });
                }
                ruleProcessor.finish();
            }
        } else {
            // Waterfall exhausted: the processor is finished, with no call to the publisher
            // listener on this path.
            ruleProcessor.finish();
        }
    }

    /**
     * Meant to be called after onAdRequestLoaded; it shows whichever adapter interstitialAdapter
     * holds when the runnable runs.
     */
    public void showInterstitial() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interstitialAdapter.showInterstitialAd();
            }
        });
    }
    
    @Override
    public void onInterstitialAdLoaded(
            IMAdMInterstitialAdapter adapter) {
        // The identity check drops a late load from an adapter that has already been replaced.
        if (adapter == interstitialAdapter) {
            responseTimeMs = System.currentTimeMillis();
            Log.debug("[InMobi]", "Ad received from network : "
                    + adapter.getClass().getName());

            // Register success.
            AdNetworkLog log = new AdNetworkLog();
            // Shadow ids come from the processor again, so the log holds the same values that were
            // placed in AdData, or null where no shadow id exists.
            log.setAdNetworkAppId(ruleProcessor.getShadowAppId(currentAdNetwork.getNetworkId()));
            log.setAdNetworkSlotId(ruleProcessor.getShadowSlotId(currentAdNetwork.getNetworkId()));
            log.setAdNetworkId(currentAdNetwork.getNetworkId());
            log.setRequestTimeStampMs(requestTimeMs);
            log.setResponseTimeStampMs(responseTimeMs);
            log.setNetworkFillStatus(AdNetworkFillStatus.SUCCESS);

            // Success finishes the round for good; interstitials have no refresh timer.
            ruleProcessor.registerAdNetworkSuccess(log);
            ruleProcessor.finish();

            if (interstitialListener != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        interstitialListener.onAdRequestLoaded(interstitial);
                    }
                });
            }
            
        }
    }
    
    @Override
    public void onInterstitialAdRequestFailed(IMAdMInterstitialAdapter adapter,
            IMAdMGenericAdapter.IMAdMAdapterErrorCode errorCode) {
        if (adapter == interstitialAdapter) { 
            responseTimeMs = System.currentTimeMillis();
            // Maps the adapter code to a fill status: NETWORK_ERROR maps to NETWORK_ERROR, and any
            // code not listed, such as NO_FILL, maps to NO_FILL. Each branch overwrites both
            // defaults.
            IMAdMError imadError = IMAdMError.NO_FILL;
            AdNetworkFillStatus adNetworkErrorStatus = AdNetworkFillStatus.INTERNAL_ERROR; // Default.

            switch (errorCode) {
            case INVALID_REQUEST:
                imadError = IMAdMError.INVALID_REQUEST;
                adNetworkErrorStatus = AdNetworkFillStatus.INVALID_REQUEST;
                break;
            case NETWORK_ERROR:
                imadError = IMAdMError.NETWORK_ERROR;
                adNetworkErrorStatus = AdNetworkFillStatus.NETWORK_ERROR;
                break;
            case INTERNAL_ERROR:
                imadError = IMAdMError.INTERNAL_ERROR;
                adNetworkErrorStatus = AdNetworkFillStatus.INTERNAL_ERROR;
                break;
            default:
                imadError = IMAdMError.NO_FILL;
                adNetworkErrorStatus = AdNetworkFillStatus.NO_FILL;
                break;
            }
            
            // A null adapter means no adapter was loaded, so the code is overridden: the
            // NETWORK_ERROR sent by requestInterstitialAd's else branch is logged as
            // UNSUPPORTED_AD_FORMAT.
            if (adapter == null) {
                adNetworkErrorStatus = AdNetworkFillStatus.UNSUPPORTED_AD_FORMAT;
            }

            // With no current network there is nothing to log, but the waterfall still moves on
            // below.
            if (currentAdNetwork != null) 
            {
                // A NO_FILL while the processor reports being offline is logged as
                // REQUEST_TIMEOUT.
                if ((adNetworkErrorStatus == AdNetworkFillStatus.NO_FILL)
                        && !ruleProcessor.isOnline()) {
                    adNetworkErrorStatus = AdNetworkFillStatus.REQUEST_TIMEOUT;
                }

                // Register failure and move to next ad network
                AdNetworkLog log = new AdNetworkLog();
                log.setAdNetworkAppId(ruleProcessor.getShadowAppId(currentAdNetwork.getNetworkId()));
                log.setAdNetworkSlotId(ruleProcessor.getShadowSlotId(currentAdNetwork.getNetworkId()));
                log.setAdNetworkId(currentAdNetwork.getNetworkId());
                log.setRequestTimeStampMs(requestTimeMs);
                log.setResponseTimeStampMs(responseTimeMs);
                log.setNetworkFillStatus(adNetworkErrorStatus);

                ruleProcessor.registerAdNetworkFailure(log);
            }

            // Tries the next network. When failures arrive on the same call stack, each network
            // adds one level of recursion.
            requestInterstitialAd();
        }
    }

    /**
     * This callback and the next two only forward to the publisher on the UI thread; they do not
     * check which adapter reported.
     */
    @Override
    public void onShowInterstitialAdScreen(
            IMAdMInterstitialAdapter interstitialAdapter) {
        if (interstitialListener != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    interstitialListener.onShowAdScreen(interstitial);
                }
            });
        }
    }

    @Override
    public void onDismissInterstitialAdScreen(
            IMAdMInterstitialAdapter interstitialAdapter) {
        if (interstitialListener != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    interstitialListener.onDismissAdScreen(interstitial);
                }
            });
        }
    }

    @Override
    public void onLeaveApplication(
            IMAdMInterstitialAdapter interstitialAdapter) {
        if (interstitialListener != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    interstitialListener.onLeaveApplication(interstitial);
                }
            });
        }
    }
    
    @Override
    public void onBannerAdReceived(IMAdMBannerAdapter adapter, final View adView) {
        // Only the current adapter counts; its later ads (an adapter-initiated refresh) also pass
        // this check.
        if (adapter == bannerAdapter) { 
            // Cancels the timeout so that it cannot report NO_FILL for an adapter that has filled.
            timeoutHandler.removeCallbacksAndMessages(null);
            responseTimeMs = System.currentTimeMillis();
            Log.debug("[InMobi]", "Ad received from AdNetwork "
                    + adapter.getClass().getName());
            
            /* Display the new banner in place of the older one if any */
            final String slotString = Long.toString(slot);
            // Swaps in the new view on the UI thread, sized to fill the banner, and then notifies
            // the publisher.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    banner.removeAllViews();
                    banner.addView(adView);
                    adView.setLayoutParams(new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.FILL_PARENT,
                            RelativeLayout.LayoutParams.FILL_PARENT));
                    if (bannerListener != null) {
                        bannerListener.onAdRequestCompleted(banner, slotString);
                    }
                }
            });
            
            // Read before registerAdNetworkSuccess, so it reflects state from before this success
            // is recorded. When true, the round finishes with REFRESH_AD_NETWORK and no refresh
            // timer is set; otherwise the normal refresh is scheduled.
            boolean hasAnotherNetworkPreviouslySucceeded = ruleProcessor.hasAnotherNetworkPreviouslySucceeded();
            if (hasAnotherNetworkPreviouslySucceeded) {
                ruleProcessor.prepareForAdNetworkInitiatedRefresh(currentAdNetwork);
            }
            
            AdNetworkLog log = new AdNetworkLog();
            log.setAdNetworkAppId(ruleProcessor.getShadowAppId(currentAdNetwork.getNetworkId()));
            log.setAdNetworkSlotId(ruleProcessor.getShadowSlotId(currentAdNetwork.getNetworkId()));
            log.setAdNetworkId(currentAdNetwork.getNetworkId());
            log.setRequestTimeStampMs(requestTimeMs);
            log.setResponseTimeStampMs(responseTimeMs);
            log.setNetworkFillStatus(AdNetworkFillStatus.SUCCESS);
            
            /* Register success. */
            ruleProcessor.registerAdNetworkSuccess(log);
            if (hasAnotherNetworkPreviouslySucceeded) {
                ruleProcessor.finish(AdRequestReason.REFRESH_AD_NETWORK);
            } else {
                scheduleRefresh();
                ruleProcessor.finish();
            }
            // Marks the start of the next interval, so that a later ad from this same adapter logs
            // the time since this one.
            requestTimeMs = System.currentTimeMillis();
        }
    }

    @Override
    public void onBannerAdRequestFailed(IMAdMBannerAdapter adapter,
            View bannerView, IMAdMGenericAdapter.IMAdMAdapterErrorCode errorCode) {
        // Besides the identity check, a failure from an adapter that already timed out is ignored,
        // because the timeout has already logged it and moved on.
        if (adapter == bannerAdapter && !bannerTimedOut) { 
            // Stops the pending timeout so that the next network is not failed by the previous
            // network's timer.
            timeoutHandler.removeCallbacksAndMessages(null);
            responseTimeMs = System.currentTimeMillis();
            IMAdMError imadError = IMAdMError.NO_FILL;
            AdNetworkFillStatus adNetworkErrorStatus = AdNetworkFillStatus.INTERNAL_ERROR; // Default.

            switch (errorCode) {
            case INVALID_REQUEST:
                imadError = IMAdMError.INVALID_REQUEST;
                adNetworkErrorStatus = AdNetworkFillStatus.INVALID_REQUEST;
                break;
            case NETWORK_ERROR:
                imadError = IMAdMError.NETWORK_ERROR;
                adNetworkErrorStatus = AdNetworkFillStatus.NETWORK_ERROR;
                break;
            case INTERNAL_ERROR:
                imadError = IMAdMError.INTERNAL_ERROR;
                adNetworkErrorStatus = AdNetworkFillStatus.INTERNAL_ERROR;
                break;
            default:
                imadError = IMAdMError.NO_FILL;
                adNetworkErrorStatus = AdNetworkFillStatus.NO_FILL;
                break;
            }
            
            // A null adapter means none was loaded, so the NETWORK_ERROR from requestBannerAd's
            // else branch is logged as UNSUPPORTED_AD_FORMAT.
            if (adapter == null) {
                adNetworkErrorStatus = AdNetworkFillStatus.UNSUPPORTED_AD_FORMAT;
            }

            // Without a current network the log is skipped, but requestBannerAd still runs.
            if (currentAdNetwork != null) 
            {
                // A NO_FILL while the processor reports being offline is logged as
                // REQUEST_TIMEOUT.
                if ((adNetworkErrorStatus == AdNetworkFillStatus.NO_FILL)
                        && !ruleProcessor.isOnline()) {
                    adNetworkErrorStatus = AdNetworkFillStatus.REQUEST_TIMEOUT;
                }

                // Register failure and move to next ad network
                AdNetworkLog log = new AdNetworkLog();
                log.setAdNetworkAppId(ruleProcessor.getShadowAppId(currentAdNetwork.getNetworkId()));
                log.setAdNetworkSlotId(ruleProcessor.getShadowSlotId(currentAdNetwork.getNetworkId()));
                log.setAdNetworkId(currentAdNetwork.getNetworkId());
                log.setRequestTimeStampMs(requestTimeMs);
                log.setResponseTimeStampMs(responseTimeMs);
                log.setNetworkFillStatus(adNetworkErrorStatus);

                ruleProcessor.registerAdNetworkFailure(log);
            }

            // Moves to the next network; this may end the round and schedule a refresh when the
            // list is exhausted.
            requestBannerAd();
        }
    }
    
    @Override
    public void onClick(IMAdMBannerAdapter bannerAdapter, View bannerView) {
        Log.debug("[InMobi]", "Click Happened");
        // The click is counted for currentAdNetwork, whichever adapter reported it.
        if (currentAdNetwork != null)
        {
            ruleProcessor.registerAdNetworkClick(currentAdNetwork.getNetworkId());
        }
    }

    @Override
    public void onShowBannerAdScreen(IMAdMBannerAdapter bannerAdapter,
            View bannerView) {
        
        // The refresh is cancelled only when a listener exists, and nothing in this class
        // schedules it again on dismiss.
        if (bannerListener != null) {
            refreshHandler.removeCallbacksAndMessages(null);
        }
        
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerListener != null) {
                    bannerListener.onShowAdScreen(banner, Long.toString(slot));
                }
            }
        });
    }

    @Override
    public void onDismissBannerAdScreen(IMAdMBannerAdapter bannerAdapter,
            View bannerView) {
        if (bannerListener != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bannerListener.onDismissAdScreen(banner, Long.toString(slot));
                }
            });
        }
    }

    @Override
    public void onLeaveApplication(IMAdMBannerAdapter bannerAdapter,
            View bannerView) {
        if (bannerListener != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bannerListener.onLeaveApplication(banner, Long.toString(slot));
                }
            });
        }
    }
    
    @Override
    public boolean isTestMode() {
        // Without a request, test mode is off.
        return (request != null) ? request.isTestMode() : false;
    }

    @Override
    public boolean didLastAdRequestRefreshDueToTimer() {
        return lastRequestRefreshedByTimer;
    }

    /**
     * The processor is ready, so the first network request starts; the branch uses the same banner
     * check as getAdType.
     */
    @Override
    public void onStartRuleProcessingSucceeded(IRuleProcessor processor) {
        if (banner != null) {
            requestBannerAd();
        } else {
            requestInterstitialAd();
        }
    }

    @Override
    public void onStartRuleProcessingFailure(IRuleProcessor processor, Error error) {
        Log.debug("[InMobi]", 
                "Ad Mediation failed at start - " + error.getLocalizedMessage());

        // The processor is finished before the publisher hears INTERNAL_ERROR, and no refresh is
        // scheduled, so a banner stops refreshing after a failed start.
        ruleProcessor.finish();
        if (this.banner != null) {
            if (bannerListener != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bannerListener.onAdRequestFailed(
                                banner,
                                IMAdMError.INTERNAL_ERROR,
                                banner.getSlot());
                    }
                });
            }
        } else {
            if (interstitialListener != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        interstitialListener.onAdRequestFailed(interstitial, IMAdMError.INTERNAL_ERROR);
                    }
                });
            }

        }

    }

    @Override
    public Location getLocation() {
        // No request means no location.
        return request != null ? request.getCurrentLocation() : null;
    }
}
