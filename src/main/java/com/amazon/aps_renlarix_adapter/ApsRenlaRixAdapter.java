package com.amazon.aps_renlarix_adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.amazon.aps.ads.ApsAd;
import com.amazon.aps.ads.ApsLog;
import com.amazon.aps.ads.listeners.ApsAdListener;
import com.amazon.aps.ads.model.ApsAdFormat;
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
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DtbCommonUtils;
import com.amazon.device.ads.DtbDeviceDataRetriever;
import com.renlarix.sdk.RenlaRix;
import com.renlarix.sdk.RenlaRixBannerAd;
import com.renlarix.sdk.RenlaRixInterstitialAd;
import com.renlarix.sdk.RenlaRixRewardedAd;
import com.renlarix.sdk.internal.RenlaRixBiddingTokenProvider;
import com.renlarix.sdk.internal.RenlaRixBiddingTokenRequest;
import com.renlarix.sdk.internal.TokenGeneratorListener;
import com.renlarix.sdk.internal.bidding.Partner;
import com.renlarix.sdk.privacy.RenlaRixPrivacyPreferences;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * APS bidder adapter that loads and shows RenlaRix ads.
 */
public class ApsRenlaRixAdapter extends ApsBidderAdapter implements ApsBidderAdViewAdapter,
        ApsBidderInterstitialAdAdapter, ApsBidderRewardedAdAdapter, ApsRenlaRixAdapterConstant
{
    /**
     * Flags and bidderParams are static, so every adapter instance shares them.
     */
    private static final String LOGTAG = ApsRenlaRixAdapter.class.getSimpleName();

    private RenlaRixBannerAd renlaRixBannerAd;
    private RenlaRixInterstitialAd renlaRixInterstitialAd;
    private RenlaRixRewardedAd renlaRixRewardedAd;
    private static String renlaRixSDKVersion;

    private static ConcurrentHashMap<String, Object> bidderParams = new ConcurrentHashMap<>();

    private static final AtomicBoolean isSDKClassAvailable = new AtomicBoolean();

    private static final AtomicBoolean isSDKVersionValid = new AtomicBoolean();

    /**
     * Construct a new ApsRenlaRixAdapter.
     */
    public ApsRenlaRixAdapter() {
        // The class check is evaluated on every construction, so its metric fires each time. The
        // version check runs only when the first compareAndSet succeeds, which happens while the
        // static flag still reads false, and only once the class is found. Once both flags are
        // true, later instances skip the version check.
        if (isSDKClassAvailable.compareAndSet(false, checkRenlaRixSDKClassAvailability()) &&
            isSDKClassAvailable.get() &&
            isSDKVersionValid.compareAndSet(false, checkRenlaRixSDKVersion())) {
            ApsLog.d(LOGTAG, "RenlaRix SDK is available and version is valid");
        }
    }
    /**
     * Check if RenlaRix SDK class is available in the package.
     */
    private boolean checkRenlaRixSDKClassAvailability() {
        boolean isClassExistInPackage =
                APSSharedUtil.isClassExistInPackage("com.renlarix.sdk.RenlaRix");
        ApsMetrics.customEvent("RENLARIX_SDK_CLASS_CHECK", String.valueOf(isClassExistInPackage), null);
        return isClassExistInPackage;
    }

    /**
     * Check if RenlaRix SDK version is 1.11.0 or above.
     */
    private boolean checkRenlaRixSDKVersion() {
        try {
            // This is the only place that sets the version getBidderSDKVersion returns, so it
            // stays null until a constructor has run this check.
            renlaRixSDKVersion = RenlaRix.getSdkVersion();
            if (DtbCommonUtils.isNullOrEmpty(renlaRixSDKVersion)) {
                return false;
            }
            int result;
            // For example, "1.12" against "1.11.0" compares 12 with 11 and passes, and "1.11"
            // equals "1.11.0" because the missing part counts as 0.
            result = compareVersions(renlaRixSDKVersion, "1.11.0");
            return result >= 0;
        } catch (Exception e) {
            return false;
        }
    }
    /**
     * This method takes two string version and return the result based on the condition.
     * @param v1 First string
     * @param v2 Second string
     * @return an integer 0 if the both are equal , 1 if v1 is greater than v2 and -1 if v1 is less than v2
     */
    private int compareVersions(String v1, String v2)
    {
        //vnum stores each numeric part of version; missing parts count as 0
        int vnum1, vnum2;

        String[] v1Splits = v1.split("\\.");
        String[] v2Splits = v2.split("\\.");

        for (int i = 0; i < Math.max(v1Splits.length, v2Splits.length); i++)
        {
            if (i < v1Splits.length) {
                // Non-digits are stripped before parsing, so "0-beta" reads as 0 and "1.11.0-beta"
                // compares equal to "1.11.0".
                vnum1 = Integer.parseInt(v1Splits[i].replaceAll("[^0-9]", ""));
            } else {
                vnum1 = 0;
            }
            if (i < v2Splits.length) {
                vnum2 = Integer.parseInt(v2Splits[i].replaceAll("[^0-9]", ""));
            } else {
                vnum2 = 0;
            }
            // The first differing part decides the result, so later parts never outweigh earlier
            // ones: "2.0" is greater than "1.99".
            if (vnum1 != vnum2) {
                return Integer.compare(vnum1, vnum2);
            }
        }
        return 0;
    }

    /**
     * Get ad size from ApsAdFormat.
     *
     * @param apsAdFormat The passed ApsAdFormat.
     * @return The AdSize for RenlaRix
     */
    private RenlaRixBannerAd.AdSize getAdSize(ApsAdFormat apsAdFormat) {

        if (apsAdFormat == null) {
            APSAnalytics.logEvent(APSEventSeverity.FATAL, APSEventType.EXCEPTION,
                    "RENLARIX: Null AdFormat passed");
            return null;
        }

        switch (apsAdFormat) {
            case BANNER:
                return RenlaRixBannerAd.AdSize.BANNER_320x50;
            case MREC:
                return RenlaRixBannerAd.AdSize.BANNER_300x250;
            case LEADERBOARD:
                return  RenlaRixBannerAd.AdSize.BANNER_728x90;
            case BANNER_SMART:
                // The smart format picks the leaderboard size on tablets and the phone banner size
                // elsewhere.
                return DtbDeviceDataRetriever.isTablet()
                        ? RenlaRixBannerAd.AdSize.BANNER_728x90
                        : RenlaRixBannerAd.AdSize.BANNER_320x50;
            // Other formats get no size, and the null is passed straight to the banner
            // constructor.
            default:
                return null;
        }
    }

    /**
     * Method to check if RenlaRix SDK class is available and its version is supported.
     *
     * @return boolean value representing the availability of the RenlaRix SDK.
     */
    public boolean isRenlaRixSDKAvailable() {
        return isSDKClassAvailable.get() && isSDKVersionValid.get();
    }

    /**
     * Checks if the class is available in the package and then validates creative and placement Id.
     *
     * @param context The current Context or Activity that this method is called from.
     * @param apsAd   The APSAd.
     * @param listener A {@link ApsAdListener} about the ad load status.
     */
    private boolean validateAndGetCreative(final Context context, final ApsAd apsAd, final ApsAdListener listener) {

        // Every false return has already reported onAdFailedToLoad, so callers only need to
        // return.
        if (!isRenlaRixSDKAvailable() || DtbCommonUtils.isNullOrEmpty(apsAd.getBridgingBidderExtra())) {
            listener.onAdFailedToLoad(apsAd);
            return false;
        }

        // optString gives an empty string for a missing key, which the empty check below then
        // rejects.
        String placementId =
                apsAd.getBridgingBidderExtra().optString("placementId");
        String adm  =
                apsAd.getBridgingBidderExtra().optString("adm");

        if (DtbCommonUtils.isNullOrEmpty(placementId) || DtbCommonUtils.isNullOrEmpty(adm)) {
            APSAnalytics.logEvent(APSEventSeverity.FATAL, APSEventType.EXCEPTION,
                    "RENLARIX:Empty placementId or creative");
            listener.onAdFailedToLoad(apsAd);
            return false;
        }
        return true;

    }

    /**
     * Clean the RenlaRix sdk adapter to avoid leaking resources
     */
    @Override
    public void cleanUp() {
        // Only the banner is destroyed. The interstitial and rewarded ads are just released.
        if (renlaRixBannerAd != null) {
            renlaRixBannerAd.destroy();
            renlaRixBannerAd = null;
        }
        renlaRixInterstitialAd = null;
        renlaRixRewardedAd = null;
    }

    /**
     * This API asks the SDK to fetch Interstitial ads.
     *
     * @param context The current Context or Activity that this method is called from.
     * @param apsAd   The APSAd.
     * @param listener A {@link com.amazon.aps.ads.listeners.ApsInterstitialAdListener}
     *                     to receive the ad load callbacks.
     */
    @Override
    public void fetchInterstitialAd(Context context, ApsAd apsAd, ApsAdListener listener) {
        if (!validateAndGetCreative(context, apsAd, listener)) {
            return;
        }

        try {
            renlaRixInterstitialAd =
                    new RenlaRixInterstitialAd(context, apsAd.getBridgingBidderExtra().optString(
                            "placementId"));
            renlaRixInterstitialAd.setListener(
                    new ApsRenlaRixInterstitialListener(listener, apsAd));
            renlaRixInterstitialAd.loadAdFromBiddingToken(
                    apsAd.getBridgingBidderExtra().optString("adm"));
            // SUCCESS only means the load request was issued. The actual load result reaches the
            // listener through the RenlaRix callbacks.
            ApsMetrics.customEvent("RENLARIX_INTERSTITIAL_LOAD_AD", "SUCCESS", null);
        } catch (Exception e) {
            APSAnalytics.logEvent(APSEventSeverity.FATAL, APSEventType.EXCEPTION, e);
            listener.onAdFailedToLoad(apsAd);
        }
    }

    /**
     * Get the ad's adapter SDK version.
     *
     * @return The ad's adapter SDK version.
     */
    @Override
    public String getAdapterSDKVersion() {
        return "1.0.0";
    }

    /**
     * Get the third-party SDK version.
     *
     * @return The third-party SDK version.
     */
    @Override
    public String getBidderSDKVersion() {
        return renlaRixSDKVersion;
    }

    /**
     * Starts asynchronous token generation and returns a copy of the current bidder parameters.
     *
     * @return the bidder parameters, including the token once one has been generated.
     */
    @Override
    public Map<String, Object> getSignal() {

        TokenGeneratorListener tokenGeneratorListener = new TokenGeneratorListener() {
            @Override
            public void onTokenGenerated(@NonNull String token) {
                // The token arrives after getSignal has returned, so it reaches a later call's
                // copy. A new token overwrites the old one, and a failure keeps the previous
                // token.
                bidderParams.put("token", token);
                ApsMetrics.customEvent("RENLARIX_ONTOKEN_GENERATION", "SUCCESS", null);
            }

            @Override
            public void onTokenGenerationFailed(@NonNull String error) {
                ApsMetrics.customEvent("RENLARIX_ONTOKEN_GENERATION", "FAILURE", null);
            }
        };

        // The callback sees the listener returned by processToken, which is null when the SDK is
        // unavailable or the request threw.
        ApsAsyncUtil.getInstance().runAsyncAndCallback(
            () -> processToken(tokenGeneratorListener), ApsRenlaRixAdapter::logSignalResult);
        bidderParams.put("bidderName", "mfx");

        // The caller gets a snapshot, so later token updates do not change a map already returned.
        return new HashMap<>(bidderParams);
    }

    /**
     * Function not needed for RenlaRix.
     */
    @Override
    public void initialize(Context context, ApsBidderSDKInitializationListener initializationListener) {
        // No SDK start-up happens here. Success is reported at once so bidding is not held up.
        initializationListener.OnInitializationComplete(ApsBidderSDKInitializationStatus.SUCCESS,
                "RenlaRix SDK Initialization not required");
    }


    /**
     * This API asks the SDK to load rewarded ads.
     *
     * @param context The current Context or Activity that this method is called from.
     * @param apsAd   The APSAd.
     * @param listener A {@link com.amazon.aps.ads.listeners.ApsRewardedAdListener}
     *                     to receive the ad load callbacks.
     */
    @Override
    public void loadRewardedAd(Context context, ApsAd apsAd, ApsAdListener listener) {
        if (!validateAndGetCreative(context, apsAd, listener)) {
            return;
        }

        try {
            renlaRixRewardedAd =
                    new RenlaRixRewardedAd(context, apsAd.getBridgingBidderExtra().optString(
                            "placementId"));
            renlaRixRewardedAd.setListener(
                    new ApsRenlaRixRewardedListener(listener, apsAd));
            renlaRixRewardedAd.loadAdFromBiddingToken(
                    apsAd.getBridgingBidderExtra().optString("adm"));
            // SUCCESS only means the load request was issued. The actual load result reaches the
            // listener through the RenlaRix callbacks.
            ApsMetrics.customEvent("RENLARIX_REWARDED_LOAD_AD", "SUCCESS", null);
        } catch (Exception e) {
            APSAnalytics.logEvent(APSEventSeverity.FATAL, APSEventType.EXCEPTION, e);
            listener.onAdFailedToLoad(apsAd);
        }
    }

    /**
     * Requests a bidding token from RenlaRixBiddingTokenProvider.
     *
     * @param tokenGeneratorListener Listener that receives the generated token.
     * @return the given listener if the request was started, otherwise null.
     */
    public TokenGeneratorListener processToken(TokenGeneratorListener tokenGeneratorListener) {
        if (!isRenlaRixSDKAvailable()) {
            ApsLog.e(LOGTAG, "RenlaRix SDK not available or initialized");
            return null;
        }
        try {
            // An unmodified builder is used, so the token request carries default privacy
            // preferences.
            RenlaRixPrivacyPreferences.Builder privacyPreferencesBuilder = new RenlaRixPrivacyPreferences.Builder();

            RenlaRixBiddingTokenRequest biddingTokenRequest =
                    RenlaRixBiddingTokenRequest.Companion.forPartner(Partner.AMAZON, privacyPreferencesBuilder.build());

            // The token comes from the context registered with AdRegistration, not from a
            // caller-supplied context.
            RenlaRixBiddingTokenProvider.getToken(biddingTokenRequest,
                    AdRegistration.getContext(), tokenGeneratorListener);
        } catch (Exception e) {
            APSAnalytics.logEvent(APSEventSeverity.FATAL, APSEventType.EXCEPTION, e);
            return null;
        }
        return tokenGeneratorListener;
    }

    /**
     * This API asks the SDK to show the Interstitial ads.
     *
     * @param context The current Context or Activity that this method is called from.
     * @param apsAd   The APSAd.
     * @param listener A {@link com.amazon.aps.ads.listeners.ApsInterstitialAdListener}
     *                     to receive the ad load callbacks.
     */
    @Override
    public void showInterstitialAd(Context context, ApsAd apsAd, ApsAdListener listener) {
        try {
            // If the ad is not loaded, only a failure metric is recorded and the listener is not
            // called.
            if (renlaRixInterstitialAd != null && renlaRixInterstitialAd.isLoaded()) {
                renlaRixInterstitialAd.showAd();
                ApsMetrics.customEvent("RENLARIX_INTERSTITIAL_SHOW_AD", "SUCCESS", null);
            } else {
                ApsMetrics.customEvent("RENLARIX_INTERSTITIAL_SHOW_AD", "FAILURE", null);
            }
        } catch (Exception e) {
            APSAnalytics.logEvent(APSEventSeverity.FATAL, APSEventType.EXCEPTION, e);
            // A show-time exception is reported to the listener as a load failure.
            listener.onAdFailedToLoad(apsAd);
        }
    }

    /**
     * This API asks the SDK to show the Rewarded ads.
     *
     * @param context The current Context or Activity that this method is called from.
     * @param apsAd   The APSAd.
     * @param listener A {@link com.amazon.aps.ads.listeners.ApsRewardedAdListener}
     *                     to receive the ad load callbacks.
     */
    @Override
    public void showRewaredAd(Context context, ApsAd apsAd, ApsAdListener listener) {
        try {
            // If the ad is not loaded, only a failure metric is recorded and the listener is not
            // called.
            if (renlaRixRewardedAd != null && renlaRixRewardedAd.isLoaded()) {
                renlaRixRewardedAd.showAd();
                ApsMetrics.customEvent("RENLARIX_REWARDED_SHOW_AD", "SUCCESS", null);
            } else {
                ApsMetrics.customEvent("RENLARIX_REWARDED_SHOW_AD", "FAILURE", null);
            }
        } catch (Exception e) {
            APSAnalytics.logEvent(APSEventSeverity.FATAL, APSEventType.EXCEPTION, e);
            listener.onAdFailedToLoad(apsAd);
        }
    }

    /**
     * This API asks the SDK to load banner/mrec/leaderboard ads.
     *
     * @param context The current Context or Activity that this method is called from.
     * @param apsAd   The APSAd.
     * @param listener The listener used to receive callback
     */
    @Override
    public void loadAdView(Context context, ApsAd apsAd, ApsAdListener listener) {
        if (!validateAndGetCreative(context, apsAd, listener)) {
            return;
        }

        String placementId = apsAd.getBridgingBidderExtra().optString("placementId");
        String adm = apsAd.getBridgingBidderExtra().optString("adm");

        try {
            // This field holds the strong reference to the banner until cleanUp destroys it.
            renlaRixBannerAd = new RenlaRixBannerAd(context, placementId, getAdSize(apsAd.getApsAdFormat()));
            renlaRixBannerAd.setListener(new ApsRenlaRixBannerListener(listener, apsAd));
            renlaRixBannerAd.loadAdFromBiddingToken(adm);
            // The ad view gets only a weak reference, so the banner's lifetime is governed by this
            // adapter's field.
            apsAd.getAdView().setViewWeakReference(new WeakReference<>(renlaRixBannerAd));
            ApsMetrics.customEvent("RENLARIX_DISPLAY_LOAD_ADVIEW", "SUCCESS", null);
        } catch (Exception e) {
            APSAnalytics.logEvent(APSEventSeverity.FATAL, APSEventType.EXCEPTION, e);
            listener.onAdFailedToLoad(apsAd);
        } catch (Throwable e) {
            APSAnalytics.logEvent(APSEventSeverity.FATAL, APSEventType.EXCEPTION, new Exception(e));
            listener.onAdFailedToLoad(apsAd);
        }
    }

    /**
     * Records a failure metric when the asynchronous token request did not succeed.
     */
    private static void logSignalResult(ApsResult apsResult, TokenGeneratorListener tokenGeneratorListener) {
        // Only failures are recorded. A successful request produces its own metric when the token
        // arrives.
        if (apsResult != ApsResult.SUCCESS) {
            ApsMetrics.customEvent("RENLARIX_GET_SIGNAL", "FAILURE", null);
        }
    }

}
