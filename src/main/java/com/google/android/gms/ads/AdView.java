/*
 * Wraps the Google Mobile Ads banner view so its public ad methods are logged through SafeDK and
 * timed with StartTimeStats before reaching BaseAdView. Each wrapped method logs its JVM
 * signature, then asks DexBridge whether the "com.google.ads" SDK is enabled. If it is not, most
 * methods call the superclass directly and return a fixed default. If it is, the call goes to a
 * safedk_ forwarding method bracketed by startMeasure and stopMeasure on the shared StartTimeStats
 * singleton. Constructors run their logging and measuring through static helpers placed inside
 * this() or super() arguments, so that work happens before the superclass constructor.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;

import com.google.android.gms.common.internal.Preconditions;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class AdView
  extends BaseAdView
{

	  /**
	   * Chain: logAndGetStats logs, the private (Context, StartTimeStats) constructor starts
	   * measuring and reaches the (Context, boolean) constructor, which runs super. stopMeasure
	   * here runs only after that whole chain has returned.
	   */
	  public AdView(Context context)
	  {
	    this(context, logAndGetStats("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/AdView;-><init>(Landroid/content/Context;)V"));
	    // If any constructor in the chain throws, this stopMeasure is not reached.
	    StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/AdView;-><init>(Landroid/content/Context;)V");
	  }

	  /**
	   * Layout-inflation path; it follows the same log, chain, then stopMeasure order as the
	   * single-argument constructor.
	   */
	  public AdView(Context context, AttributeSet attributeSet)
	  {
	    this(context, attributeSet, logAndGetStats("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/AdView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V"));
	    StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/AdView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
	  }

	  public AdView(Context context, AttributeSet attributeSet, int defStyleAttr)
	  {
	    this(context, attributeSet, defStyleAttr, logAndGetStats("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/AdView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V"));
	    StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/AdView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
	  }

	  /**
	   * The logging and measure start are folded into the first super argument, because Java
	   * requires the superclass constructor call to come first. Its StartTimeStats parameter gives
	   * this constructor a signature distinct from the public three-argument one, so that one can
	   * chain into it.
	   */
	  private AdView(Context context, AttributeSet attributeSet, int defStyleAttr, StartTimeStats stats)
	  {
	    // The helper returns the caller's context unchanged, so BaseAdView receives the same
	    // context along with attributeSet, defStyleAttr and the trailing 0.
	    super(logAndStartMeasure(context, "GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/AdView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V", "com.google.ads|Lcom/google/android/gms/ads/AdView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V"), attributeSet, defStyleAttr, 0);
	  }

	  private AdView(Context context, AttributeSet attributeSet, StartTimeStats stats)
	  {
	    // Same pattern as the three-argument path, without defStyleAttr.
	    super(logAndStartMeasure(context, "GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/AdView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V", "com.google.ads|Lcom/google/android/gms/ads/AdView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V"), attributeSet, 0);
	  }

	  /**
	   * Single-argument path. Unlike the others it does not call super itself.
	   */
	  private AdView(Context context, StartTimeStats stats)
	  {
	    // The boolean from DexBridge.startMeasureIfSDKEnabled becomes sdkEnabled below, so one
	    // call both starts timing and decides whether the context is checked.
	    this(context, logAndStartMeasure("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/AdView;-><init>(Landroid/content/Context;)V", "com.google.ads|Lcom/google/android/gms/ads/AdView;-><init>(Landroid/content/Context;)V"));
	  }

	  private AdView(Context context, boolean sdkEnabled)
	  {
	    // The superclass is built before the check runs, so the check applies to a context
	    // BaseAdView has already received.
	    super(context, 0);
	    // the context is only checked when the SDK is enabled
	    if (sdkEnabled)
	    {
	      Preconditions.checkNotNull(context, "Context cannot be null");
	    }
	  }

	  // Helpers that run the SafeDK hooks before the chained constructor call.
	  private static StartTimeStats logAndGetStats(String message)
	  {
	    Logger.d(message);
	    // The singleton is returned so the public constructors can pass it as the extra argument
	    // that selects a private overload.
	    return StartTimeStats.getInstance();
	  }

	  /**
	   * Logs first, then returns whatever startMeasureIfSDKEnabled reports for measureKey.
	   */
	  private static boolean logAndStartMeasure(String message, String measureKey)
	  {
	    Logger.d(message);
	    return DexBridge.startMeasureIfSDKEnabled(measureKey);
	  }

	  /**
	   * Variant for use as a first super argument. It drops the boolean and hands back the same
	   * context, so the helper's side effects do not alter what the superclass receives.
	   */
	  private static Context logAndStartMeasure(Context context, String message, String measureKey)
	  {
	    logAndStartMeasure(message, measureKey);
	    return context;
	  }

	  @Override
	  public final void destroy()
	  {
		  Logger.d("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/AdView;->destroy()V");
		  // Disabled SDK: the superclass is called directly, untimed. Enabled: the call is timed
		  // under this method's signature string.
		  if (!DexBridge.isSDKEnabled("com.google.ads"))
	        {
	            super.destroy();
	            return;
	        }
		  // startMeasure and stopMeasure use the same signature string. There is no try/finally,
		  // so if the forwarded call throws, stopMeasure for this signature is not reached.
		  StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/AdView;->destroy()V");safedk_AdView_destroy_65f9b60d0300d516a211b73f981ce123();StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/AdView;->destroy()V");    }

	  @Override
	  public final AdListener getAdListener()
	  {
		  Logger.d("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/AdView;->getAdListener()Lcom/google/android/gms/ads/AdListener;");
		  // With the SDK disabled, the superclass getter still runs but its result is not
		  // returned; callers get null.
		  if (!DexBridge.isSDKEnabled("com.google.ads"))
	        {
	            super.getAdListener();
	            return null;
	        }
		  StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/AdView;->getAdListener()Lcom/google/android/gms/ads/AdListener;");AdListener listener = safedk_AdView_getAdListener_6454877f63bd48c17c9cb2b924030d02();StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/AdView;->getAdListener()Lcom/google/android/gms/ads/AdListener;");return listener;    }

	  @Override
	  public final AdSize getAdSize()
	  {
		  Logger.d("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/AdView;->getAdSize()Lcom/google/android/gms/ads/AdSize;");
		  // Same shape as getAdListener: with the SDK disabled, callers receive null instead of
		  // the superclass size.
		  if (!DexBridge.isSDKEnabled("com.google.ads"))
	        {
	            super.getAdSize();
	            return null;
	        }
		  StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/AdView;->getAdSize()Lcom/google/android/gms/ads/AdSize;");AdSize size = safedk_AdView_getAdSize_0891a3de19c00c7690e2619648a77f44();StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/AdView;->getAdSize()Lcom/google/android/gms/ads/AdSize;");return size;    }

	  @Override
	  public final String getAdUnitId()
	  {
		  Logger.d("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/AdView;->getAdUnitId()Ljava/lang/String;");
		  // With the SDK disabled, the result comes from DexBridge.generateEmptyObject for the
		  // String type descriptor, cast to String, not from the superclass.
		  if (!DexBridge.isSDKEnabled("com.google.ads"))
	        {
	            super.getAdUnitId();
	            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
	        }
		  StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/AdView;->getAdUnitId()Ljava/lang/String;");String adUnitId = safedk_AdView_getAdUnitId_e8a86a19419538a550074dd8b624cb94();StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/AdView;->getAdUnitId()Ljava/lang/String;");return adUnitId;    }

	  @Override
	  @Deprecated
	  public final String getMediationAdapterClassName()
	  {Logger.d("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/AdView;->getMediationAdapterClassName()Ljava/lang/String;");
	  // Follows the getAdUnitId pattern, including the DexBridge-built String when the SDK is
	  // disabled.
	  if (!DexBridge.isSDKEnabled("com.google.ads"))
        {
            super.getMediationAdapterClassName();
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
		  StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/AdView;->getMediationAdapterClassName()Ljava/lang/String;");String className = safedk_AdView_getMediationAdapterClassName_90f5028b6bb5fa7c8e05b9685ca24390();StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/AdView;->getMediationAdapterClassName()Ljava/lang/String;");return className;    }

	  @Override
	  @Nullable
	  public final ResponseInfo getResponseInfo()
	  {
		  Logger.d("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/AdView;->getResponseInfo()Lcom/google/android/gms/ads/ResponseInfo;");
		  // The disabled branch returns null, which the @Nullable annotation allows.
		  if (!DexBridge.isSDKEnabled("com.google.ads"))
	        {
	            super.getResponseInfo();
	            return null;
	        }
		  StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/AdView;->getResponseInfo()Lcom/google/android/gms/ads/ResponseInfo;");ResponseInfo info = safedk_AdView_getResponseInfo_b9c9c5c994370763c46259b729850778();StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/AdView;->getResponseInfo()Lcom/google/android/gms/ads/ResponseInfo;");return info;    }

	  public final VideoController getVideoController()
	  {Logger.d("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/AdView;->getVideoController()Lcom/google/android/gms/ads/VideoController;");
	  if (!DexBridge.isSDKEnabled("com.google.ads"))
      {
          return null;
      }
		  StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/AdView;->getVideoController()Lcom/google/android/gms/ads/VideoController;");VideoController controller = safedk_AdView_getVideoController_afae2046e3e8c24c151da8c7ef5a5395();StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/AdView;->getVideoController()Lcom/google/android/gms/ads/VideoController;");return controller;    }

	  @Override
	  public final boolean isLoading()
	  {
		  Logger.d("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/AdView;->isLoading()Z");
		  // With the SDK disabled, the view reports that it is not loading, whatever the
		  // superclass says.
		  if (!DexBridge.isSDKEnabled("com.google.ads"))
	        {
	            super.isLoading();
	            return false;
	        }
		  StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/AdView;->isLoading()Z");boolean loading = safedk_AdView_isLoading_3572532364c2d199be6086c53dda2b5a();StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/AdView;->isLoading()Z");return loading;    }

	  @Override
	  @RequiresPermission("android.permission.INTERNET")
	  public final void loadAd(AdRequest adRequest)
	  {
		  Logger.d("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/AdView;->loadAd(Lcom/google/android/gms/ads/AdRequest;)V");
		  // The request reaches super.loadAd in both branches, so the enabled check decides only
		  // whether the load is timed.
		  if (!DexBridge.isSDKEnabled("com.google.ads"))
	        {
	            super.loadAd(adRequest);
	            return;
	        }
		  StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/AdView;->loadAd(Lcom/google/android/gms/ads/AdRequest;)V");safedk_AdView_loadAd_24836f84fae859f78c9e17d8327adfbe(adRequest);StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/AdView;->loadAd(Lcom/google/android/gms/ads/AdRequest;)V");    }

	  @Override
	  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	  {
		  // Called on every layout pass; this method is neither logged nor timed.
		  if (!DexBridge.isSDKEnabled("com.google.ads"))
	        {
		  // A disabled SDK makes the view measure as 0 by 0, so it takes no space in its parent.
		  // setMeasuredDimension is called before returning, as View.onMeasure requires.
		  setMeasuredDimension(0, 0);
	            return;
	        }
	    // Enabled: BaseAdView measures normally.
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	  }

	  @Override
	  public final void pause()
	  {
		  Logger.d("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/AdView;->pause()V");
		  // pause and resume reach the superclass in both branches; only the timing differs.
		  if (!DexBridge.isSDKEnabled("com.google.ads"))
	        {
	            super.pause();
	            return;
	        }
		  StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/AdView;->pause()V");safedk_AdView_pause_840c815929f053eacd9a005cc721e63e();StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/AdView;->pause()V");    }

	  @Override
	  public final void resume()
	  {
		  Logger.d("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/AdView;->resume()V");
		  if (!DexBridge.isSDKEnabled("com.google.ads"))
	        {
	            super.resume();
	            return;
	        }
		  StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/AdView;->resume()V");safedk_AdView_resume_3236b835a698b01372d3df27c3fde3cf();StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/AdView;->resume()V");    }

	  /**
	   * Most safedk_ methods forward straight to the BaseAdView implementation. They are the
	   * bodies that the public overrides call between startMeasure and stopMeasure.
	   */
	  public void safedk_AdView_destroy_65f9b60d0300d516a211b73f981ce123()
	  {
	    super.destroy();
	  }

	  public AdListener safedk_AdView_getAdListener_6454877f63bd48c17c9cb2b924030d02()
	  {
	    return super.getAdListener();
	  }

	  public AdSize safedk_AdView_getAdSize_0891a3de19c00c7690e2619648a77f44()
	  {
	    return super.getAdSize();
	  }

	  public String safedk_AdView_getAdUnitId_e8a86a19419538a550074dd8b624cb94()
	  {
	    return super.getAdUnitId();
	  }

	  @Deprecated
	  public String safedk_AdView_getMediationAdapterClassName_90f5028b6bb5fa7c8e05b9685ca24390()
	  {
	    return super.getMediationAdapterClassName();
	  }

	  @Nullable
	  public ResponseInfo safedk_AdView_getResponseInfo_b9c9c5c994370763c46259b729850778()
	  {
	    return super.getResponseInfo();
	  }

	  /**
	   * Reads the inherited zzadc rather than a superclass getter.
	   */
	  public VideoController safedk_AdView_getVideoController_afae2046e3e8c24c151da8c7ef5a5395()
	  {
	    // A null zzadc yields null, so callers must handle a missing controller.
	    if (zzadc != null)
	    {
	      return zzadc.getVideoController();
	    }
	    return null;
	  }

	  public boolean safedk_AdView_isLoading_3572532364c2d199be6086c53dda2b5a()
	  {
	    return super.isLoading();
	  }

	  @RequiresPermission("android.permission.INTERNET")
	  public void safedk_AdView_loadAd_24836f84fae859f78c9e17d8327adfbe(AdRequest adRequest)
	  {
	    super.loadAd(adRequest);
	  }

	  public void safedk_AdView_pause_840c815929f053eacd9a005cc721e63e()
	  {
	    super.pause();
	  }

	  public void safedk_AdView_resume_3236b835a698b01372d3df27c3fde3cf()
	  {
	    super.resume();
	  }

	  /**
	   * The four setter forwarders are called only from the enabled branch of the matching public
	   * setters below.
	   */
	  public void safedk_AdView_setAdListener_a438c40ab60420c2b347b47adf8edb3c(AdListener adListener)
	  {
	    super.setAdListener(adListener);
	  }

	  public void safedk_AdView_setAdSize_ac6b2c34801dc4f4b0a202ee50cdf98c(AdSize adSize)
	  {
	    super.setAdSize(adSize);
	  }

	  public void safedk_AdView_setAdUnitId_2726da161410df04918f7897ba47dfb9(String adUnitId)
	  {
	    super.setAdUnitId(adUnitId);
	  }

	  public void safedk_AdView_setOnPaidEventListener_640757ac149b3ed119da53ead0662247(OnPaidEventListener onPaidEventListener)
	  {
	    super.setOnPaidEventListener(onPaidEventListener);
	  }

	  /**
	   * Every setter passes its value to the superclass in both branches; a disabled SDK changes
	   * only whether the call is timed.
	   */
	  @Override
	  public final void setAdListener(AdListener adListener)
	  {
		  Logger.d("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/AdView;->setAdListener(Lcom/google/android/gms/ads/AdListener;)V");
		  if (!DexBridge.isSDKEnabled("com.google.ads"))
	        {
	            super.setAdListener(adListener);
	            return;
	        }
		  StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/AdView;->setAdListener(Lcom/google/android/gms/ads/AdListener;)V");safedk_AdView_setAdListener_a438c40ab60420c2b347b47adf8edb3c(adListener);StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/AdView;->setAdListener(Lcom/google/android/gms/ads/AdListener;)V");    }

	  @Override
	  public final void setAdSize(AdSize adSize)
	  {
		  Logger.d("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/AdView;->setAdSize(Lcom/google/android/gms/ads/AdSize;)V");
		  if (!DexBridge.isSDKEnabled("com.google.ads"))
	        {
	            super.setAdSize(adSize);
	            return;
	        }
		  // Timed like the other setters, under the setAdSize signature string.
		  StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/AdView;->setAdSize(Lcom/google/android/gms/ads/AdSize;)V");safedk_AdView_setAdSize_ac6b2c34801dc4f4b0a202ee50cdf98c(adSize);StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/AdView;->setAdSize(Lcom/google/android/gms/ads/AdSize;)V");    }

	  @Override
	  public final void setAdUnitId(String adUnitId)
	  {
		  Logger.d("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/AdView;->setAdUnitId(Ljava/lang/String;)V");
		  if (!DexBridge.isSDKEnabled("com.google.ads"))
	        {
	            super.setAdUnitId(adUnitId);
	            return;
	        }
		  // The ad unit id string is passed through unchanged in both branches. This class
		  // performs no validation of it.
		  StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/AdView;->setAdUnitId(Ljava/lang/String;)V");safedk_AdView_setAdUnitId_2726da161410df04918f7897ba47dfb9(adUnitId);StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/AdView;->setAdUnitId(Ljava/lang/String;)V");    }

	  /**
	   * The nullable listener is forwarded as given in both branches; this class adds no null
	   * check.
	   */
	  @Override
	  public final void setOnPaidEventListener(@Nullable OnPaidEventListener onPaidEventListener)
	  {
		  Logger.d("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/AdView;->setOnPaidEventListener(Lcom/google/android/gms/ads/OnPaidEventListener;)V");
		  if (!DexBridge.isSDKEnabled("com.google.ads"))
	        {
	            super.setOnPaidEventListener(onPaidEventListener);
	            return;
	        }
		  StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/AdView;->setOnPaidEventListener(Lcom/google/android/gms/ads/OnPaidEventListener;)V");safedk_AdView_setOnPaidEventListener_640757ac149b3ed119da53ead0662247(onPaidEventListener);StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/AdView;->setOnPaidEventListener(Lcom/google/android/gms/ads/OnPaidEventListener;)V");    }
}
