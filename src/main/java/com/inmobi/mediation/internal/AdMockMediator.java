/*
 * Mediates one banner or interstitial ad slot. A constructor reads adapter.json from the
 * activity's assets and finds the slots entry whose mediation_id equals the numeric slot. It
 * builds an AdData from that entry and creates the configured adapter class by reflection, passing
 * itself as the adapter's listener. The adapter then reports back through the listener methods
 * here, which map adapter error codes to IMAdMError and forward events to the banner's or
 * interstitial's own listener on the UI thread. Which half is active depends on the constructor
 * used; the other half's fields stay null.
 */
package com.inmobi.mediation.internal;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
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

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdMockMediator implements IMAdMBannerAdapterListener,
      IMAdMInterstitialAdapterListener {
   protected Activity activity = null;
   protected IMAdMRequest request = null;
   protected IMAdMBanner banner = null;
   protected IMAdMInterstitial interstitial = null;
   protected IMAdMBannerListener bannerListener = null;
   protected IMAdMInterstitialListener interstitialListener = null;
   /**
    * Holds Long.MIN_VALUE only until a constructor parses the slot string, e.g. "1234" becomes
    * 1234, which findSlot compares against each mediation_id.
    */
   protected long slotId = Long.MIN_VALUE;
   protected IMAdMBannerAdapter bannerAdapter = null;
   protected IMAdMInterstitialAdapter interstitialAdapter = null;
   /**
    * The adapter view currently shown inside the banner, kept so the next received ad can detach
    * it from its parent before adding the new one.
    */
   protected View previousAdView;

   /**
    * Loading starts inside the constructor, so the asset read and adapter creation happen before
    * it returns. The banner's listener is captured once here, so a listener set later on the
    * banner is not seen. A slot string that is not a decimal long makes parseLong throw
    * NumberFormatException out of the constructor.
    */
   public AdMockMediator(Activity activity, IMAdMBanner adView,
         IMAdMRequest request) {
      this.activity = activity;
      this.request = request;
      this.banner = adView;
      this.slotId = Long.parseLong(banner.getSlot());
      this.bannerListener = banner.getListener();
      loadBanner();
   }

   /**
    * Same as the banner constructor, but fills the interstitial fields and leaves banner and
    * bannerListener null.
    */
   public AdMockMediator(Activity activity, IMAdMInterstitial interstitialView,
         IMAdMRequest request) {
      this.activity = activity;
      this.request = request;
      this.interstitial = interstitialView;
      this.slotId = Long.parseLong(interstitial.getSlot());
      this.interstitialListener = interstitial.getListener();
      loadInterstitial();
   }

   /**
    * Sizes the buffer from available() and fills it with a single read. The bytes are decoded with
    * the platform default charset before parsing. A missing asset throws IOException, which the
    * load methods catch apart from other failures.
    */
   private JSONObject readAdapterConfig() throws IOException, JSONException {
      InputStream adConfig = activity.getAssets().open("adapter.json");
      byte[] buffer = new byte[adConfig.available()];
      adConfig.read(buffer);
      adConfig.close();
      return new JSONObject(new String(buffer));
   }

   /**
    * Needs a public constructor taking exactly one IMAdMBannerAdapterListener. Passing this is
    * what routes the adapter's events into the callbacks below. Any failure, such as an unknown
    * class, no matching constructor or a class that is not an IMAdMBannerAdapter, is logged and
    * yields null. loadBanner reports that null as NETWORK_ERROR.
    */
   public IMAdMBannerAdapter getBannerAdapter(String bannerAdapterClassName) {
      Class bannerAdapterClass = null;
      Constructor constructor;
      try {
         bannerAdapterClass = Class.forName(bannerAdapterClassName);
         constructor = bannerAdapterClass
               .getConstructor(new Class[] { IMAdMBannerAdapterListener.class });
         Object obj[] = new Object[] { this };
         constructor.setAccessible(true);
         return (IMAdMBannerAdapter) constructor.newInstance(obj);
      } catch (Exception e) {
         Log.debug("[InMobi]", "Failed to instantiate the adapter", e);
      }
      return null;
   }

   /**
    * Linear scan that returns the first entry whose mediation_id matches, so with duplicate ids
    * the earlier entry wins. It returns null when none match. A missing slots array, or an entry
    * without a numeric mediation_id, throws JSONException to the caller.
    */
   private JSONObject findSlot(JSONObject obj) throws JSONException {
      JSONObject p = null;
      JSONArray arr = obj.getJSONArray("slots");
      for (int i = 0; i < arr.length(); i++) {
         p = arr.getJSONObject(i);
         if (p.getLong("mediation_id") == slotId) {
            return p;
         }
      }
      return null;
   }

   public void stopBannerAds() {

   }

   /**
    * The config must supply bannerAdapterClassName, and the matched slot must supply dimension;
    * without either, getString throws and the request fails as INTERNAL_ERROR. appId and slotId
    * are optional and stay null when absent.
    */
   protected void loadBanner() {
      try {
         String dimension = "";
         String appId = null;
         String slotIdentifier = null;

         JSONObject obj = readAdapterConfig();
         JSONObject slot = findSlot(obj);
         String bannerAdapterClassName = obj
               .getString("bannerAdapterClassName");
         dimension = slot.getString("dimension");

         try {
            appId = slot.getString("appId");
         } catch (JSONException e) {
            // Never mind - don't do anything
         }

         try {
            slotIdentifier = slot.getString("slotId");
         } catch (JSONException e) {
            // Never mind - don't do anything
         }

         AdData data = new AdData();
         data.setDimension(dimension);
         // The ad size is given the activity's window manager, which hasSupportForBannerType
         // receives through data.getAdSize() below.
         data.getAdSize().setWindowManager(activity.getWindowManager());
         data.setAppId(appId);
         data.setSlotId(slotIdentifier);

         bannerAdapter = getBannerAdapter(bannerAdapterClassName);
         if (bannerAdapter != null
               && bannerAdapter.hasSupportForBannerType(data.getAdSize())) {
            // Copies of the fields are made for the anonymous Runnable, which then loads on the UI
            // thread with the values current at this point.
            final IMAdMBannerAdapter localBannerAdapter = bannerAdapter;
            final Activity localActivity = activity;
            final IMAdMRequest localRequest = request;
            activity.runOnUiThread(new Runnable() {
               public void run() {
                  localBannerAdapter.loadBannerAd(localActivity, data,
                        localRequest);
               }
            });
         } else {
            Log.debug("[InMobi]", "Ad format is not supported by this ad network");
            // No adapter and no adapter object exist here, so both are passed as null. Only
            // errorCode is read by the failure callback.
            onBannerAdRequestFailed(null, null,
                  IMAdMGenericAdapter.IMAdMAdapterErrorCode.NETWORK_ERROR);
         }
      } catch (IOException e) {
         // A missing or unreadable adapter.json is only logged. bannerListener is not notified in
         // this case.
         Log.debug("[InMobi]",
               "Adapter development halted. Cannot proceed without adapter.json. Please check file presence in assets folder", e);
      } catch (Exception e) {
         // A slot that findSlot cannot match leaves slot null, and the NullPointerException thrown
         // by slot.getString lands here and is reported as INTERNAL_ERROR, as is a missing
         // adapter class name or dimension.
         e.printStackTrace();
         onBannerAdRequestFailed(null, null,
               IMAdMGenericAdapter.IMAdMAdapterErrorCode.INTERNAL_ERROR);
      }
   }

   /**
    * Mirrors getBannerAdapter but looks for a constructor taking an
    * IMAdMInterstitialAdapterListener. It returns null on any reflection or cast failure.
    */
   public IMAdMInterstitialAdapter getInterstitialAdapter(
         String interstitialAdapterClassName) {
      Class interstitialAdapterClass = null;
      Constructor constructor;

      try {
         interstitialAdapterClass = Class.forName(interstitialAdapterClassName);
         constructor = interstitialAdapterClass
               .getConstructor(new Class[] { IMAdMInterstitialAdapterListener.class });
         Object obj[] = new Object[] { this };
         constructor.setAccessible(true);
         return (IMAdMInterstitialAdapter) constructor
               .newInstance(obj);
      } catch (Exception e) {
         Log.debug("[InMobi]", "Failed to instantiate the adapter", e);
      }
      return null;
   }

   /**
    * Same config rules as loadBanner, with interstitialAdapterClassName in place of the banner
    * class name.
    */
   private void loadInterstitial() {
      try {
         String dimension = "";
         String appId = null;
         String slotIdentifier = null;

         JSONObject obj = readAdapterConfig();
         JSONObject slot = findSlot(obj);
         String interstitialAdapterClassName = obj
               .getString("interstitialAdapterClassName");
         dimension = slot.getString("dimension");

         try {
            appId = slot.getString("appId");
         } catch (JSONException e) {
            // Never mind - don't do anything
         }

         try {
            slotIdentifier = slot.getString("slotId");
         } catch (JSONException e) {
            // Never mind - don't do anything
         }

         AdData data = new AdData();
         data.setDimension(dimension);
         data.getAdSize().setWindowManager(activity.getWindowManager());
         data.setAppId(appId);
         data.setSlotId(slotIdentifier);

         interstitialAdapter = getInterstitialAdapter(interstitialAdapterClassName);
         if (interstitialAdapter != null
               && interstitialAdapter.hasSupportForInterstitial()) {
            // Unlike the banner path, the load call runs on the calling thread, not through
            // runOnUiThread.
            interstitialAdapter.loadInterstitialAd(activity, data, request);
         } else {
            Log.debug("[InMobi]", "Ad format is not supported by this ad network");
            onInterstitialAdRequestFailed(null,
                  IMAdMGenericAdapter.IMAdMAdapterErrorCode.NETWORK_ERROR);
         }
      } catch (IOException e) {
         // As with banners, a missing adapter.json produces only a log entry and no listener
         // callback.
         Log.debug("[InMobi]",
               "Adapter development halted. Cannot proceed without adapter.json. Please check file presence in assets folder", e);
      } catch (Exception e) {
         e.printStackTrace();
         onInterstitialAdRequestFailed(null,
               IMAdMGenericAdapter.IMAdMAdapterErrorCode.INTERNAL_ERROR);
      }
   }

   /**
    * Relies on interstitialAdapter having been set by loadInterstitial. The adapter's show call is
    * posted to the UI thread.
    */
   public void showInterstitial() {
      activity.runOnUiThread(new Runnable() {
         public void run() {
            interstitialAdapter.showInterstitialAd();
         }
      });

   }

   /**
    * Each interstitial callback forwards on the UI thread only when a listener was captured at
    * construction. Otherwise it just logs.
    */
   @Override
   public void onInterstitialAdLoaded(IMAdMInterstitialAdapter adapter) {
      Log.debug("[InMobi]", "onInterstitialAdLoaded");
      if (null != interstitialListener) {
         activity.runOnUiThread(new Runnable() {
            public void run() {
               interstitialListener.onAdRequestLoaded(interstitial);
            }
         });
      }
   }

   /**
    * The switch matches by constant, so the default's position has no effect. INVALID_REQUEST,
    * NETWORK_ERROR and INTERNAL_ERROR keep their meaning, and any other code becomes NO_FILL. A
    * null errorCode makes the switch throw NullPointerException.
    */
   @Override
   public void onInterstitialAdRequestFailed(IMAdMInterstitialAdapter adapter,
         IMAdMGenericAdapter.IMAdMAdapterErrorCode errorCode) {
      Log.debug("[InMobi]", "onInterstitialAdRequestFailed " + errorCode);
      IMAdMError errorCodeTranslation = IMAdMError.NO_FILL;
      switch (errorCode) {
      case INVALID_REQUEST:
         errorCodeTranslation = IMAdMError.INVALID_REQUEST;
         break;
      default:
         errorCodeTranslation = IMAdMError.NO_FILL;
         break;
      case NETWORK_ERROR:
         errorCodeTranslation = IMAdMError.NETWORK_ERROR;
         break;
      case INTERNAL_ERROR:
         errorCodeTranslation = IMAdMError.INTERNAL_ERROR;
      }
      if (null != interstitialListener) {
         // The translated value is copied into a final local so the posted Runnable can read it.
         final IMAdMError localErrorCode = errorCodeTranslation;
         activity.runOnUiThread(new Runnable() {
            public void run() {
               interstitialListener.onAdRequestFailed(interstitial,
                     localErrorCode);
            }
         });
      }
   }

   @Override
   public void onShowInterstitialAdScreen(IMAdMInterstitialAdapter adapter) {
      Log.debug("[InMobi]", "onShowInterstitialAdScreen ");
      if (null != interstitialListener) {
         activity.runOnUiThread(new Runnable() {
            public void run() {
               interstitialListener.onShowAdScreen(interstitial);
            }
         });
      }
   }

   @Override
   public void onDismissInterstitialAdScreen(IMAdMInterstitialAdapter adapter) {
      Log.debug("[InMobi]", "onDismissInterstitialAdScreen");
      if (null != interstitialListener) {
         activity.runOnUiThread(new Runnable() {
            public void run() {
               interstitialListener.onDismissAdScreen(interstitial);
            }
         });
      }
   }

   @Override
   public void onLeaveApplication(IMAdMInterstitialAdapter adapter) {
      Log.debug("[InMobi]", "onLeaveApplication");
      if (null != interstitialListener) {
         activity.runOnUiThread(new Runnable() {
            public void run() {
               interstitialListener.onLeaveApplication(interstitial);
            }
         });
      }
   }
 
   
  
   /**
    * The slot is reported as Long.toString(slotId), so a slot of "1234" is passed on as "1234",
    * with leading zeros or a plus sign not kept.
    */
   @Override
   public void onBannerAdReceived(IMAdMBannerAdapter adapter, final View adView) {
      Log.debug("[InMobi]", "onBannerAdReceived");
      final String slotIdentifier = Long.toString(slotId);
      activity.runOnUiThread(new Runnable() {
         public void run() {
        	 // The earlier ad view is removed from whatever parent holds it, so that banner keeps
        	 // only the newest ad view added here.
        	 if(previousAdView!=null){
        		 ViewGroup parent = (ViewGroup)previousAdView.getParent();
        		 if(parent!=null)
	        		 {
        			    parent.removeView(previousAdView);
	        		 }					
        	}
			previousAdView = adView ; 
			banner.addView(previousAdView);
            // Layout params are applied after addView, so the view fills the banner only once
            // these RelativeLayout params take effect.
            adView.setLayoutParams(new RelativeLayout.LayoutParams(
            		  RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            if (null != bannerListener) {
               bannerListener.onAdRequestCompleted(banner, slotIdentifier);
            }
         }
      });

   }

   /**
    * Uses the same error mapping as the interstitial failure. The banner listener gets
    * banner.getSlot() as given, not the parsed slotId.
    */
   @Override
   public void onBannerAdRequestFailed(IMAdMBannerAdapter adapter,
         View adView, IMAdMGenericAdapter.IMAdMAdapterErrorCode errorCode) {
      Log.debug("[InMobi]", "onBannerAdRequestFailed " + errorCode);
      IMAdMError errorCodeTranslation = IMAdMError.NO_FILL;
      switch (errorCode) {
      case INVALID_REQUEST:
         errorCodeTranslation = IMAdMError.INVALID_REQUEST;
         break;
      default:
         errorCodeTranslation = IMAdMError.NO_FILL;
         break;
      case NETWORK_ERROR:
         errorCodeTranslation = IMAdMError.NETWORK_ERROR;
         break;
      case INTERNAL_ERROR:
         errorCodeTranslation = IMAdMError.INTERNAL_ERROR;
      }
      if (null != bannerListener) {
         final IMAdMError localErrorCode = errorCodeTranslation;
         activity.runOnUiThread(new Runnable() {
            public void run() {
               bannerListener.onAdRequestFailed(banner, localErrorCode,
                     banner.getSlot());
            }
         });
      }
   }

   /**
    * Clicks are only logged; nothing is forwarded to bannerListener.
    */
   @Override
   public void onClick(IMAdMBannerAdapter adapter, View adView) {
      Log.debug("[InMobi]", "Click received from Ad");
   }

   /**
    * The banner screen and leave-application callbacks forward on the UI thread, with the slot as
    * Long.toString(slotId), only when bannerListener is not null.
    */
   @Override
   public void onShowBannerAdScreen(IMAdMBannerAdapter adapter,
         View adView) {
      Log.debug("[InMobi]", "onShowBannerAdScreen");
      if (null != bannerListener) {
         activity.runOnUiThread(new Runnable() {
            public void run() {
               bannerListener.onShowAdScreen(banner, Long.toString(slotId));
            }
         });
      }
   }

   @Override
   public void onDismissBannerAdScreen(IMAdMBannerAdapter adapter, View adView) {
      Log.debug("[InMobi]", "onDismissBannerAdScreen");
      if (null != bannerListener) {
         activity.runOnUiThread(new Runnable() {
            public void run() {
               bannerListener.onDismissAdScreen(banner, Long.toString(slotId));
            }
         });
      }

   }

   @Override
   public void onLeaveApplication(IMAdMBannerAdapter adapter, View adView) {
      Log.debug("[InMobi]", "onLeaveApplication");
      if (null != bannerListener) {
         activity.runOnUiThread(new Runnable() {
            public void run() {
               bannerListener.onLeaveApplication(banner, Long.toString(slotId));
            }
         });

      }
   }

}
