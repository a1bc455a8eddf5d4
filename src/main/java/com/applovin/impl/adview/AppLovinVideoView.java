/*
 * A VideoView whose construction and setVideoSize calls are logged and timed through
 * StartTimeStats, and which measures to zero size whenever DexBridge reports the com.applovin SDK
 * disabled. The public constructor fetches the StartTimeStats singleton and hands it to the
 * private constructor, which builds the VideoView, logs, asks DexBridge to start a measure, then
 * stops it on that instance. setVideoSize checks enablement first, then wraps the actual resize in
 * a start and stop measure keyed by one signature string.
 */
package com.applovin.impl.adview;

import android.content.Context;
import android.widget.VideoView;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class AppLovinVideoView extends VideoView {

    // <editor-fold desc="Constructor">
    public AppLovinVideoView(Context context, com.applovin.impl.sdk.l sdk) {
        this(context, sdk, StartTimeStats.getInstance());
    }

    private AppLovinVideoView(Context context, com.applovin.impl.sdk.l sdk, StartTimeStats startTimeStats) {
        super(context, null, 0);
        Logger.d("AppLovin|SafeDK: Execution> Lcom/applovin/impl/adview/AppLovinVideoView;-><init>(Landroid/content/Context;Lcom/applovin/impl/sdk/l;)V");
        DexBridge.startMeasureIfSDKEnabled("com.applovin|Lcom/applovin/impl/adview/AppLovinVideoView;-><init>(Landroid/content/Context;Lcom/applovin/impl/sdk/l;)V");
        // The stop key is the bare signature, while the start key carries the "com.applovin|"
        // prefix.
        startTimeStats.stopMeasure("Lcom/applovin/impl/adview/AppLovinVideoView;-><init>(Landroid/content/Context;Lcom/applovin/impl/sdk/l;)V");
    }
    // </editor-fold>

    // <editor-fold desc="View Overrides">
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When disabled, the view reports 0x0 whatever specs the parent passes, so it takes no
        // layout space.
        if (!DexBridge.isSDKEnabled("com.applovin"))
            this.setMeasuredDimension(0, 0);
        else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void safedk_AppLovinVideoView_setVideoSize_4126a1d787cf6405bc53ff9c90c866e6(int width, int height) {
        // A call such as (1280, 720) pins the surface buffer to that size instead of letting it
        // follow the view's laid-out size.
        getHolder().setFixedSize(width, height);

        // Force a relayout and redraw at the new size.
        requestLayout();
        invalidate();
    }

    public void setVideoSize(int width, int height) {
        Logger.d("AppLovin|SafeDK: Execution> Lcom/applovin/impl/adview/AppLovinVideoView;->setVideoSize(II)V");

        // When disabled, the call returns before any timing or resizing, so the previous video
        // size stays in effect.
        if (!DexBridge.isSDKEnabled("com.applovin"))
            return;

        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.applovin", "Lcom/applovin/impl/adview/AppLovinVideoView;->setVideoSize(II)V");

        // Only the resize runs between start and stop, so the measure covers just that work.
        safedk_AppLovinVideoView_setVideoSize_4126a1d787cf6405bc53ff9c90c866e6(width, height);
        startTimeStats.stopMeasure("Lcom/applovin/impl/adview/AppLovinVideoView;->setVideoSize(II)V");
    }
    // </editor-fold>
}
