/*
 * A FrameLayout whose four public constructors are each logged and timed, and which measures to
 * zero size whenever DexBridge reports the com.bytedance.sdk SDK disabled. Each public constructor
 * calls the static startMeasure helper inside its this(...) argument list, so logging and the
 * DexBridge start happen first; the helper returns the StartTimeStats singleton. The matching
 * private constructor then runs the FrameLayout super constructor and stops the measure with the
 * same signature, so each measure spans the superclass constructor. onMeasure gates layout on the
 * same enablement check.
 */
package com.bytedance.sdk.openadsdk.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class MediaView extends FrameLayout {


    public MediaView(@NonNull Context context)
    {
        // startMeasure is an argument to this(...), so it logs and starts the measure before
        // FrameLayout's constructor runs.
        this(context, startMeasure("Lcom/bytedance/sdk/openadsdk/adapter/MediaView;-><init>(Landroid/content/Context;)V"));
    }

    /**
     * The trailing StartTimeStats parameter only carries the instance from startMeasure, and it
     * keeps each private overload's signature distinct from the public one it serves.
     */
    private MediaView(@NonNull Context context, StartTimeStats startTimeStats) {
        super(context);
        startTimeStats.stopMeasure("Lcom/bytedance/sdk/openadsdk/adapter/MediaView;-><init>(Landroid/content/Context;)V");
    }

    /**
     * attrs may be null and is passed to FrameLayout unchanged.
     */
    public MediaView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, startMeasure("Lcom/bytedance/sdk/openadsdk/adapter/MediaView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V"));
    }

    private MediaView(@NonNull Context context, @Nullable AttributeSet attrs, StartTimeStats startTimeStats) {
        super(context, attrs);
        startTimeStats.stopMeasure("Lcom/bytedance/sdk/openadsdk/adapter/MediaView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
    }

    /**
     * A defStyleAttr of 0 means no default style attribute is looked up from the theme.
     */
    public MediaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        this(context, attrs, defStyleAttr, startMeasure("Lcom/bytedance/sdk/openadsdk/adapter/MediaView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V"));
    }

    private MediaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, StartTimeStats startTimeStats) {
        super(context, attrs, defStyleAttr);
        startTimeStats.stopMeasure("Lcom/bytedance/sdk/openadsdk/adapter/MediaView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
    }

    /**
     * The four-argument FrameLayout constructor this chain reaches exists only from Android API 21
     * onward.
     */
    public MediaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        this(context, attrs, defStyleAttr, defStyleRes, startMeasure("Lcom/bytedance/sdk/openadsdk/adapter/MediaView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V"));
    }

    private MediaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes, StartTimeStats startTimeStats) {
        super(context, attrs, defStyleAttr, defStyleRes);
        startTimeStats.stopMeasure("Lcom/bytedance/sdk/openadsdk/adapter/MediaView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V");
    }

    /**
     * Logs the constructor call and starts its measure. The DexBridge key is the package prefix,
     * a pipe, then the same signature string later passed to stopMeasure.
     */
    private static StartTimeStats startMeasure(String signature) {
        // Every log line gets the "Bytedance|SafeDK: Execution> " prefix followed by the
        // signature.
        Logger.d("Bytedance|SafeDK: Execution> " + signature);
        DexBridge.startMeasureIfSDKEnabled("com.bytedance.sdk|" + signature);
        // The singleton is returned whether or not DexBridge started a measure, so every private
        // constructor calls stopMeasure either way.
        return StartTimeStats.getInstance();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When disabled, the layout measures 0x0 regardless of the incoming specs, and its
        // children are not measured by this call.
        if (!DexBridge.isSDKEnabled("com.bytedance.sdk"))
            this.setMeasuredDimension(0, 0);
        else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
