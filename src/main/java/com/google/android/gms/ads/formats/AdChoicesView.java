/*
 * A RelativeLayout subclass whose construction is wrapped in logging and timing. Each public
 * constructor passes the result of beginExecution, which logs, to a private overload that takes an
 * extra StartTimeStats parameter. That overload hands its context through startMeasure inside the
 * super() call, so logging and the measurement start both happen before RelativeLayout's
 * constructor runs. The public constructor then calls stopMeasure once construction has finished.
 * onMeasure shrinks the view to zero size whenever the SDK check for "com.google.ads" reports it
 * disabled.
 */
package com.google.android.gms.ads.formats;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class AdChoicesView extends RelativeLayout {
   public AdChoicesView(Context context) {
      // Java allows no statements before this(), so the logging call runs as an argument
      // expression. The StartTimeStats value it returns only selects the private overload, which
      // ignores it.
      this(context, beginExecution("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/formats/AdChoicesView;-><init>(Landroid/content/Context;)V"));
      // This runs only after the whole delegated chain, including the superclass constructor, has
      // returned, so the span covers all of view construction.
      StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/formats/AdChoicesView;-><init>(Landroid/content/Context;)V");
   }

   public AdChoicesView(Context context, AttributeSet attrs) {
      this(context, attrs, beginExecution("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/formats/AdChoicesView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V"));
      StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/formats/AdChoicesView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
   }

   public AdChoicesView(Context context, AttributeSet attrs, int defStyleAttr) {
      this(context, attrs, defStyleAttr, beginExecution("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/formats/AdChoicesView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V"));
      StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/formats/AdChoicesView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
   }

   /**
    * The four-argument RelativeLayout constructor requires API 21, and this annotation only
    * silences lint, so callers on older devices must not use this constructor.
    */
   @TargetApi(21)
   public AdChoicesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      this(context, attrs, defStyleAttr, defStyleRes, beginExecution("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/formats/AdChoicesView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V"));
      StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/formats/AdChoicesView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V");
   }

   // Starts the SafeDK measurement (if the SDK is enabled) before the view is constructed.
   private AdChoicesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, StartTimeStats stats) {
      // startMeasure returns context unchanged, so the superclass receives the caller's context.
      // Its side effects happen first only because Java evaluates arguments before invoking super.
      super(startMeasure(context, "GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/formats/AdChoicesView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V", "com.google.ads|Lcom/google/android/gms/ads/formats/AdChoicesView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V"), attrs, defStyleAttr, defStyleRes);
   }

   /**
    * This overload follows the same pattern as the four-argument one, with a signature string that
    * matches its own parameter list.
    */
   private AdChoicesView(Context context, AttributeSet attrs, int defStyleAttr, StartTimeStats stats) {
      super(startMeasure(context, "GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/formats/AdChoicesView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V", "com.google.ads|Lcom/google/android/gms/ads/formats/AdChoicesView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V"), attrs, defStyleAttr);
   }

   private AdChoicesView(Context context, AttributeSet attrs, StartTimeStats stats) {
      super(startMeasure(context, "GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/formats/AdChoicesView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V", "com.google.ads|Lcom/google/android/gms/ads/formats/AdChoicesView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V"), attrs);
   }

   /**
    * Used by the single-argument public constructor. RelativeLayout then applies default
    * attributes and styles.
    */
   private AdChoicesView(Context context, StartTimeStats stats) {
      super(startMeasure(context, "GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/formats/AdChoicesView;-><init>(Landroid/content/Context;)V", "com.google.ads|Lcom/google/android/gms/ads/formats/AdChoicesView;-><init>(Landroid/content/Context;)V"));
   }

   // Logs the call and returns the measuring stats before the delegated constructor runs.
   private static StartTimeStats beginExecution(String logMessage) {
      Logger.d(logMessage);
      return StartTimeStats.getInstance();
   }

   // Logs and starts measuring before the superclass constructor runs.
   private static Context startMeasure(Context context, String logMessage, String measureKey) {
      Logger.d(logMessage);
      // Measurement is keyed by the "com.google.ads|" prefixed signature string, while stopMeasure
      // is called with the bare signature.
      DexBridge.startMeasureIfSDKEnabled(measureKey);
      return context;
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // When this check fails, super.onMeasure is skipped entirely, so no child is measured and
      // the view takes up no layout space while staying attached.
      if(!DexBridge.isSDKEnabled("com.google.ads")) {
         this.setMeasuredDimension(0, 0);
      } else {
         super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      }
   }
}
