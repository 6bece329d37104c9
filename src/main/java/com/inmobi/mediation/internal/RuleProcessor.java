package com.inmobi.mediation.internal;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.inmobi.commons.internal.InternalSDKUtil;
import com.inmobi.commons.internal.Log;
import com.inmobi.commons.uid.UIDHelper;
import com.inmobi.mediation.adapters.AdData;
import com.inmobi.mediation.adapters.IMAdMBannerAdapter;
import com.inmobi.mediation.adapters.IMAdMInterstitialAdapter;
import com.inmobi.mediation.adapters.listeners.IMAdMBannerAdapterListener;
import com.inmobi.mediation.adapters.listeners.IMAdMInterstitialAdapterListener;
import com.inmobi.mediation.common.AdapterConfig;
import com.inmobi.mediation.common.Capabilities;
import com.inmobi.mediation.common.DeviceContext;
import com.inmobi.mediation.common.GetAndroidConfigRequest;
import com.inmobi.mediation.common.GetAndroidConfigResponse;
import com.inmobi.mediation.common.GetConfigRequest;
import com.inmobi.mediation.common.GetConfigResponse;
import com.inmobi.mediation.common.GetRulesRequest;
import com.inmobi.mediation.common.GetRulesResponse;
import com.inmobi.mediation.common.NetworkConfig;
import com.inmobi.mediation.common.ShadowSlotConfig;
import com.inmobi.mediation.common.SlotConfig;
import com.inmobi.mediation.internal.abstraction.IGetAndroidConfigRequestListener;
import com.inmobi.mediation.internal.abstraction.IGetConfigRequestListener;
import com.inmobi.mediation.internal.abstraction.IGetRuleRequestListener;
import com.inmobi.mediation.internal.abstraction.IRuleProcessor;
import com.inmobi.mediation.internal.abstraction.IRuleProcessorProvider;
import com.inmobi.mediation.internal.abstraction.ISendPingMessageListener;
import com.inmobi.mediation.internal.abstraction.ISendTrackingMessageListener;
import com.inmobi.mediation.internal.abstraction.IServiceProvider;
import com.inmobi.mediation.internal.network.ServiceProvider;
import com.inmobi.mediation.internal.objects.Cache;
import com.inmobi.mediation.trackingservice.platform.thrift.AdNetworkFillStatus;
import com.inmobi.mediation.trackingservice.platform.thrift.AdNetworkLog;
import com.inmobi.mediation.trackingservice.platform.thrift.AdRequestReason;
import com.inmobi.mediation.trackingservice.platform.thrift.CarrierInfo;
import com.inmobi.mediation.trackingservice.platform.thrift.DeviceInfo;
import com.inmobi.mediation.trackingservice.platform.thrift.LocationInfo;
import com.inmobi.mediation.trackingservice.platform.thrift.MediationFillStatus;
import com.inmobi.mediation.trackingservice.platform.thrift.MediationRuleInfo;
import com.inmobi.mediation.trackingservice.platform.thrift.NetworkType;
import com.inmobi.mediation.trackingservice.platform.thrift.PiggyBackCommands;
import com.inmobi.mediation.trackingservice.platform.thrift.PingMessage;
import com.inmobi.mediation.trackingservice.platform.thrift.PingResponse;
import com.inmobi.mediation.trackingservice.platform.thrift.PropertyVersion;
import com.inmobi.mediation.trackingservice.platform.thrift.TrackingEventType;
import com.inmobi.mediation.trackingservice.platform.thrift.TrackingMessage;
import com.inmobi.mediation.trackingservice.platform.thrift.TrackingResponse;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The implementation class for IRuleProcessor. Used in implementing
 * the mediation workflow.
 * Requires an activity to be passed in the constructor.
 */
