/*
 * Wraps the deprecated player view so that its static switch helper and its constructors log a
 * SafeDK execution trace and time themselves through StartTimeStats. Each public constructor
 * delegates to a private overload that takes an extra StartTimeStats argument. Evaluating that
 * argument logs the call before any superclass code runs. The private overload's super argument
 * then logs again and starts the measurement, and the public body stops it once construction has
 * finished. When the exoplayer SDK is disabled, switchTargetView does nothing and onMeasure
 * reports a zero size.
 */
package com.google.android.exoplayer2.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

@Deprecated
@TargetApi(16)
public final class SimpleExoPlayerView extends PlayerView {
    
    /**
     * Performs the actual switch by delegating to PlayerView.switchTargetView; switchTargetView
     * below calls it between startMeasure and stopMeasure, so that only this call is timed.
     */
    @Deprecated
    public static void safedk_SimpleExoPlayerView_switchTargetView_e74f8ff8503c63c78fe740adea440701(SimpleExoPlayer player, SimpleExoPlayerView oldPlayerView, SimpleExoPlayerView newPlayerView) {
        PlayerView.switchTargetView(player, oldPlayerView, newPlayerView);
    }
    
    @Deprecated
    public static void switchTargetView(@NonNull SimpleExoPlayer player, @Nullable SimpleExoPlayerView oldPlayerView, @Nullable SimpleExoPlayerView newPlayerView) {
        Logger.d("ExoPlayer|SafeDK: Execution> Lcom/google/android/exoplayer2/ui/SimpleExoPlayerView;->switchTargetView(Lcom/google/android/exoplayer2/SimpleExoPlayer;Lcom/google/android/exoplayer2/ui/SimpleExoPlayerView;Lcom/google/android/exoplayer2/ui/SimpleExoPlayerView;)V");
        if (!DexBridge.isSDKEnabled("com.google.android.exoplayer")) {
            return;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.google.android.exoplayer", "Lcom/google/android/exoplayer2/ui/SimpleExoPlayerView;->switchTargetView(Lcom/google/android/exoplayer2/SimpleExoPlayer;Lcom/google/android/exoplayer2/ui/SimpleExoPlayerView;Lcom/google/android/exoplayer2/ui/SimpleExoPlayerView;)V");
        safedk_SimpleExoPlayerView_switchTargetView_e74f8ff8503c63c78fe740adea440701(player, oldPlayerView, newPlayerView);
        startTimeStats.stopMeasure("Lcom/google/android/exoplayer2/ui/SimpleExoPlayerView;->switchTargetView(Lcom/google/android/exoplayer2/SimpleExoPlayer;Lcom/google/android/exoplayer2/ui/SimpleExoPlayerView;Lcom/google/android/exoplayer2/ui/SimpleExoPlayerView;)V");
    }
    
    // Logs the call and returns the stats instance; usable before this(...) completes.
    private static StartTimeStats logAndGetStats(String message) {
        Logger.d(message);
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        return startTimeStats;
    }
    
    // Logs the call and starts measuring if the SDK is enabled; passes the context through to super(...).
    private static Context logAndStartMeasure(Context context, String message, String signature) {
        Logger.d(message);
        DexBridge.startMeasureIfSDKEnabled(signature);
        return context;
    }
    
    public SimpleExoPlayerView(Context context) {
        // The call to logAndGetStats runs while the this(...) arguments are being evaluated, which
        // is the only way to run code before the superclass constructor. The stopMeasure below
        // runs only after the whole chain, including PlayerView's constructor, has returned.
        this(context, logAndGetStats("ExoPlayer|SafeDK: Execution> Lcom/google/android/exoplayer2/ui/SimpleExoPlayerView;-><init>(Landroid/content/Context;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/google/android/exoplayer2/ui/SimpleExoPlayerView;-><init>(Landroid/content/Context;)V");
    }
    
    /**
     * The StartTimeStats parameter is never read. It only gives this overload a signature distinct
     * from the public one.
     */
    private SimpleExoPlayerView(Context context, StartTimeStats startTimeStats) {
        // Java allows no statement before super(...), so the measurement is started inside the
        // argument expression, which still hands the same context to PlayerView.
        super(logAndStartMeasure(context,
                "ExoPlayer|SafeDK: Execution> Lcom/google/android/exoplayer2/ui/SimpleExoPlayerView;-><init>(Landroid/content/Context;)V",
                "com.google.android.exoplayer|Lcom/google/android/exoplayer2/ui/SimpleExoPlayerView;-><init>(Landroid/content/Context;)V"));
    }
    
    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, logAndGetStats("ExoPlayer|SafeDK: Execution> Lcom/google/android/exoplayer2/ui/SimpleExoPlayerView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/google/android/exoplayer2/ui/SimpleExoPlayerView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
    }
    
    /**
     * Same pattern as the single-argument pair; attrs is passed through to PlayerView unchanged.
     */
    private SimpleExoPlayerView(Context context, AttributeSet attrs, StartTimeStats startTimeStats) {
        super(logAndStartMeasure(context,
                "ExoPlayer|SafeDK: Execution> Lcom/google/android/exoplayer2/ui/SimpleExoPlayerView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V",
                "com.google.android.exoplayer|Lcom/google/android/exoplayer2/ui/SimpleExoPlayerView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V"), attrs);
    }
    
    public SimpleExoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, logAndGetStats("ExoPlayer|SafeDK: Execution> Lcom/google/android/exoplayer2/ui/SimpleExoPlayerView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/google/android/exoplayer2/ui/SimpleExoPlayerView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
    }
    
    /**
     * Same pattern again, with defStyleAttr also passed straight to PlayerView.
     */
    private SimpleExoPlayerView(Context context, AttributeSet attrs, int defStyleAttr, StartTimeStats startTimeStats) {
        super(logAndStartMeasure(context,
                "ExoPlayer|SafeDK: Execution> Lcom/google/android/exoplayer2/ui/SimpleExoPlayerView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V",
                "com.google.android.exoplayer|Lcom/google/android/exoplayer2/ui/SimpleExoPlayerView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V"), attrs, defStyleAttr);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!DexBridge.isSDKEnabled("com.google.android.exoplayer")) {
            // Android requires onMeasure to set a measured size before it returns, or it throws
            // IllegalStateException, so the early return must come after this call.
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
