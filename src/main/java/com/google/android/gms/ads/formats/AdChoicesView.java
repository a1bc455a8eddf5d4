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
      Logger.d("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/formats/AdChoicesView;-><init>(Landroid/content/Context;)V");
      StartTimeStats instance = StartTimeStats.getInstance();
      this(context, instance);
      instance.stopMeasure("Lcom/google/android/gms/ads/formats/AdChoicesView;-><init>(Landroid/content/Context;)V");
   }

   public AdChoicesView(Context context, AttributeSet attrs) {
      Logger.d("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/formats/AdChoicesView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
      StartTimeStats instance = StartTimeStats.getInstance();
      this(context, attrs, instance);
      instance.stopMeasure("Lcom/google/android/gms/ads/formats/AdChoicesView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
   }

   public AdChoicesView(Context context, AttributeSet attrs, int defStyleAttr) {
      Logger.d("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/formats/AdChoicesView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
      StartTimeStats instance = StartTimeStats.getInstance();
      this(context, attrs, defStyleAttr, instance);
      instance.stopMeasure("Lcom/google/android/gms/ads/formats/AdChoicesView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
   }

   @TargetApi(21)
   public AdChoicesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      Logger.d("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/formats/AdChoicesView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V");
      StartTimeStats instance = StartTimeStats.getInstance();
      this(context, attrs, defStyleAttr, defStyleRes, instance);
      instance.stopMeasure("Lcom/google/android/gms/ads/formats/AdChoicesView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V");
   }

   // Starts the SafeDK measurement (if the SDK is enabled) before the view is constructed.
   private AdChoicesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, StartTimeStats stats) {
      Logger.d("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/formats/AdChoicesView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V");
      DexBridge.startMeasureIfSDKEnabled("com.google.ads|Lcom/google/android/gms/ads/formats/AdChoicesView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V");
      super(context, attrs, defStyleAttr, defStyleRes);
   }

   private AdChoicesView(Context context, AttributeSet attrs, int defStyleAttr, StartTimeStats stats) {
      Logger.d("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/formats/AdChoicesView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
      DexBridge.startMeasureIfSDKEnabled("com.google.ads|Lcom/google/android/gms/ads/formats/AdChoicesView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
      super(context, attrs, defStyleAttr);
   }

   private AdChoicesView(Context context, AttributeSet attrs, StartTimeStats stats) {
      Logger.d("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/formats/AdChoicesView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
      DexBridge.startMeasureIfSDKEnabled("com.google.ads|Lcom/google/android/gms/ads/formats/AdChoicesView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
      super(context, attrs);
   }

   private AdChoicesView(Context context, StartTimeStats stats) {
      Logger.d("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/formats/AdChoicesView;-><init>(Landroid/content/Context;)V");
      DexBridge.startMeasureIfSDKEnabled("com.google.ads|Lcom/google/android/gms/ads/formats/AdChoicesView;-><init>(Landroid/content/Context;)V");
      super(context);
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      if(!DexBridge.isSDKEnabled("com.google.ads")) {
         this.setMeasuredDimension(0, 0);
      } else {
         super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      }
   }
}