public class RuleProcessor implements
    IGetAndroidConfigRequestListener,
    IGetConfigRequestListener,
    IGetRuleRequestListener,
    IRuleProcessor,
    ISendPingMessageListener,
    ISendTrackingMessageListener
{

    /** The "live" ad type. Applicable to banner and interstitial at the moment. */
    private AdType adType;

    /** The activity this mediation controller is bound to. */
    private Activity activity;

    /** The slot id for which this mediation controller was instantiated. */
    private long slotId;

    /** The provider instance to communicate with the developer. */
    private IRuleProcessorProvider provider;

    /** The interface to the service. */
    public IServiceProvider serviceProvider;

    /** Our cache object. */
    private Cache cache;

    /** Various status flags */
    private boolean androidConfigReady;
    private boolean configReady;
    private boolean ruleReady;
    /**
     * Set once the first prepare outcome is reported. getAdNetwork and the register methods
     * require it.
     */
    private boolean initialized;

    /** Various listeners to communicate with ad networks. */
    private IMAdMBannerAdapterListener bannerListener = null;
    private IMAdMInterstitialAdapterListener interstitialListener = null;

    /** The log messages for reporting to server */
    private List<AdNetworkLog> networkLogs = null;

    /** Collation Id of a single ad request */
    private String collationId = null;

    /** Where the server lives */
    private String trackingServerUrl;

    /** Has this app been setup for sandbox? */
    private boolean testMode = false;

    /** Our cached response from config */
    private GetConfigResponse configResponse = null;

    /** Our cached response from android config */
    private GetAndroidConfigResponse androidConfigResponse = null;

    /** Our cached response from rules */
    private GetRulesResponse rulesResponse = null;

    /** Our rule information */
    private MediationRuleInfo ruleInfo = null;

    /** The index to the mediation tier */
    private int tierIndex = -1;

    /**
     * Network keys already chosen by this instance, excluded from later draws. Nothing clears this
     * list.
     */
    private List<String> selectedNetworks = null;

    /** Does the mediation tier have multiple buckets */
    private boolean hasMultipleBuckets = false;

    /** Null by default. */
    private String fallbackUrl = null;

    /** List of available SDKs and Adapters. */
    private static List<String> sdkList = null;

    /**
     * Network name to adapter class name. Static, so it is shared by all instances and built once
     * per process.
     */
    private static Hashtable<String,String> bannerNetworks = null;
    private static Hashtable<String,String> interstitialNetworks = null;

    /**
     * Get a list of all SDKs available for mediation
     *
     * @return A List of String objects indicating the available SDKs
     */
    protected List<String> getSDKList()
    {
        // This list is static: it is built once per process from the android config cached at the
        // first call. Later android config changes are not picked up.
        if (sdkList == null)
        {
            sdkList = new ArrayList<String>();
            // populate this from android config. ensure all items in this list have the sdk
            // and adapter both present
            List<AdapterConfig> adapterConfigList =
                cache.getAndroidConfig().getAdapterConfigList();
            for (AdapterConfig adapterConfig: adapterConfigList)
            {
                try
                {
                    String bannerClassName =
                    		adapterConfig.getBannerAdapterClass();
                    String interstitialClassName =
                    		adapterConfig.getInterstitialAdapterClass();
                    Class<?> banCls = Class.forName(bannerClassName);
                    Class<?> intCls = Class.forName(interstitialClassName);
                    // A network is listed only when both its banner and interstitial adapter
                    // classes load. A ClassNotFoundException for either one leaves it out.
                    if (banCls != null && intCls != null)
                    {
                        // Names are upper-cased and kept unique. The adapter tables below are
                        // keyed by the same upper-cased form.
                        if (!sdkList.contains(adapterConfig.getName().toUpperCase()))
                            sdkList.add(adapterConfig.getName().toUpperCase());
                    }
                }
                catch (ClassNotFoundException e)
                {
                    Log.internal("[InMobi]", "SDK & Adapter " + adapterConfig.getName() + " " +
                            "unavailable, This network will not be included for mediation.");
                }
            }
        }
        return sdkList;
    }


    /**
     * Gets the adapter for banner
     * @param className
     * @return object of IMAdMBannerAdapter
     */
    public IMAdMBannerAdapter getBannerAdapter(String className) {

        IMAdMBannerAdapter adapter = null;

        // The adapter class needs a public constructor taking the listener. Any reflection or
        // construction failure is logged, and null is returned.
        try {
            Class<?> c = Class.forName(className);
            Constructor<?> constructor = c.getConstructor(new Class[] {IMAdMBannerAdapterListener.class});
            constructor.setAccessible(true);
            Object[] args = new Object[]{bannerListener};
            adapter = (IMAdMBannerAdapter) constructor.newInstance(args);
        }
        catch (Exception e) {
            Log.internal("[InMobi]", "Failed to instantiate the adapter", e);
        }
        return adapter;
    }


    /**
     * Get the a list of all banner network names and their respective adapters.
     */
	protected Hashtable<String,String> getNetworksForBanners()	{
		// Static and built once, so later config responses do not change it. Both
		// androidConfigResponse and configResponse must already be set.
		if(bannerNetworks == null)
		{
			bannerNetworks = new Hashtable<String,String>();

			Hashtable<String,String> underlyingSdk_BannerAdapter = new Hashtable<String,String>();
			List<AdapterConfig> adapterConfigList =
				androidConfigResponse.getAdapterConfigList();

			for (AdapterConfig adapterConfig: adapterConfigList)
			{
				try
				{
					String bannerClassName =
							adapterConfig.getBannerAdapterClass();

					Class<?> banCls = Class.forName(bannerClassName);
					if (banCls != null)	{
						// For duplicate upper-cased names, the first adapter config wins.
						if(underlyingSdk_BannerAdapter.containsKey(adapterConfig.getName().toUpperCase()) == false)
							underlyingSdk_BannerAdapter.put(adapterConfig.getName().toUpperCase(), bannerClassName);
					}
				}
				catch (ClassNotFoundException e) {
					Log.internal("[InMobi]", "SDK & Adapter " + adapterConfig.getName() + " " +
							"unavailable, This network will not be included for mediation.");
				}
			}


			// iterate over each network in configResponse, and get its banner adapter
			// collate all the banner adapters
			Map<String, NetworkConfig> nameNetworkConfigMap = configResponse.getNetworkConfigMap();
			for ( Map.Entry<String, NetworkConfig> entry: nameNetworkConfigMap.entrySet())
			{
				String networkName = entry.getKey();
				String underlyingSdk = entry.getValue().getUnderlyingSdk();
				// The underlying SDK name from the config is looked up exactly as given, against
				// upper-cased adapter names.
				String bannerClassName = underlyingSdk_BannerAdapter.get(underlyingSdk);
				bannerNetworks.put(networkName, bannerClassName);
			}
		}
		return bannerNetworks;
	}


    /**
     * Gets the adapter for interstitial ad
     * @param className
     * @return object of IMAdMInterstitialAdapter
     */
    public IMAdMInterstitialAdapter getInterstitialAdapter(String className) {
    	IMAdMInterstitialAdapter adapter = null;
        // Same construction contract as getBannerAdapter, using the interstitial listener.
        try {
            Class<?> c = Class.forName(className);
            Constructor<?> constructor = c.getConstructor(new Class[] {IMAdMInterstitialAdapterListener.class});
            constructor.setAccessible(true);
            Object[] args = new Object[]{interstitialListener};
            adapter = (IMAdMInterstitialAdapter) constructor.newInstance(args);
        }
        catch (Exception e) {
            Log.internal("[InMobi]", "Failed to instantiate the adapter", e);
        }
        return adapter;
    }

    /**
     * Get the a list of all interstitial network names and their respective adapters.
     */
    protected Hashtable<String,String> getNetworksForInterstitials() {
		// Built once like the banner table, with the same keying rules and the same preconditions.
		if(interstitialNetworks == null) 	{
			interstitialNetworks = new Hashtable<String,String>();

			Hashtable<String,String> underlyingSdk_InterstitialAdapter = new Hashtable<String,String>();
			List<AdapterConfig> adapterConfigList =
				androidConfigResponse.getAdapterConfigList();

			for (AdapterConfig adapterConfig: adapterConfigList)
			{
				try
				{
					String interstitalClassName =
							adapterConfig.getInterstitialAdapterClass();

					Class<?> intCls = Class.forName(interstitalClassName);
					if (intCls != null)	{
						if(underlyingSdk_InterstitialAdapter.containsKey(adapterConfig.getName().toUpperCase()) == false)
							underlyingSdk_InterstitialAdapter.put(adapterConfig.getName().toUpperCase(), interstitalClassName);
					}
				}
				catch (ClassNotFoundException e) {
					Log.internal("[InMobi]", "SDK & Adapter " + adapterConfig.getName() + " " +
							"unavailable, This network will not be included for mediation.");
				}
			}

			// iterate over each network in configResponse, and get its interstitial adapter
			// collate all the interstitial adapters
			Map<String, NetworkConfig> nameNetworkConfigMap = configResponse.getNetworkConfigMap();
			for ( Map.Entry<String, NetworkConfig> entry: nameNetworkConfigMap.entrySet())
			{
				String networkName = entry.getKey();
				String underlyingSdk = entry.getValue().getUnderlyingSdk();
				String interstitialClassName = underlyingSdk_InterstitialAdapter.get(underlyingSdk);
				interstitialNetworks.put(networkName, interstitialClassName);
			}
		}
		return interstitialNetworks;
    }


    /**
     * Load the Android-only configuration.
     */
    private void loadAndroidConfig() {
        Log.internal("[InMobi]", "Loading Android configurations..");
        GetAndroidConfigRequest request = new GetAndroidConfigRequest();
        serviceProvider.getAndroidConfig(request, this);
    }

    /**
     * Load the App configuration. This calls the configuration manager to fetch
     * the entire universe of relevant configuration for the publisher and the app.
     * Requires that Android-only config has been loaded. Will throw an exception if this
     * is not true.
     */
    private void loadConfig() {
        Log.internal("[InMobi]", "Loading configurations..");
        // Config is requested only after the android config has loaded, because the SDK list is
        // derived from it.
        if (androidConfigResponse == null) {
            throw new RuntimeException("Invalid request for GetConfig, " +
                "when GetAndroidConfig is not loaded");
        }
        GetConfigRequest request = new GetConfigRequest();
        DeviceContext deviceContext = new DeviceContext();
        deviceContext.setOdin1(getODIN1(activity));
        deviceContext.setSdkVersion("3.8.1");
        request.setDeviceContext(deviceContext);
        request.setSlotId(slotId);
        request.setTestMode(testMode);
        // With no usable SDKs, no request is sent and the failure is reported at once.
        if (getSDKList() != null && getSDKList().size() <=0)
        {
        	notifyFailure(new Error("There are no adapters present for mediation"));
        }
        else
        {
        	request.setSdkList(getSDKList());
        	serviceProvider.getConfig(request, this);
        }
    }

    /**
     * Load the rule for the slot.
     * This will fetch the mediation rule (if any)
     * Will throw an exception if the cached config is not valid.
     */
    private void loadRule() {
        Log.internal("[InMobi]", "Loading rule..");
        Log.internal("[InMobi]", "Available networks: " + getSDKList().toString());
        Cache.CacheValidity cfgValidity = cache.getCachedConfigValidity();
        // A rule is fetched only against a config that is valid or soft-expired. Otherwise this
        // throws.
        if (cfgValidity ==  Cache.CacheValidity.SoftExpiry
            || cfgValidity == Cache.CacheValidity.Valid)
        {
            Set<String> adNetworkSetFiltered = new TreeSet<String>();
            SlotConfig slotConf = configResponse.getSlotConfigMap().get(slotId);
            // Without a slot config, shadow slots or a dimension, the filtered set stays empty and
            // the rule request still goes out.
            if (slotConf != null && slotConf.getShadowSlotConfigMap() != null)
            {
                String dimension =  slotConf.getDimension();
                if(dimension != null)
                {
                    // The dimension has the form width x height, with either case of x. For
                    // example "320x50" gives 320 and 50.
                    String[] dimens = dimension.split("[xX]", 2);
                    AdData.IMAdMSize adReqSize = new AdData.IMAdMSize(Integer.parseInt(dimens[0]),
                                                    Integer.parseInt(dimens[1]));
                    adReqSize.setWindowManager(activity.getWindowManager());
                    // compute adNetworkSetFiltered from configResponse and GetAndroidConfigResponse
                    Map<String,NetworkConfig> nameNetworkConfigMap = configResponse.getNetworkConfigMap();
                    Set<String> adNetworkNames =  nameNetworkConfigMap.keySet();

                    // add adNetworks here based on adapters
                    Iterator<String> adNetworkIterator = adNetworkNames.iterator();

                    // Associate each bucket with an adapter and if adapter has support add to set.
                    while (adNetworkIterator.hasNext()) {
                        String adNetworkName = adNetworkIterator.next(); //name from the multimap
                        // A network is kept only if its adapter class is known, the adapter can be
                        // built and it reports support for this slot's size (banner) or for
                        // interstitials.
                        if (adType ==  IRuleProcessor.AdType.Banner)	{
                        	String className = getNetworksForBanners().get(adNetworkName);
                        	if(className != null)	{
                        		IMAdMBannerAdapter adapter = getBannerAdapter(className);
                        		if(adapter != null && adapter.hasSupportForBannerType(adReqSize) == true) {
                        			adNetworkSetFiltered.add(adNetworkName);
                        		}
                        	}
                        } else if (adType ==  IRuleProcessor.AdType.Interstitial) {
                        	String className = getNetworksForInterstitials().get(adNetworkName);
                        	if(className != null)	{
                        		IMAdMInterstitialAdapter adapter = getInterstitialAdapter(className);
                            	if(adapter != null && adapter.hasSupportForInterstitial() == true) {
                            		adNetworkSetFiltered.add(adNetworkName);
                            	}
                        	}
                        }
                    }
                }
            }

            GetRulesRequest request = new GetRulesRequest();

            Capabilities capabilities = new Capabilities();
            // sdkList is read as a field here. It was filled by the getSDKList() call at the top
            // of this method.
            capabilities.setAdNetworkSet(new HashSet<String>(sdkList));
            // The server gets both every usable SDK and the subset that fits this slot.
            capabilities.setAdNetworkSetFiltered(adNetworkSetFiltered);
            DeviceContext deviceContext = new DeviceContext();
            deviceContext.setOdin1(getODIN1(activity));
            deviceContext.setSdkVersion("3.8.1");
            request.setCapabilities(capabilities);
            request.setDeviceContext(deviceContext);
            request.setSlotId(slotId);
            request.setTestMode(testMode);

            serviceProvider.getRule(request, this);
        }
        else
            throw new RuntimeException("Config is not valid, cannot fetch a rule");
    }

    /**
     * Sends a ping message to the server for statistics tracking.
     *
     * @param rr -- the reason for this ad request being made.
     */
    private void sendPing(AdRequestReason rr)
    {
        PingMessage pingReq = new PingMessage();
        pingReq.setSlotId(slotId);
        pingReq.setVersion("3.8.1");
        pingReq.setCollationId(collationId);
        pingReq.setReason(rr);

        // location info
        LocationInfo locationInfo = new LocationInfo();
        // Without a location, an empty LocationInfo is still sent.
        Location l = provider.getLocation();
        if (l != null) {
            locationInfo.setLatitude(l.getLatitude());
            locationInfo.setLongitude(l.getLongitude());
            locationInfo.setAccuracy(l.getAccuracy());
        }
        pingReq.setLocationInfo(locationInfo);

        // carrier info
        CarrierInfo carrierInfo = new CarrierInfo();
        try {
            // Without ACCESS_NETWORK_STATE, no network type is set at all. Any exception while
            // reading the active network reports UNKNOWN.
            if (activity.checkCallingOrSelfPermission(
                android.Manifest.permission.ACCESS_NETWORK_STATE) ==
                PackageManager.PERMISSION_GRANTED) {

                ConnectivityManager cMgr = (ConnectivityManager)
                    activity.getSystemService(Context.CONNECTIVITY_SERVICE);

                if (cMgr != null) {
                    NetworkInfo actNwInfo = cMgr.getActiveNetworkInfo();
                    int type = actNwInfo.getType();
                    int subType = actNwInfo.getSubtype();
                    switch (type) {
                        case ConnectivityManager.TYPE_MOBILE:
                            switch (subType) {
                                case TelephonyManager.NETWORK_TYPE_EDGE:
                                    carrierInfo.setNetworkType(NetworkType.EDGE);
                                    break;
                                case TelephonyManager.NETWORK_TYPE_GPRS:
                                    carrierInfo.setNetworkType(NetworkType.GRPS);
                                    break;
                                case TelephonyManager.NETWORK_TYPE_UMTS:
                                    carrierInfo.setNetworkType(NetworkType.UMTS);
                                    break;
                                default:
                                    carrierInfo.setNetworkType(NetworkType.UNKNOWN);
                                    break;
                            }
                            break;
                        case ConnectivityManager.TYPE_WIFI:
                            carrierInfo.setNetworkType(NetworkType.WIFI);
                            break;
                        default:
                            carrierInfo.setNetworkType(NetworkType.UNKNOWN);
                            break;
                    }
                }
            }
        } catch (Exception e) {
            carrierInfo.setNetworkType(NetworkType.UNKNOWN);
        }
        pingReq.setCarrierInfo(carrierInfo);


        // version
        PackageManager manager = activity.getPackageManager();
        try {
            PropertyVersion version = new PropertyVersion();
            // The versionName is sent as the minor version and the versionCode as the major.
            version.setMinor(
                manager.getPackageInfo(activity.getPackageName(),
                                       0).versionName);
            version.setMajor(
                Integer.toString(
                    manager.getPackageInfo(
                        activity.getPackageName(), 0).versionCode));
            pingReq.setPropertyVersion(version);
        } catch (PackageManager.NameNotFoundException e) {
            Log.internal("[InMobi]", e.getLocalizedMessage());
        }

        // device
        DeviceInfo deviceInfo = new DeviceInfo();
        String odin1 = getODIN1(activity);
        Log.internal("[InMobi]", "ODIN1 : " + odin1);
        deviceInfo.setDeviceIdentifier(odin1);
        deviceInfo.setUserAgent(InternalSDKUtil.getUserAgent(activity));
        pingReq.setDeviceInfo(deviceInfo);

        // status
        MediationFillStatus overall = MediationFillStatus.CUMULATIVE_NO_FILL;

        for (AdNetworkLog adNetworkLog : networkLogs)
        {
            if (adNetworkLog.getNetworkFillStatus() == AdNetworkFillStatus.SUCCESS) {
                overall = MediationFillStatus.SUCCESS;
                break;
            }
        }

        if (overall == MediationFillStatus.CUMULATIVE_NO_FILL && !isOnline())
                overall = MediationFillStatus.CUMULATIVE_REQUEST_TIMEOUT;

        if(networkLogs.size() <= 0)
        {
        	overall = MediationFillStatus.INVALID_RULE;
        }

        if (networkLogs != null)
            pingReq.setAdNetworkLogList(networkLogs);

        if (ruleInfo != null)
            pingReq.setMediationRuleInfo(ruleInfo);

        pingReq.setStatus(overall);

        pingReq.setMessageCreationTimeStampMs(System.currentTimeMillis());

        Log.internal("[InMobi]", pingReq.toString());
        Log.internal("[InMobi]", "Collation Id: " + collationId);
        serviceProvider.sendPing(pingReq, this, trackingServerUrl);
    }

    private void sendClickTracking(long adnetworkId) {
        TrackingMessage trackingMessage = new TrackingMessage();
        trackingMessage.setEventType(TrackingEventType.CLICK);
        trackingMessage.setSlotId(slotId);
        trackingMessage.setAdNetworkId(adnetworkId);
        trackingMessage.setVersion("3.8.1");
        trackingMessage.setCollationId(collationId);

        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceIdentifier(getODIN1(activity));
        deviceInfo.setUserAgent(
            InternalSDKUtil.getUserAgent(activity));
        trackingMessage.setDeviceInfo(deviceInfo);

        Log.internal("[InMobi]", "TrackingMessage "+trackingMessage.toString());
        serviceProvider.sendEvent(trackingMessage, this, trackingServerUrl);
    }

    private void notifySuccess() {
        // initialized is never cleared after the constructor. These two methods therefore reach
        // the provider at most once per instance, and later callbacks from background refreshes
        // are silent.
        synchronized(this)
        {
            if (!initialized) {
               initialized = true;
                provider.onStartRuleProcessingSucceeded(this);
            }
        }
    }

    private void notifyFailure(Error error) {
        synchronized(this) {
            if (!initialized) {
                initialized = true;
                provider.onStartRuleProcessingFailure(this, error);
            }
        }
    }

    /**
     * Initialize the RuleProcessor.
     *
     * @param activity the activity for context
     * @param thisSlotId the ad slot
     * @param provider the implementation of IRuleProcessorProvider provided by the
     * caller
     * @param testMode whether sandbox mode is used
     * @param aType the type of ad
     * @param bannerL the IMAdMBannerAdapterListener
     * @param interstitialL the IMAdMInterstitialAdapterListener
     */
    public RuleProcessor(Activity activity,
                         long thisSlotId,
                         IRuleProcessorProvider provider,
                         boolean testMode,
                         AdType aType,
                         IMAdMBannerAdapterListener bannerL,
                         IMAdMInterstitialAdapterListener interstitialL)
    {
        slotId = thisSlotId;
        this.provider = provider;
        this.testMode = testMode;
        this.activity = activity;
        this.cache = Cache.getInstance(activity);
        this.serviceProvider = ServiceProvider.getInstance();
        this.adType = aType;
        androidConfigReady = false;
        configReady = false;
        ruleReady = false;
        initialized = false;
        networkLogs = new ArrayList<AdNetworkLog>();
        // Pings and clicks carry this id to tie one ad request's events together. It is renewed
        // only in prepareForAdNetworkInitiatedRefresh.
        collationId = UUID.randomUUID().toString();
        selectedNetworks = new ArrayList<String>();
        bannerListener = bannerL;
        interstitialListener = interstitialL ;
    }

    /**
     * Get the ODIN1 value for a given Context.
     */
    public static String getODIN1(Context context) {
        // uid method call
        String anid = UIDHelper.getAndroidId(context);
        // Derived from the Android id through UIDHelper. It is sent as the device identifier in
        // config, rule, ping and click requests.
        return UIDHelper.getODIN1(anid);
    }

    /**
     * Prepare for the next ad request.
     * This will attempt to get configurations from
     * the server. On completion, it will call
     * onStartRuleProcessingSucceeded OR onStartRuleProcessingFailure
     * on the provider object supplied in the constructor.
     */
    public void prepare() {
        synchronized(this)
        {
            // Reset so the first getAdNetwork() call advances to tier 0.
            tierIndex = -1;
            hasMultipleBuckets = false;

            // Cached data from sandbox and live modes must not mix, so switching mode discards the
            // whole cache.
            if (cache.isSandboxMode() != testMode)
                cache.reset();

            cache.setSandboxMode(testMode);

            // Stages run in order: android config, app config, rule. A missing stage starts a
            // request and stops here. Its success callback stores the result in the cache and
            // calls prepare() again, which then reaches the next stage.
            androidConfigReady = false;
            if (cache.hasCachedAndroidConfig())
            {
                androidConfigReady = true;
                androidConfigResponse = cache.getAndroidConfig();
                configReady = false;
                if (cache.hasCachedConfig())
                {
                    Cache.CacheValidity validity = cache.getCachedConfigValidity();
                    // A hard-expired or unknown config is refetched, and nothing more happens
                    // until it arrives.
                    if (validity == Cache.CacheValidity.HardExpiry
                            || validity == Cache.CacheValidity.Unknown) {
                        loadConfig();
                    } else {
                        // A soft-expired config is used as it is while a refresh runs. When that
                        // refresh lands, prepare() runs again, but the initialized guard keeps
                        // success from being reported twice.
                        if (validity == Cache.CacheValidity.SoftExpiry) {
                            configReady = true;
                            loadConfig();
                        } else { // valid
                            configReady = true;
                        }
                        configResponse = cache.getConfig();
                        trackingServerUrl = cache.getConfig().getTrackingServerUrl();
                        ruleReady = false;
                        if (cache.hasCachedRule(this.slotId)) {
                            Cache.CacheValidity ruleValidity =
                                    cache.getCachedRuleValidity(this.slotId);
                            // A rule follows the same expiry rules as the config above.
                            if (ruleValidity == Cache.CacheValidity.HardExpiry
                                    || ruleValidity == Cache.CacheValidity.Unknown) {
                                loadRule();
                            } else {
                                if (ruleValidity == Cache.CacheValidity.SoftExpiry) {
                                    ruleReady = true;
                                    loadRule();
                                } else { // valid
                                    ruleReady = true;
                                }
                                rulesResponse = cache.getRule(this.slotId);
                                ruleInfo = new MediationRuleInfo();
                                ruleInfo.setRuleId(rulesResponse.getRuleId());
                                ruleInfo.setRuleModified(rulesResponse.isSetRuleModified());
                                ruleInfo.setInventorySegmentId(rulesResponse.getInventorySegmentId());
                                // All three stages are ready from cache. Later re-entries reach
                                // this line again, but notifySuccess reports only the first time.
                                if (androidConfigReady && configReady && ruleReady && !initialized) {
                                    notifySuccess();
                                }
                            }
                        } else {
                            loadRule();
                        }
                    }
                }
                else
                {
                    loadConfig();
                }
            }
            else
            {
                loadAndroidConfig();
            }
        }
    }


    /**
     * Is the device online?
     * @return <code>true</code> if the device is online.
     * <code>false</code> otherwise.
     **/
    public boolean isOnline() {
        // This defaults to online when the permission is missing or the check throws. In that case
        // sendPing reports a plain no-fill rather than a timeout.
        boolean res = true;

        try {
            if (activity.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_NETWORK_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                ConnectivityManager conMgr =  (ConnectivityManager)
                    activity.getSystemService(Context.CONNECTIVITY_SERVICE);

                res = conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isConnectedOrConnecting();
            }
        } catch (Exception e) {
            // Fail silently. Retain original state of res.
        }

        return res;
    }

    /**
     * Does this slot have more tiers to mediate to? <code>true</code> if there
     * are more ad network tiers in the ruleset, <code>false</code> if not.
     * <p/>
     * This value is true if we have a tier remaining _or_ there's more than one
     * bucket in this tier.
     *
     * @return true if there is an ad network configured to run.
     */
    @Override
    public boolean hasMoreAdNetworks() {
        if (!androidConfigReady || !configReady ||
            !ruleReady || rulesResponse == null) {
            return false;
        }

        // True when a tier follows the current one, or when the current tier still has more than
        // one network to draw from. For example, with 3 tiers and tierIndex 1, the next index 2 is
        // still in range.
        return ((tierIndex + 1) > -1 && (tierIndex + 1) <
            this.rulesResponse.getRule().getMediationTierListSize())
               || hasMultipleBuckets;
    }

    @Override
    public boolean hasAnotherNetworkPreviouslySucceeded()
    {
        // This covers logs since construction or since the last
        // prepareForAdNetworkInitiatedRefresh.
        if (networkLogs != null)
        {
            for (AdNetworkLog adNetworkLog : networkLogs)
            {
                if (adNetworkLog.getNetworkFillStatus() == AdNetworkFillStatus.SUCCESS)
                    return true;
            }
        }
        return false;
    }

    /**
     * Return an NetworkConfig for the next network,
     * or NULL if there are none.
     *
     * @return the NetworkConfig or NULL
     */
    @Override
    public NetworkConfig getAdNetwork() {
    	synchronized(this) {
	        // initialized is set by either notifySuccess or notifyFailure, so this also passes
	        // after a failed prepare. The ready flags below then decide whether anything is
	        // returned.
	        if (!initialized) {
	            throw new RuntimeException("Attempt to " +
	                "fetch ad networks without prepare");
	        }

	        NetworkConfig nextNetwork = null;

	        if (androidConfigReady && configReady && ruleReady) {
	            // Only a tier that had a single remaining network moves on. A tier that still held
	            // several is drawn from again.
	            if (!hasMultipleBuckets) {
	                tierIndex++;
	            }
	            JSONObject currentBucket = cache.getActiveBucketsForRule(
	                    this.rulesResponse.getRuleId(),
	                    tierIndex);

	            if (currentBucket != null) {
	                Log.internal("[InMobi]", "Active Buckets: " + currentBucket);
                    Iterator<String> adNetworkIterator = currentBucket.keys();
                    List<String> itemsToRemove = new ArrayList<String>();
                    while (adNetworkIterator.hasNext())
                    {
                        String key = adNetworkIterator.next();
                        // Networks this instance already chose are dropped here, so a retry in the
                        // same tier draws only among the rest.
                        if (selectedNetworks.contains(key))
                        {
                            itemsToRemove.add(key);
                        }
                        else
                        {
                            int weight;
                            try
                            {
                                weight = currentBucket.getInt(key);
                            }
                            catch (JSONException e)
                            {
                                // A weight that is missing or not an integer counts as 0, which
                                // removes the network just below.
                                weight = 0;
                            }

                            if (weight <= 0)
                                itemsToRemove.add(key);
                        }
                    }

                    // Removal waits until the scan is done, so the keys() iterator is not modified
                    // while in use.
                    Iterator<String> iter = itemsToRemove.iterator();
                    while (iter.hasNext())
                    {
                        String item = iter.next();
                        currentBucket.remove(item);
                    }

                    Log.internal("[InMobi]", "Filtered Buckets: " + currentBucket);
	                // If every network was filtered out, nextNetwork stays null.
	                if (currentBucket.length() > 0) { // Active bucket has valid networks
	                    int totalWt = 0;
	                    // calculate the totalWeight
	                    adNetworkIterator = currentBucket.keys();

	                    while (adNetworkIterator.hasNext())
	                    {
	                        String key = adNetworkIterator.next();
	                        int weight;
	                        try
	                        {
	                            weight = currentBucket.getInt(key);
	                        }
	                        catch (JSONException e)
	                        {
	                            weight = 0;
	                        }
	                        totalWt += weight;
	                    }

	                    Random generator = new Random();
	                    // The draw runs from 1 to the weight sum, and a network wins when the
	                    // draw falls in its slice (running total minus its weight, running
	                    // total]. With weights A=3 and B=1 in that key order, the sum is 4, the
	                    // draw is 1 to 4, 1 to 3 selects A and 4 selects B.
	                    int selectedWt = generator.nextInt(totalWt) + 1;
	                    // With more than one network left, the next call does not advance
	                    // tierIndex and draws again in this tier. The network chosen below is
	                    // added to selectedNetworks, so it is filtered out on that next draw.
	                    if (currentBucket.length() <= 1) {
	                        hasMultipleBuckets = false;
	                    } else {
	                        hasMultipleBuckets = true;
	                    }
	                    // recreate the iterator
	                    adNetworkIterator = currentBucket.keys();
	                    int rollOverWt = 0;

	                    while (adNetworkIterator.hasNext())
	                    {
	                        String key = adNetworkIterator.next();
	                        int weight;
	                        try
	                        {
	                            weight = currentBucket.getInt(key);
	                        }
	                        catch (JSONException e)
	                        {
	                            weight = 0;
	                        }
	                        rollOverWt += weight;

	                        if (selectedWt > (rollOverWt - weight) && selectedWt <= rollOverWt)
	                        {
	                            nextNetwork = configResponse.getNetworkConfigMap().get(key);
	                            //cache selected network in bucket
	                            cache.setSelectedNetwork(key, this.rulesResponse.getRuleId(), tierIndex);
	                            selectedNetworks.add(key);
	                            Log.internal("[InMobi]", "Ad Network Selected : " + key);
	                            break;
	                        }
	                    }
	                }
	            }
	        }
	        return nextNetwork;
    	}
    }

    /**
     * Register an successful network.
     * @param networkLog
     */
    @Override
    public void registerAdNetworkSuccess(AdNetworkLog networkLog)
    {
    	// prepare() must have reported an outcome first. A null log is not recorded.
    	if (!initialized) {
            throw new RuntimeException("Mediation workflow error, cannot register network success before initializing");
        }
    	if (networkLog != null)
    	{
    		networkLogs.add(networkLog);
    		Log.internal("[InMobi]", "Ad Network " +networkLog.getAdNetworkId()+" succeeded");
    	}
    }

    /**
     * Register a failed network.
     * @param networkLog
     */
    @Override
    public void registerAdNetworkFailure(AdNetworkLog networkLog)
    {
    	// Same precondition as registerAdNetworkSuccess. The failure lands in the same log list.
    	if (!initialized) {
            throw new RuntimeException("Mediation workflow error, cannot register network failure before initializing");
        }
    	if (networkLog != null)
    	{
    		networkLogs.add(networkLog);
    		Log.internal("[InMobi]", "Ad Network " +networkLog.getAdNetworkId()+" failed");
    	}
    }

    /**
     * Register an click in network.
     * @param networkId
     */
    @Override
    public void registerAdNetworkClick(long networkId)
    {
    	if (!initialized) {
            throw new RuntimeException("Mediation workflow error, cannot register network click before initializing");
        }
    	// Non-positive ids are logged, but no click tracking is sent for them.
    	if(networkId > 0)
    	{
    		sendClickTracking(networkId);
    	}
        Log.internal("[InMobi]", "Ad Network " +networkId+" click recorded");
    }

    /**
     * When the Rule Processor completes, it needs to provide an AdRequestReason
     * and then send the ping message.
     *
     * @param rr reason code for this ad request being made
     */
    @Override
    public void finish(AdRequestReason rr)
    {
        sendPing(rr);
    }

    /**
     * When the Rule Processor completes, it needs to provide an AdRequestReason
     * and then send the ping message.
     */
    @Override
    public void finish()
    {
        AdRequestReason rr = AdRequestReason.REFRESH_EXPLICIT;

        // A timer-driven refresh is reported as REFRESH_TIMER, and anything else as
        // REFRESH_EXPLICIT.
        if (provider.didLastAdRequestRefreshDueToTimer())
        {
        	rr = AdRequestReason.REFRESH_TIMER;
        }
        finish(rr);
    }

    /**
     * Get the dimension for the active slot.
     *
     * @return the dimension string in WdXHd format. Null if no dimension
     * exists.
     */
    @Override
    public String getDimension() {
        String ret = null;

        if (configResponse != null) {
            SlotConfig slotConfig =
                configResponse.getSlotConfigMap().get(slotId);

            if (slotConfig != null) {
                ret = slotConfig.getDimension();
            }
        }

        return ret;
    }

    /**
     * Get the app Id for the active slot and secondary slot.
     *
     * @return the app Id. Null if no shadow slot exists for primary slot.
     */
    @Override
    public String getShadowAppId(long secondarySlot) {
        String ret = null;
        if (configResponse != null) {
            SlotConfig slotConfig = configResponse.getSlotConfigMap().get(slotId);
            if (slotConfig != null) {
                // A missing shadow map or a missing entry for the secondary slot throws
                // NullPointerException here, and the method returns null.
                try {
                	ret = slotConfig.getShadowSlotConfigMap().get(secondarySlot).getShadowAppId();
                } catch (NullPointerException e) {
                    // Fail silently, to return ret as null.
                }
            }
        }
        return ret;
    }

    /**
     * Get the slot id for the active slot and secondary slot.
     *
     * @return the slot id. Null if no shadow slot exists for primary slot.
     */
    @Override
    public String getShadowSlotId(long secondarySlot) {
        String ret = null;
        if (configResponse != null) {
            SlotConfig slotConfig = configResponse.getSlotConfigMap().get(slotId);
            if (slotConfig != null) {
                // Same null handling as getShadowAppId.
                try {
                	ret =  slotConfig.getShadowSlotConfigMap().get(secondarySlot).getShadowSlotId();
                } catch (NullPointerException e) {
                    // Fail silently to return ret as null.
                }
            }
        }
        return ret;
    }

    /**
     * Get the forwarding ad server url for the network id from configuration response.
     * @param networkId
     * @return url
     */
    @Override
    public String getAdServerUrl(long networkId)
    {
    	String url = null;

    	if (configResponse != null)
        {
    		for ( Map.Entry<String, NetworkConfig> entry: configResponse.getNetworkConfigMap().entrySet())
    		{
    			String networkName = entry.getKey();
    			// Only the house and hosted entries, matched by name ignoring case, map to a URL.
    			// Any other network with this id gives null.
    			if(networkId == entry.getValue().getNetworkId())
    			{
    				if(networkName.equalsIgnoreCase("INMOBI_HOUSE"))
    				{
    					url = configResponse.getInmobiHouseServerUrl();
    					break;
    				}
    				else if(networkName.equalsIgnoreCase("INMOBI_HOSTED"))
    				{
    					url = configResponse.getInmobiHostedServerUrl();
    					break;
    				}
    			}
    		}
        }
    	return url;
    }

    /**
     * Get the refresh interval for the slot.
     *
     * @return an long value representing the refresh interval. 0 if refresh
     * is disabled for this slot.
     */
    @Override
    public long refreshInterval() {
        long refreshInterval =  0;

        // Returns 0 when the config or the slot config is absent, just as when refresh is
        // disabled.
        if (configResponse != null) {
            SlotConfig slotConfig =
                configResponse.getSlotConfigMap().get(slotId);

            if (slotConfig != null) {
                refreshInterval = slotConfig.getRefreshRateSeconds();
            }
        }

        return refreshInterval;
    }

    /**
     * Fetch a banner adapter.
     * @param networkName Name of the network to fetch banner adapter for.
     * @return Banner adapter class name.
     */
    @Override
    public String getBannerAdapterClassName(String networkName) {
    	return getNetworksForBanners().get(networkName);
    }

    /**
     * Fetch interstitial classname.
     * @param networkName Name of the network to fetch interstitial adapter for.
     * @return Class name of the adapter.
     */
    @Override
    public String getInterstitialAdapterClassName(String networkName) {
    	return getNetworksForInterstitials().get(networkName);
    }

    @Override
    public void onTrackingMessageSucceeded(TrackingMessage trackingMessage, TrackingResponse trackingResponse) {
        Log.internal("[InMobi]", "Click tracking succeeded");
    }

    @Override
    public void onTrackingMessageFailure(TrackingMessage trackingMessage, Error error) {
        Log.internal("[InMobi]", "Click tracking failed with error : " + error.getLocalizedMessage());
    }

    @Override
    public void onPingMessageSucceeded(PingMessage pingReq,
                                       PingResponse pingRes) {
        Log.internal("[InMobi]", "Tracking succeeded");

        PiggyBackCommands piggyBackCommands = pingRes.getCommands();
        try {
            long cfgLoadedTime = cache.getCachedConfigTimestamp();
            long ruleLoadedTime = cache.getCachedRuleTimestamp(this.slotId);
            // The server can request a purge. If the cached config, or a cached rule (timestamp
            // above 0), was loaded before the server's last refresh time, the cache is soft-reset.
            // Any exception here is ignored.
            if (piggyBackCommands != null && piggyBackCommands.getPurgeCache() != null
                    && ((cfgLoadedTime
                    < piggyBackCommands.getPurgeCache().getLastRefreshTimeMillis())
                    || (ruleLoadedTime > 0 &&
                    ruleLoadedTime
                    < piggyBackCommands.getPurgeCache().getLastRefreshTimeMillis()))) {
                cache.softReset();
            }
        } catch (Exception e) {
            // Fail silently.
        }
    }

    @Override
    public void onPingMessageFailure(PingMessage pingReq, Error error) {
        Log.internal("[InMobi]", "Tracking failed with error : " + error.getLocalizedMessage());
    }

    @Override
    public void onGetRuleSucceeded(GetRulesRequest getRulesRequest,
                                   GetRulesResponse getRulesResponse) {
        Log.internal("[InMobi]", "Loading rule succeeded : " + getRulesResponse.toString());
        // The rule is stored first because prepare() reads it back from the cache, not from this
        // response.
        cache.setRule(getRulesResponse, this.slotId);
        // this also takes care of the caching related stuff.
        prepare();
    }

    @Override
    public void onGetRuleFailed(GetRulesRequest getRulesRequest, Error error) {
        // The provider hears this only if no outcome was reported yet, for example not after a
        // soft-expiry refresh that prepare() already reported as success.
        notifyFailure(error);
        Log.internal("[InMobi]", "Loading rule failed " + error.getLocalizedMessage());
    }


    @Override
    public void onGetConfigSucceeded(GetConfigRequest getConfigRequest,
                                     GetConfigResponse getConfigResponse) {
        // The config is stored before prepare() runs again, because prepare() reads it from the
        // cache.
        cache.setConfig(getConfigResponse);
        trackingServerUrl = getConfigResponse.getTrackingServerUrl();
        Log.internal("[InMobi]", "Loading configs succeeded : " + getConfigResponse.toString());
        // this also takes care of the caching related stuff.
        prepare();
    }

    @Override
    public void onGetConfigFailed(GetConfigRequest getConfigRequest,
                                  Error error,
                                  GetConfigResponse optionalPartialResponse) {
        // A partial response still supplies the tracking URL, so pings can be sent.
        if (optionalPartialResponse != null) {
            trackingServerUrl = optionalPartialResponse.getTrackingServerUrl();
        }
        notifyFailure(error);
        Log.internal("[InMobi]", "Loading configs failed");
    }

    @Override
    public void onGetAndroidConfigSucceeded(
        GetAndroidConfigRequest getAndroidConfigRequest,
        GetAndroidConfigResponse getAndroidConfigResponse) {
        // The android config is stored before prepare() runs again, because prepare() reads it
        // from the cache.
        cache.setAndroidConfig(getAndroidConfigResponse);
        Log.internal("[InMobi]", "Loading android configs succeeded: " + getAndroidConfigResponse.toString());
        // this also takes care of the caching related stuff.
        prepare();
    }

    @Override
    public void onGetAndroidConfigFailed(
        GetAndroidConfigRequest getAndroidConfigRequest,
        Error error,
        GetAndroidConfigResponse optionalPartialResponse)
    {
        if (optionalPartialResponse != null) {
            trackingServerUrl = null;
        }
        notifyFailure(error);
        Log.internal("[InMobi]", "Loading android configs failed");
    }

    /** {@inheritDoc} */
    @Override
    public void prepareForAdNetworkInitiatedRefresh(NetworkConfig config) {
        // Starts a fresh request record: logs and collation id are renewed, so the next ping
        // covers only this refresh. rulesResponse must already be loaded.
        networkLogs = new ArrayList<AdNetworkLog>();
        cache.setSelectedNetwork(config.getUnderlyingSdk(), this.rulesResponse.getRuleId(), tierIndex);
        // It is the underlying SDK name that gets marked as selected, both in the cache and in
        // selectedNetworks.
        if (!selectedNetworks.contains(config.getUnderlyingSdk()))
        {
        	selectedNetworks.add(config.getUnderlyingSdk());
        }
        collationId = UUID.randomUUID().toString();
    }

}
