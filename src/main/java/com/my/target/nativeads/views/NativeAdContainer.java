/*
 * Subclasses FrameLayout so each of its four public constructors logs a message, builds the view
 * through a private twin constructor that logs again and starts a start-time measurement before
 * the FrameLayout constructor runs, and then stops that measurement once construction has
 * returned. Measuring is gated on whether the SDK named "com.my.target" is enabled: if it is not,
 * the container reports a 0x0 size.
 */
package com.my.target.nativeads.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.RequiresApi;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class NativeAdContainer extends FrameLayout {
    public NativeAdContainer(Context context) {
        // The helper runs as an argument to this(...), the only way to execute code before the
        // delegated constructor, since a this() call must be the first statement.
        this(context, logAndGetStats("myTarget|SafeDK: Execution> Lcom/my/target/nativeads/views/NativeAdContainer;-><init>(Landroid/content/Context;)V"));
        // Runs only after the private constructor, and with it the whole FrameLayout construction,
        // has returned, so the measured span covers superclass setup.
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/nativeads/views/NativeAdContainer;-><init>(Landroid/content/Context;)V");
    }

    public NativeAdContainer(Context context, AttributeSet attrs) {
        this(context, attrs, logAndGetStats("myTarget|SafeDK: Execution> Lcom/my/target/nativeads/views/NativeAdContainer;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/nativeads/views/NativeAdContainer;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
    }

    public NativeAdContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, logAndGetStats("myTarget|SafeDK: Execution> Lcom/my/target/nativeads/views/NativeAdContainer;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/nativeads/views/NativeAdContainer;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
    }

    /**
     * The four-argument FrameLayout constructor it reaches exists only from API 21, so callers on
     * lower levels are flagged.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public NativeAdContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr, defStyleRes, logAndGetStats("myTarget|SafeDK: Execution> Lcom/my/target/nativeads/views/NativeAdContainer;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/nativeads/views/NativeAdContainer;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V");
    }

    /**
     * Calling logAndStartMeasure inside the super(...) argument lets logging and measurement start
     * before FrameLayout initialises; the context is returned unchanged, so the superclass
     * receives the same arguments the caller passed.
     */
    private NativeAdContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, StartTimeStats startTimeStats) {
        super(logAndStartMeasure(context,
                "myTarget|SafeDK: Execution> Lcom/my/target/nativeads/views/NativeAdContainer;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V",
                "com.my.target|Lcom/my/target/nativeads/views/NativeAdContainer;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V"),
                attrs, defStyleAttr, defStyleRes);
    }

    private NativeAdContainer(Context context, AttributeSet attrs, int defStyleAttr, StartTimeStats startTimeStats) {
        super(logAndStartMeasure(context,
                "myTarget|SafeDK: Execution> Lcom/my/target/nativeads/views/NativeAdContainer;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V",
                "com.my.target|Lcom/my/target/nativeads/views/NativeAdContainer;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V"),
                attrs, defStyleAttr);
    }

    private NativeAdContainer(Context context, AttributeSet attrs, StartTimeStats startTimeStats) {
        super(logAndStartMeasure(context,
                "myTarget|SafeDK: Execution> Lcom/my/target/nativeads/views/NativeAdContainer;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V",
                "com.my.target|Lcom/my/target/nativeads/views/NativeAdContainer;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V"),
                attrs);
    }

    private NativeAdContainer(Context context, StartTimeStats startTimeStats) {
        super(logAndStartMeasure(context,
                "myTarget|SafeDK: Execution> Lcom/my/target/nativeads/views/NativeAdContainer;-><init>(Landroid/content/Context;)V",
                "com.my.target|Lcom/my/target/nativeads/views/NativeAdContainer;-><init>(Landroid/content/Context;)V"));
    }

    // Logs before delegating to another constructor and returns the shared stats instance.
    private static StartTimeStats logAndGetStats(String logMessage) {
        Logger.d(logMessage);
        return StartTimeStats.getInstance();
    }

    // Logs and starts measuring before the superclass constructor runs; the context passes through unchanged.
    private static Context logAndStartMeasure(Context context, String logMessage, String measureKey) {
        Logger.d(logMessage);
        // Whether this starts a measurement is decided by DexBridge; the same key is not reused by
        // the public constructor's stopMeasure call, which passes the signature without the
        // "com.my.target|" prefix.
        DexBridge.startMeasureIfSDKEnabled(measureKey);
        return context;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // When enabled, FrameLayout measures its children and sizes itself from them as usual.
        if (DexBridge.isSDKEnabled("com.my.target")) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // onMeasure must record a size, or Android throws when measurement ends. Reporting 0x0
            // without calling super skips measuring the children, so a disabled container takes no
            // space in its parent's layout.
            setMeasuredDimension(0, 0);
        }
    }
}
