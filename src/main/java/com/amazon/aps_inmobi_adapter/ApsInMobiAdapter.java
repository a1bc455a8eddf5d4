/*
 * Connects the APS bidder framework to the InMobi SDK so InMobi can bid, initialize, load and show
 * banner, interstitial and rewarded ads. The constructor checks once per process that the InMobi
 * class exists and that its version is newer than 10.8, and every public entry point refuses to
 * work unless both checks passed. initialize() must succeed before any ad load, because loads and
 * token fetches check that InMobiSdk reports itself initialized. getSignal() fetches a bidding
 * token in the background into a static map shared by all instances. Later fetch or load calls
 * read the placement id and creative from the ad's bridging extra.
 */
package com.amazon.aps_inmobi_adapter;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.amazon.aps.ads.Aps;
import com.amazon.aps.ads.ApsAd;
import com.amazon.aps.ads.ApsAdFormatUtils;
import com.amazon.aps.ads.ApsAdUtils;
import com.amazon.aps.ads.ApsLog;
import com.amazon.aps.ads.listeners.ApsAdListener;
import com.amazon.aps.bidder.adapter.ApsBidderAdViewAdapter;
import com.amazon.aps.bidder.adapter.ApsBidderAdapter;
import com.amazon.aps.bidder.adapter.ApsBidderInterstitialAdAdapter;
import com.amazon.aps.bidder.adapter.ApsBidderRewardedAdAdapter;
import com.amazon.aps.bidder.listeners.ApsBidderSDKInitializationListener;
import com.amazon.aps.bidder.status.ApsBidderSDKInitializationStatus;
import com.amazon.aps.shared.APSAnalytics;
import com.amazon.aps.shared.ApsMetrics;
import com.amazon.aps.shared.analytics.APSEventSeverity;
import com.amazon.aps.shared.analytics.APSEventType;
import com.amazon.aps.shared.util.APSSharedUtil;
import com.amazon.aps.shared.util.ApsAsyncUtil;
import com.amazon.aps.shared.util.ApsResult;
import com.amazon.device.ads.DtbCommonUtils;
import com.amazon.device.ads.DtbDeviceData;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class ApsInMobiAdapter extends ApsBidderAdapter implements ApsBidderAdViewAdapter, ApsBidderInterstitialAdAdapter, ApsBidderRewardedAdAdapter ,ApsInMobiAdapterConstant {
    private static final String LOGTAG = "ApsInMobiAdapter";
    private InMobiInterstitial inMobiInterstitialAd;
    private InMobiBanner inMobiDisplayAdView;
    /**
     * Static, so tokens and the bidder name are shared by every adapter instance; a token stays
     * here until a later successful fetch overwrites it.
     */
    private static ConcurrentHashMap<String, Object> bidderParams = new ConcurrentHashMap<>();
    /**
     * Written by the SDK init callback and by the early failure paths in initialize(), always just
     * before the listener is told the same status.
     */
    ApsBidderSDKInitializationStatus initializationStatus;
    /**
     * Both flags are static and only ever move from false to true, so one successful check lasts
     * for the process.
     */
    private static final AtomicBoolean isSDKClassAvailable = new AtomicBoolean();
    private static final AtomicBoolean isSDKVersionValid = new AtomicBoolean();
    private static String inMobiSDkVersion;
    /**
     * Per-instance map that getExtras() refills with the same two keys, so its size stays at two.
     */
    Map<String, String> extras = new HashMap<>(2);

    public ApsInMobiAdapter() {
        // The class check runs on every construction because its value is computed before
        // compareAndSet. The version check runs only when the first compareAndSet succeeds, which
        // needs the class flag still false, and only once the class is found; once the flag is
        // true, later constructions skip the version check and this log.
        if (isSDKClassAvailable.compareAndSet(false, checkInMobiSDKClassAvailability()) &&
                isSDKClassAvailable.get() &&
                isSDKVersionValid.compareAndSet(false, checkInMobiSDKVersion())) {
            ApsLog.d(LOGTAG, "InMobi SDK is available and version is valid");
        }
    }
    private boolean checkInMobiSDKClassAvailability() {
        boolean isClassAvailable = APSSharedUtil.isClassExistInPackage("com.inmobi.sdk.InMobiSdk");
        ApsMetrics.customEvent("InMobi_SDK_CLASS_CHECK", String.valueOf(isClassAvailable), null);
        return isClassAvailable;
    }

    private boolean checkInMobiSDKVersion() {
        try {
            inMobiSDkVersion = InMobiSdk.getVersion();
            if (DtbCommonUtils.isNullOrEmpty(inMobiSDkVersion)) {
                ApsLog.e(LOGTAG,"InMobi SDK version is null or empty");
                return false;
            }

            // The version must be strictly greater: "10.8.1" vs "10.8" compares 10=10, 8=8, 1>0
            // and passes, while "10.8" or "10.8.0" compare equal and fail.
            boolean isVersionValid = compareVersions(inMobiSDkVersion, "10.8") > 0;
            if (!isVersionValid) {
                String errorMsg = "InMobi SDK version " + inMobiSDkVersion + " , is not greater than required version 10.8";
                ApsLog.d(LOGTAG, errorMsg);
                APSAnalytics.logEvent(APSEventSeverity.ERROR, APSEventType.EXCEPTION,"SDKB : "+ errorMsg);
            }
            return isVersionValid;

        } catch (Exception e) {
            APSAnalytics.logEvent(APSEventSeverity.ERROR, APSEventType.EXCEPTION, "Error checking InMobi SDK version", e);
            return false;
        }
    }
    private int compareVersions(String version1, String version2) {
        // The same instance on both sides counts as greater
        if (version1 == version2) {
            return 1;
        }

        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");

        // The shorter version is padded with zeros, so "11" is compared as "11.0" and beats "10.8"
        // at the first part.
        int length = Math.max(parts1.length, parts2.length);

        for (int i = 0; i < length; i++) {
            int part1 = i < parts1.length ? parseVersionPart(parts1[i]) : 0;
            int part2 = i < parts2.length ? parseVersionPart(parts2[i]) : 0;

            if (part1 != part2) {
                return Integer.compare(part1, part2);
            }
        }
        return 0;
    }

    private int parseVersionPart(String part) {
        // Non-digits are stripped before parsing, so "1-beta" reads as 1 and an all-letter part
        // such as "rc" reads as 0.
        String numericPart = part.replaceAll("[^0-9]", "");
        return numericPart.isEmpty() ? 0 : Integer.parseInt(numericPart);
    }

    private Map<String, String> getExtras(){
        // The same extras go to banners, interstitials and token requests; put() overwrites, so
        // repeated calls never grow the map.
        extras.put("tp","c_a9");
        extras.put("tp-ver","1.0.0");
        return extras;
    }

    private void init(Context context, String accountId, ApsBidderSDKInitializationListener listener) {
        InMobiSdk.init(context, accountId, null, new SdkInitializationListener() {
            @Override
            public void onInitializationComplete(@Nullable Error error) {
                // A null error from the SDK means success; otherwise the error's message is passed
                // on to the listener.
                if (error == null) {
                    initializationStatus = ApsBidderSDKInitializationStatus.SUCCESS;
                    listener.OnInitializationComplete(initializationStatus, null);
                } else {
                    initializationStatus = ApsBidderSDKInitializationStatus.FAILURE;
                    listener.OnInitializationComplete(initializationStatus, error.getMessage());
                }
            }});
    }

    private boolean isInMobiSdkInitializedAndValidateCreative(final Context context, final ApsAd ad, final ApsAdListener listener) {

        if(!isInMobiSDKAvailable()){
            ApsLog.d(LOGTAG, "Invalid InMobi integration");
            listener.onAdFailedToLoad(ad);
            return false;
        }

        boolean isValid = !ApsAdUtils.checkNullAndLogInvalidArg(context, ad, listener);
        if (!InMobiSdk.isSDKInitialized()) {
            ApsLog.e(LOGTAG, "InMobi SDK not Initialized");
            listener.onAdFailedToLoad(ad);
            return false;
        }
        if(DtbCommonUtils.isNullOrEmpty(ad.getBridgingBidderExtra())){
            APSAnalytics.logEvent(APSEventSeverity.FATAL, APSEventType.EXCEPTION,
                    "APS-SDK-BRIDGE: Bridging extra not available");
            listener.onAdFailedToLoad(ad);
            return false;
        }
        return isValid;
    }

    private String getSignalToken() {
        return processToken();
    }

    private static void storeTokenResult(ApsResult result,String value) {
        // Only a successful, non-empty token replaces the stored one; the null or "" that
        // processToken returns on failure leaves the previous token in place. The metric is
        // recorded either way.
        String status = "FAILURE";
        if(result == ApsResult.SUCCESS && !DtbCommonUtils.isNullOrEmpty(value)){
            bidderParams.put("token", value);
            status = "SUCCESS";
        }
        ApsMetrics.customEvent("INMOBI_GET_TOKEN", status, null);
    }

    private Object initializeWithListener(Context context, String placeId, ApsBidderSDKInitializationListener listener) {
        // Returns null only to fit the callable that runOnUiThreadAndAsyncCallback expects; the
        // real outcome reaches the listener through init's SDK callback.
        init(context,placeId,listener);
        return null;
    }

    private static void logInitResult(ApsResult result, Object object) {
        // The ignored object is the null returned by initializeWithListener.
        ApsLog.d(LOGTAG, "Initialization Status :"+result.toString());
    }

    @Override
    public void cleanUp() {
        // The banner is destroyed before the reference is dropped; the interstitial is only
        // released.
        if (inMobiDisplayAdView != null) {
            inMobiDisplayAdView.destroy();
            inMobiDisplayAdView = null;
        }
        if (inMobiInterstitialAd != null) {
            inMobiInterstitialAd = null;
        }
    }

    @Override
    public void fetchInterstitialAd(Context context, ApsAd ad, ApsAdListener listener) {

        final boolean isValid = isInMobiSdkInitializedAndValidateCreative(context, ad, listener);

        if (isValid) {
            String placementId = ad.getBridgingBidderExtra().optString("placementId");
            String creativeBody = ad.getBridgingBidderExtra().optString("adm");
            // Both the placement id and the creative markup are required; either one missing fails
            // the load before any SDK object is created.
            if (DtbCommonUtils.isNullOrEmpty(placementId) || DtbCommonUtils.isNullOrEmpty(creativeBody)) {
                String exceptionString = "Empty placement Id : " + placementId + " , or Creative";
                APSAnalytics.logEvent(APSEventSeverity.FATAL, APSEventType.EXCEPTION, exceptionString);
                listener.onAdFailedToLoad(ad);
                return;
            }

            try {
                // A placement id that is not a number makes Long.parseLong throw, which the catch
                // below turns into onAdFailedToLoad. A new fetch replaces any earlier interstitial
                // held in the field.
                inMobiInterstitialAd = new InMobiInterstitial(context, Long.parseLong(placementId), new ApsInMobiInterstitialListener(listener, ad));
                inMobiInterstitialAd.setExtras(getExtras());
                // The creative is converted with the platform default charset. The metric below
                // records that a load was started; the outcome arrives through the listener given
                // to the constructor.
                inMobiInterstitialAd.load(creativeBody.getBytes());
                ApsMetrics.customEvent("INMOBI_INTERSTITIAL_LOAD_AD", "SUCCESS", null);
            } catch (Exception e) {
                APSAnalytics.logEvent(APSEventSeverity.FATAL, APSEventType.EXCEPTION,e);
                listener.onAdFailedToLoad(ad);
            }
        }
    }

    @Override
    public String getAdapterSDKVersion() {
        return "1.0.0";
    }

    @Override
    public String getBidderSDKVersion() {
        // Stays null until a version check has read the version from the SDK.
        return inMobiSDkVersion;
    }

    @Override
    public java.util.Map<String, Object> getSignal() {
        // The token fetch runs in the background and stores its result through storeTokenResult.
        // The copy returned below holds whatever token is stored at the moment it is made, so this
        // call's token appears only if its fetch has already finished.
        ApsAsyncUtil.getInstance().runAsyncAndCallback(() -> getSignalToken(), (result, token) -> storeTokenResult(result, token));
        bidderParams.put("bidderName", "InMobi");
        return new HashMap<>(bidderParams);
    }
    public boolean isInMobiSDKAvailable() {
        // True only after the constructor has confirmed both the class and the version.
        return isSDKClassAvailable.get() && isSDKVersionValid.get();
    }

    @Override
    public void loadAdView(Context context, ApsAd ad, ApsAdListener listener) {

        final boolean isValid = isInMobiSdkInitializedAndValidateCreative(context, ad, listener);

        if (isValid) {
            String placementId = ad.getBridgingBidderExtra().optString("placementId");
            String creativeBody = ad.getBridgingBidderExtra().optString("adm");
            if (DtbCommonUtils.isNullOrEmpty(placementId) || DtbCommonUtils.isNullOrEmpty(creativeBody)) {
                String exceptionString = "Empty placement Id : " + placementId + " , or Creative";
                APSAnalytics.logEvent(APSEventSeverity.FATAL, APSEventType.EXCEPTION, exceptionString);
                listener.onAdFailedToLoad(ad);
                return;
            }

            try {
               // scalingFactor is read as a string; if it is missing, optString gives "" and
               // parseFloat throws, which the catch turns into a load failure.
               String pixelDensity = DtbDeviceData.getDeviceDataInstance().getParamsJson().optString("scalingFactor");
               // Format size times the scale factor, rounded: a format 320 wide and 50 high with
               // scalingFactor 2.0 gives a 640 by 100 layout.
               int width = Math.round(ApsAdFormatUtils.getWidth(ad.getApsAdFormat())*Float.parseFloat(pixelDensity));
               int height = Math.round(ApsAdFormatUtils.getHeight(ad.getApsAdFormat())*Float.parseFloat(pixelDensity));
               inMobiDisplayAdView = new InMobiBanner(context, Long.parseLong(placementId));
               inMobiDisplayAdView.setExtras(getExtras());
               inMobiDisplayAdView.setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF);
               // Auto refresh and animation are turned off so the banner shows only the creative
               // loaded here.
               inMobiDisplayAdView.setEnableAutoRefresh(false);
               inMobiDisplayAdView.setListener(new ApsInMobiBannerListener(listener,ad));
               inMobiDisplayAdView.setLayoutParams(new LinearLayout.LayoutParams(width,height));
               inMobiDisplayAdView.load(creativeBody.getBytes());
               // Only a weak reference is handed to the ad view, so the strong reference that
               // keeps the banner alive is the field that cleanUp() destroys.
               ad.getAdView().setViewWeakReference(new WeakReference<>(inMobiDisplayAdView));
               ApsMetrics.customEvent("INMOBI_DISPLAY_LOAD_ADVIEW", "SUCCESS", null);
            } catch (Exception exception) {
                APSAnalytics.logEvent(APSEventSeverity.FATAL,
                        APSEventType.EXCEPTION,
                        LOGTAG+"_exception during InMobiDisplayView creation", exception);
                listener.onAdFailedToLoad(ad);
            }
        }
    }
    @Override
    public void loadRewardedAd(Context context, ApsAd ad, ApsAdListener listener) {
        // Rewarded ads use the interstitial path and share its field, so a rewarded load replaces
        // a pending interstitial.
        fetchInterstitialAd(context,ad,listener);
    }
    public String processToken() {

        if(!isInMobiSDKAvailable()){
            ApsLog.d(LOGTAG,"Invalid InMobi integration");
            return null;
        }

        if (!InMobiSdk.isSDKInitialized()) {
            ApsLog.e(LOGTAG, "InMobi SDK not Initialized");
            return "";
        }

        try {
            return InMobiSdk.getToken(getExtras(), null);
        } catch (Exception exception) {
            APSAnalytics.logEvent(APSEventSeverity.FATAL, APSEventType.EXCEPTION, exception);
        }

        return "";
    }

    @Override
    public void showInterstitialAd(Context context, ApsAd ad, ApsAdListener listener) {
        try {
            // If the ad is missing or not ready, only a failure metric is recorded and the
            // listener is not called; a thrown exception is reported as onAdFailedToLoad.
            if (inMobiInterstitialAd != null && inMobiInterstitialAd.isReady()) {
                inMobiInterstitialAd.show();
                ApsMetrics.customEvent("INMOBI_INTERSTITIAL_SHOW_AD", "SUCCESS", null);
            } else {
                ApsMetrics.customEvent("INMOBI_INTERSTITIAL_SHOW_AD", "FAILURE", null);
            }
        } catch (Exception e) {
            APSAnalytics.logEvent(APSEventSeverity.FATAL, APSEventType.EXCEPTION,e);
            listener.onAdFailedToLoad(ad);
        }
    }

    @Override
    public void showRewaredAd(Context context, ApsAd ad, ApsAdListener listener) {
        showInterstitialAd(context,ad,listener);
    }

    @Override
    public void initialize(Context context, ApsBidderSDKInitializationListener listener) {
        // An invalid integration returns without calling the listener, unlike the failures below,
        // which each report FAILURE with a reason.
        if(!isInMobiSDKAvailable()){
            ApsLog.d(LOGTAG,"Invalid InMobi integration");
            return;
        }

        if (getApsBidderAdapterParam() == null) {
            ApsLog.e(LOGTAG, "Null instance of ApsBidderAdapterParam");
            initializationStatus = ApsBidderSDKInitializationStatus.FAILURE;
            listener.OnInitializationComplete(initializationStatus, "Null instance of ApsBidderAdapterParam");
            return;
        }

        final String accountId = getApsBidderAdapterParam().getAccountId();
        if (DtbCommonUtils.isNullOrEmpty(accountId)) {
            ApsLog.e(LOGTAG, "Null Account ID ");
            initializationStatus = ApsBidderSDKInitializationStatus.FAILURE;
            listener.OnInitializationComplete(initializationStatus, "Null Account Id");
            return;
        }

        if (context == null) {
            ApsLog.e(LOGTAG, "Null context ");
            initializationStatus = ApsBidderSDKInitializationStatus.FAILURE;
            listener.OnInitializationComplete(initializationStatus, "Null context");
            return;
        }

        try {
            // Testing mode raises InMobi logging to DEBUG; otherwise only errors are logged.
            InMobiSdk.setLogLevel(Aps.isTestingMode() ? InMobiSdk.LogLevel.DEBUG : InMobiSdk.LogLevel.ERROR);
            // Initialization is handed to ApsAsyncUtil's UI-thread variant. The catch covers only
            // failures while scheduling it; failures inside InMobi init come back through init's
            // callback.
            ApsAsyncUtil.getInstance().runOnUiThreadAndAsyncCallback(() -> initializeWithListener(context, accountId, listener),(result, value) -> logInitResult(result, value));
        } catch (Exception exception) {
            initializationStatus = ApsBidderSDKInitializationStatus.FAILURE;
            listener.OnInitializationComplete(initializationStatus, "Exception");
            APSAnalytics.logEvent(APSEventSeverity.FATAL,APSEventType.EXCEPTION,exception);
        }

    }
}
