/*
 * Wraps an image view so that its construction, measuring and drawing are logged, timed and gated
 * on whether the "com.mintegral.msdk" SDK is enabled. Each public constructor logs its signature
 * while evaluating its own argument. It then delegates to a private twin whose super argument logs
 * again and starts a measure. After the whole chain returns, the public constructor stops that
 * measure. When the SDK is disabled, measuring yields a 0x0 size and drawing goes straight to the
 * superclass. When it is enabled, drawing is timed and wrapped.
 */
package com.mintegral.msdk.videocommon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.mintegral.msdk.widget.MTGImageView;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class MyImageView extends MTGImageView {
    /**
     * These signature strings are the log text and the measure keys shared by the constructor
     * pairs.
     */
    private static final String INIT_CONTEXT = "Lcom/mintegral/msdk/videocommon/view/MyImageView;-><init>(Landroid/content/Context;)V";
    private static final String INIT_CONTEXT_ATTRS = "Lcom/mintegral/msdk/videocommon/view/MyImageView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V";
    private static final String INIT_CONTEXT_ATTRS_STYLE = "Lcom/mintegral/msdk/videocommon/view/MyImageView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V";

    public MyImageView(Context context) {
        // Order matters: logExecution runs first, beginInit runs just before super, and
        // stopMeasure runs only after every constructor has returned.
        this(logExecution(context, INIT_CONTEXT), StartTimeStats.getInstance());
        StartTimeStats.getInstance().stopMeasure(INIT_CONTEXT);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        this(logExecution(context, INIT_CONTEXT_ATTRS), attrs, StartTimeStats.getInstance());
        StartTimeStats.getInstance().stopMeasure(INIT_CONTEXT_ATTRS);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyle) {
        this(logExecution(context, INIT_CONTEXT_ATTRS_STYLE), attrs, defStyle, StartTimeStats.getInstance());
        StartTimeStats.getInstance().stopMeasure(INIT_CONTEXT_ATTRS_STYLE);
    }

    /**
     * The extra StartTimeStats parameter only gives this constructor a signature distinct from the
     * public one, so this(...) can reach it.
     */
    private MyImageView(Context context, AttributeSet attrs, int defStyle, StartTimeStats stats) {
        super(beginInit(context, INIT_CONTEXT_ATTRS_STYLE), attrs, defStyle);
    }

    private MyImageView(Context context, AttributeSet attrs, StartTimeStats stats) {
        super(beginInit(context, INIT_CONTEXT_ATTRS), attrs);
    }

    private MyImageView(Context context, StartTimeStats stats) {
        super(beginInit(context, INIT_CONTEXT));
    }

    // Instrumentation has to run before the superclass constructor, so it is evaluated as an argument.
    private static Context logExecution(Context context, String signature) {
        Logger.d("Mintegral|SafeDK: Execution> " + signature);
        return context;
    }

    /**
     * Returns the context unchanged so the call can sit inside super(...), starting the measure
     * keyed "com.mintegral.msdk|" plus the signature.
     */
    private static Context beginInit(Context context, String signature) {
        Logger.d("Mintegral|SafeDK: Execution> " + signature);
        DexBridge.startMeasureIfSDKEnabled("com.mintegral.msdk|" + signature);
        return context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            // With the SDK disabled, the view takes no layout space.
            setMeasuredDimension(0, 0);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/videocommon/view/MyImageView;->onDraw(Landroid/graphics/Canvas;)V");
        if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            super.onDraw(canvas);
        } else {
            StartTimeStats stats = StartTimeStats.getInstance();
            // Because the wrapper catches any Exception, stopMeasure is still reached when drawing
            // throws one.
            stats.startMeasure("com.mintegral.msdk",
                    "Lcom/mintegral/msdk/videocommon/view/MyImageView;->onDraw(Landroid/graphics/Canvas;)V");
            safedk_MyImageView_onDraw_ade432a856a765d6057372fbfca87162(canvas);
            stats.stopMeasure("Lcom/mintegral/msdk/videocommon/view/MyImageView;->onDraw(Landroid/graphics/Canvas;)V");
        }
    }

    protected void safedk_MyImageView_onDraw_ade432a856a765d6057372fbfca87162(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            // drawing errors are ignored
        }
    }
}
