/*
 * A WebView that, when the SDK is enabled, turns JavaScript on, turns content and file access off,
 * and loads HTML strings through a network bridge. Each public constructor passes the result of
 * beginConstruction to a private constructor, which calls init only if that result is true.
 * Afterwards the public constructor stops the time measure. Most operations are split in two: a
 * gate method logs, returns early when the SDK is disabled, and wraps an inner method in start and
 * stop measures. Settings are applied in a fixed order: init, then initWebViewSettings, then
 * disableContentAccess.
 */
package com.smaato.sdk.core.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.SmaatoSOMASDKNetworkBridge;
import com.safedk.android.utils.Logger;

public class BaseWebView extends WebView {
    public BaseWebView(Context context) {
        // beginConstruction is evaluated as an argument to this(...) so that its logging and
        // measure start run before the WebView super constructor, which no statement may precede.
        this(context, beginConstruction("Lcom/smaato/sdk/core/webview/BaseWebView;-><init>(Landroid/content/Context;)V"));
        // Ends the measure once the whole chain, including any init call, has returned.
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/sdk/core/webview/BaseWebView;-><init>(Landroid/content/Context;)V");
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        this(context, attrs, beginConstruction("Lcom/smaato/sdk/core/webview/BaseWebView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/sdk/core/webview/BaseWebView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, beginConstruction("Lcom/smaato/sdk/core/webview/BaseWebView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/sdk/core/webview/BaseWebView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
    }

    /**
     * The four-argument WebView super constructor exists only from API 21, so this overload is for
     * callers on that level or later.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr, defStyleRes, beginConstruction("Lcom/smaato/sdk/core/webview/BaseWebView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/sdk/core/webview/BaseWebView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V");
    }

    private BaseWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, boolean sdkEnabled) {
        // The caller's context is passed on, so popups such as dropdowns and script dialogs get
        // its Activity window.
        super(context, attrs, defStyleAttr, defStyleRes);
        // When sdkEnabled is false, init is never called and the view keeps the default WebView
        // settings.
        if (sdkEnabled) {
            init();
        }
    }

    private BaseWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean sdkEnabled) {
        super(context, attrs, defStyleAttr);
        if (sdkEnabled) {
            init();
        }
    }

    private BaseWebView(Context context, AttributeSet attrs, boolean sdkEnabled) {
        super(context, attrs);
        if (sdkEnabled) {
            init();
        }
    }

    private BaseWebView(Context context, boolean sdkEnabled) {
        super(context);
        if (sdkEnabled) {
            init();
        }
    }

    /**
     * Logs the constructor call and starts its time measurement before the super constructor runs.
     *
     * @return whether the SDK is enabled and the WebView should be initialised
     */
    private static boolean beginConstruction(String signature) {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> " + signature);
        StartTimeStats.getInstance();
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> " + signature);
        // The boolean returned here becomes the sdkEnabled argument that the private constructors
        // check. The key is the SDK id and the signature joined by a pipe.
        return DexBridge.startMeasureIfSDKEnabled("com.smaato|" + signature);
    }

    /**
     * Gate for the inner method that clears content and file access. It is reached only through
     * initWebViewSettings.
     */
    private void disableContentAccess() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/webview/BaseWebView;->disableContentAccess()V");
        // When the SDK is disabled, both the measure and the settings change are skipped.
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.smaato", "Lcom/smaato/sdk/core/webview/BaseWebView;->disableContentAccess()V");
        safedk_BaseWebView_disableContentAccess_2782f0c79e9dfcebf01938a2aa3a2b69();
        instance.stopMeasure("Lcom/smaato/sdk/core/webview/BaseWebView;->disableContentAccess()V");
    }

    /**
     * Entry point for configuring settings, called by the private constructors. A second enabled
     * check here lets it return early on its own.
     */
    private void init() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/webview/BaseWebView;->init()V");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.smaato", "Lcom/smaato/sdk/core/webview/BaseWebView;->init()V");
        safedk_BaseWebView_init_c3f42a0db875552510f38ecd93de124c();
        instance.stopMeasure("Lcom/smaato/sdk/core/webview/BaseWebView;->init()V");
    }

    /**
     * Gate that turns JavaScript on and then clears content access.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewSettings() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/webview/BaseWebView;->initWebViewSettings()V");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.smaato", "Lcom/smaato/sdk/core/webview/BaseWebView;->initWebViewSettings()V");
        safedk_BaseWebView_initWebViewSettings_eac691c12e0f165258e57330d3d5672f();
        instance.stopMeasure("Lcom/smaato/sdk/core/webview/BaseWebView;->initWebViewSettings()V");
    }

    /**
     * Blocks content URLs and file URLs, and blocks universal access from file URLs. The HTML that
     * loadHtml loads then cannot reach local content through these paths.
     */
    private void safedk_BaseWebView_disableContentAccess_2782f0c79e9dfcebf01938a2aa3a2b69() {
        getSettings().setAllowContentAccess(false);
        getSettings().setAllowFileAccess(false);
        getSettings().setAllowUniversalAccessFromFileURLs(false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void safedk_BaseWebView_initWebViewSettings_eac691c12e0f165258e57330d3d5672f() {
        // JavaScript is enabled first. Access is then cut down, and that step only runs if the
        // second gate also finds the SDK enabled.
        getSettings().setJavaScriptEnabled(true);
        disableContentAccess();
    }

    private void safedk_BaseWebView_init_c3f42a0db875552510f38ecd93de124c() {
        // The plugin setting is applied only below API 18, where WebSettings plugin state is still
        // in use.
        if (Build.VERSION.SDK_INT < 18) {
            getSettings().setPluginState(WebSettings.PluginState.OFF);
        }
        initWebViewSettings();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        DexBridge.isSDKEnabled("com.smaato");
        // Each touch is handed to DetectTouchUtils before normal dispatch. The return value comes
        // from super alone, so handling is unchanged.
        DetectTouchUtils.webViewOnTouch(this, event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Asynchronously load the given HTML data as text/html.
     *
     * @param htmlData
     *         the html content to be loaded
     */
    public void loadHtml(@NonNull String htmlData) {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/webview/BaseWebView;->loadHtml(Ljava/lang/String;)V");
        // With the SDK disabled, loadHtml returns without loading anything.
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.smaato", "Lcom/smaato/sdk/core/webview/BaseWebView;->loadHtml(Ljava/lang/String;)V");
        safedk_BaseWebView_loadHtml_cebcd994246563109e6639f5ef368aa1(htmlData);
        instance.stopMeasure("Lcom/smaato/sdk/core/webview/BaseWebView;->loadHtml(Ljava/lang/String;)V");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A disabled SDK reports a 0 by 0 size, so the view takes no layout space whatever specs
        // it receives.
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Public and with no enabled check or measure. It passes a null base URL and a null history
     * URL, so the page has no file or web origin. Content is sent as text/html in UTF-8.
     */
    public void safedk_BaseWebView_loadHtml_cebcd994246563109e6639f5ef368aa1(String htmlData) {
        SmaatoSOMASDKNetworkBridge.webviewLoadDataWithBaseURL(this, null, htmlData, "text/html", "UTF-8", null);
    }
}
