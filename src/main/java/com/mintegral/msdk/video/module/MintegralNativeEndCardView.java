/*
 * Builds a native end card: it inflates a landscape or portrait layout into itself, looks up the
 * child views, attaches click listeners, and fills those views from the base class's campaign when
 * preLoadData runs. Most methods come as a wrapper plus an ...Internal twin. The wrapper asks
 * DexBridge whether the SDK is enabled, returns a default or defers to the superclass when it is
 * not, and otherwise times the twin with StartTimeStats. The bound view fields, viewsBound,
 * closeVisible, the close delay and the notch insets are shared state, and several are exposed
 * through static package-level accessors. Views must be bound by init before preLoadData can fill
 * them, and the close delay must be set before the view is attached.
 */
package com.mintegral.msdk.video.module;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mintegral.msdk.base.common.CommonConst;
import com.mintegral.msdk.base.common.image.ImageLoader;
import com.mintegral.msdk.base.controller.SdkController;
import com.mintegral.msdk.base.utils.LogUtil;
import com.mintegral.msdk.base.utils.ScreenUtil;
import com.mintegral.msdk.setting.AppSetting;
import com.mintegral.msdk.setting.SettingManager;
import com.mintegral.msdk.video.module.listener.impl.CornerImageListener;
import com.mintegral.msdk.video.module.listener.impl.EndCardImageListener;
import com.mintegral.msdk.video.signal.factory.PreLoadSignal;
import com.mintegral.msdk.videocommon.view.RoundImageView;
import com.mintegral.msdk.videocommon.view.StarLevelView;
import com.safedk.android.SafeDK;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base class supplies the context, inflater, campaign, viewsBound flag, orientation and
 * notifyListener used throughout, along with the findID, findLayout, isNotNULL and isLandscape
 * helpers.
 */
public class MintegralNativeEndCardView extends MintegralBaseView {

    /**
     * Root of the inflated card, looked up in bindViews and given its own click listener in
     * registerClickListenersInternal.
     */
    private RelativeLayout ecLayout;

    /**
     * Background that receives a blurred copy of the banner image on API 17 and later, and is
     * hidden below that level or when blurring throws.
     */
    private ImageView bgImage;

    /**
     * Banner filled asynchronously from the campaign image URL; whatever drawable it holds when
     * preLoadData runs is the source for the blurred background.
     */
    private RoundImageView adBannerImage;

    private ImageView iconImage;

    /**
     * Shows the "cn" or "en" flag drawable depending on whether the default locale language is
     * "zh".
     */
    private ImageView flagImage;

    /**
     * Hidden when there is no app setting or its link URL is empty; otherwise it opens the link
     * through its listener.
     */
    private ImageView linkImage;

    private TextView appTitle;

    private TextView appDesc;

    /**
     * Shows the campaign's rating count followed by a closing parenthesis.
     */
    private TextView numberText;

    /**
     * Cleared and re-scored on every preLoadData, so repeated fills do not stack stars.
     */
    private StarLevelView starLevel;

    /**
     * Exposed through getCloseButton; its visibility alone decides canBackPress.
     */
    private View closeButton;

    private View ctaButton;

    /**
     * Last listener passed to preLoadData, kept so setEndCardViewInternal can refill a freshly
     * inflated layout after a rotation.
     */
    private PreLoadSignal preLoadSignal;

    /**
     * Handed to the banner's EndCardImageListener, so it must be set before preLoadData to reach
     * it.
     */
    private String unitId;

    /**
     * Hidden on every configuration change and handed to a runnable posted 200 ms later by
     * showControllerDelayed.
     */
    private RelativeLayout controllerLayout;

    /**
     * Each init call inflates only the one of these two layouts that matches isLandscape(); the
     * other stays null until a later init inflates it.
     */
    private ViewGroup landscapeLayout;

    private ViewGroup portraitLayout;
    
    /**
     * Set to true once the campaign end-card URL contains "alecfc=1"; nothing in this class sets
     * it back to false.
     */
    private boolean hasAlecFc =  false;
    
    /**
     * Read by preLoadData: when still false there, the close button is set to GONE.
     */
    private boolean closeVisible = false;
    
    /**
     * Alpha 0 to 1 over 200 ms, created anew by each successful init and read only through
     * getFadeAnimation.
     */
    private AlphaAnimation fadeAnimation;
    
    /**
     * Insets stored by setNotchPadding and read only through the four static getters; they stay 0
     * until set.
     */
    private int notchLeft, notchTop, notchRight, notchBottom;
    /**
     * Seconds before the close runnable runs once the view is attached; for example 3 is posted as
     * 3 * 1000 = 3000 ms, and 0 posts with no delay.
     */
    private int closeBtnDelay = 0;
	/**
	 * Created lazily on the first attach and reused afterwards; detaching removes it from the
	 * queue so it cannot run against a detached view.
	 */
	private Runnable closeRunnable;

    /**
     * Delegates to the private constructor, using its extra StartTimeStats argument only so the
     * logging helper can run before super. The matching stopMeasure runs after the delegate
     * returns, whether or not measuring was started.
     */
    public MintegralNativeEndCardView(Context context, AttributeSet attrs) {
        this(context, attrs, loggedStartTimeStats("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
    }

    public MintegralNativeEndCardView(Context context) {
        this(context, loggedStartTimeStats("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;-><init>(Landroid/content/Context;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;-><init>(Landroid/content/Context;)V");
    }

    /**
     * The trailing StartTimeStats parameter gives this constructor a signature distinct from the
     * public one, which lets the public constructor evaluate the logging helper as an argument.
     */
    private MintegralNativeEndCardView(Context context, AttributeSet attrs, StartTimeStats stats) {
        super(context, attrs);
        Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
        // init runs only when DexBridge reports the SDK enabled and starts measuring; otherwise
        // the view keeps no layout and onMeasure reports 0 x 0.
        if (DexBridge.startMeasureIfSDKEnabled("com.mintegral.msdk|Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V")) {
            init(context);
        }
    }

    /**
     * Same as the attribute-taking variant, for code-created views.
     */
    private MintegralNativeEndCardView(Context context, StartTimeStats stats) {
        super(context);
        Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;-><init>(Landroid/content/Context;)V");
        if (DexBridge.startMeasureIfSDKEnabled("com.mintegral.msdk|Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;-><init>(Landroid/content/Context;)V")) {
            init(context);
        }
    }

    // Logs the constructor entry before delegating, since nothing may precede this(...).
    private static StartTimeStats loggedStartTimeStats(String execution) {
        Logger.d(execution);
        return StartTimeStats.getInstance();
    }

    /**
     * Typical wrapper: when the SDK is disabled it returns DexBridge's placeholder Bitmap instead
     * of drawing; otherwise it brackets the real conversion with startMeasure and stopMeasure on
     * the shared StartTimeStats.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->a(Landroid/graphics/drawable/Drawable;)Landroid/graphics/Bitmap;");
        if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            return (Bitmap) DexBridge.generateEmptyObject("Landroid/graphics/Bitmap;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mintegral.msdk",
                "Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->a(Landroid/graphics/drawable/Drawable;)Landroid/graphics/Bitmap;");
        Bitmap bitmap = drawableToBitmapInternal(drawable);
        instance.stopMeasure("Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->a(Landroid/graphics/drawable/Drawable;)Landroid/graphics/Bitmap;");
        return bitmap;
    }

    /**
     * Renders the drawable at its intrinsic size into a new ARGB_8888 bitmap. A null drawable, or
     * a drawable whose intrinsic width or height is -1 or 0 (for example a plain color), makes
     * createBitmap or the call throw; the exception is logged and null is returned, so callers
     * must check for null.
     */
    private Bitmap drawableToBitmapInternal(Drawable drawable) {
        try {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Bounds must match the bitmap before draw, because a drawable paints into its current
            // bounds; without this step it could draw nothing or only part of the image.
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            return bitmap;
        } catch (Throwable e) {
            LogUtil.e("MintegralBaseView", e.getMessage());
        }
        return null;

    }

    /**
     * Accessor for code outside the instance; when the SDK is disabled it returns a new View on
     * the application context rather than the real button.
     */
    static View getCloseButton(MintegralNativeEndCardView view) {
        Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->a(Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;)Landroid/view/View;");
        if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            return new View(SafeDK.getInstance().getApplicationContext());
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mintegral.msdk",
                "Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->a(Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;)Landroid/view/View;");
        View result = getCloseButtonInternal(view);
        instance.stopMeasure("Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->a(Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;)Landroid/view/View;");
        return result;
    }

    /**
     * May return null when binding found no close button.
     */
    static View getCloseButtonInternal(MintegralNativeEndCardView view) {
        return view.closeButton;
    }

    /**
     * Wrapper around the click notification; when the SDK is disabled, nothing is sent.
     */
    static void notifyClickEvent(MintegralNativeEndCardView view, int type) {
        Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->a(Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;I)V");
        if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mintegral.msdk",
                "Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->a(Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;I)V");
        notifyClickEventInternal(view, type);
        instance.stopMeasure("Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->a(Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;I)V");
    }

    /**
     * Wraps buildClickData(type) under CommonConst.KEY_CLICK_DATA. If put throws a JSONException,
     * the object is still sent, just without that key; it stays null only if the constructor
     * fails.
     */
    static void notifyClickEventInternal(MintegralNativeEndCardView view, int type) {
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put(CommonConst.KEY_CLICK_DATA, view.buildClickData(type));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Event code 105 goes to the base class's notifyListener together with the click payload.
        view.notifyListener.onNotify(105, object);
    }

    /**
     * Setter exposed as a static accessor; it returns the stored value, or false without storing
     * anything when the SDK is disabled.
     */
    static boolean setCloseVisible(MintegralNativeEndCardView view, boolean visible) {
        Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->a(Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;Z)Z");
        if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mintegral.msdk",
                "Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->a(Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;Z)Z");
        boolean result = setCloseVisibleInternal(view, visible);
        instance.stopMeasure("Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->a(Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;Z)Z");
        return result;
    }

    /**
     * Returning the argument lets callers use the call like an assignment expression.
     */
    static boolean setCloseVisibleInternal(MintegralNativeEndCardView view, boolean visible) {
        view.closeVisible = visible;
        return visible;
    }

    /**
     * Reports the flag set in preLoadData, or false when the SDK is disabled.
     */
    static boolean hasAlecFc(MintegralNativeEndCardView view) {
        Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->b(Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;)Z");
        if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mintegral.msdk",
                "Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->b(Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;)Z");
        boolean result = hasAlecFcInternal(view);
        instance.stopMeasure("Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->b(Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;)Z");
        return result;
    }

    static boolean hasAlecFcInternal(MintegralNativeEndCardView view) {
        return view.hasAlecFc;
    }

    /**
     * One of four notch getters; each returns 0 when the SDK is disabled, otherwise the value last
     * given to setNotchPadding.
     */
    static int getNotchLeft(MintegralNativeEndCardView view) {
        Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->c(Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;)I");
        if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mintegral.msdk",
                "Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->c(Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;)I");
        int result = getNotchLeftInternal(view);
        instance.stopMeasure("Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->c(Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;)I");
        return result;
    }

    static int getNotchLeftInternal(MintegralNativeEndCardView view) {
        return view.notchLeft;
    }

    /**
     * Right inset; 0 when the SDK is disabled.
     */
    static int getNotchRight(MintegralNativeEndCardView view) {
        Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->d(Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;)I");
        if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mintegral.msdk",
                "Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->d(Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;)I");
        int result = getNotchRightInternal(view);
        instance.stopMeasure("Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->d(Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;)I");
        return result;
    }

    static int getNotchRightInternal(MintegralNativeEndCardView view) {
        return view.notchRight;
    }

    /**
     * Top inset; 0 when the SDK is disabled.
     */
    static int getNotchTop(MintegralNativeEndCardView view) {
        Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->e(Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;)I");
        if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mintegral.msdk",
                "Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->e(Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;)I");
        int result = getNotchTopInternal(view);
        instance.stopMeasure("Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->e(Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;)I");
        return result;
    }

    static int getNotchTopInternal(MintegralNativeEndCardView view) {
        return view.notchTop;
    }

    /**
     * Bottom inset; 0 when the SDK is disabled.
     */
    static int getNotchBottom(MintegralNativeEndCardView view) {
        Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->f(Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;)I");
        if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mintegral.msdk",
                "Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->f(Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;)I");
        int result = getNotchBottomInternal(view);
        instance.stopMeasure("Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->f(Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;)I");
        return result;
    }

    static int getNotchBottomInternal(MintegralNativeEndCardView view) {
        return view.notchBottom;
    }

    /**
     * When the SDK is disabled, returns a fresh empty RelativeLayout on the application context
     * instead of the bound controller.
     */
    static RelativeLayout getControllerLayout(MintegralNativeEndCardView view) {
        Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->g(Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;)Landroid/widget/RelativeLayout;");
        if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            return new RelativeLayout(SafeDK.getInstance().getApplicationContext());
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mintegral.msdk",
                "Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->g(Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;)Landroid/widget/RelativeLayout;");
        RelativeLayout layout = getControllerLayoutInternal(view);
        instance.stopMeasure("Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->g(Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;)Landroid/widget/RelativeLayout;");
        return layout;
    }

    static RelativeLayout getControllerLayoutInternal(MintegralNativeEndCardView view) {
        return view.controllerLayout;
    }

    /**
     * When the SDK is disabled, returns DexBridge's placeholder animation; otherwise the one built
     * by init, which is null if init never reached its end.
     */
    static AlphaAnimation getFadeAnimation(MintegralNativeEndCardView view) {
        Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->h(Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;)Landroid/view/animation/AlphaAnimation;");
        if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            return (AlphaAnimation) DexBridge.generateEmptyObject("Landroid/view/animation/AlphaAnimation;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mintegral.msdk",
                "Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->h(Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;)Landroid/view/animation/AlphaAnimation;");
        AlphaAnimation animation = getFadeAnimationInternal(view);
        instance.stopMeasure("Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->h(Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;)Landroid/view/animation/AlphaAnimation;");
        return animation;
    }

    static AlphaAnimation getFadeAnimationInternal(MintegralNativeEndCardView view) {
        return view.fadeAnimation;
    }

    /**
     * Reads closeVisible; false when the SDK is disabled.
     */
    static boolean isCloseVisible(MintegralNativeEndCardView view) {
        Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->i(Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;)Z");
        if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mintegral.msdk",
                "Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->i(Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;)Z");
        boolean result = isCloseVisibleInternal(view);
        instance.stopMeasure("Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->i(Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;)Z");
        return result;
    }

    static boolean isCloseVisibleInternal(MintegralNativeEndCardView view) {
        return view.closeVisible;
    }

    /**
     * Scheduled from setEndCardViewInternal and setNotchPaddingInternal, so the controller is
     * revisited after each layout swap or inset change.
     */
    private void showControllerDelayed() {
        Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->a()V");
        if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mintegral.msdk",
                "Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->a()V");
        showControllerDelayedInternal();
        instance.stopMeasure("Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->a()V");
    }

    /**
     * controllerLayout must already be bound, or this throws. Posting on that view and not on this
     * one ties the 200 ms callback to the controller's own message queue.
     */
    private void showControllerDelayedInternal() {
        controllerLayout.postDelayed(new NativeEndCardShowControllerRunnable(this), 200L);
    }
    
    /**
     * Installs a layout after an orientation change; a null argument means that orientation's
     * layout was never inflated.
     */
    private void setEndCardView(View view){
        Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->a(Landroid/view/View;)V");
        if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mintegral.msdk",
                "Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->a(Landroid/view/View;)V");
        setEndCardViewInternal(view);
        instance.stopMeasure("Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->a(Landroid/view/View;)V");
    }

    /**
     * With null, it re-runs init to inflate the layout for the current orientation and refills it
     * with the stored preLoadSignal. Otherwise it moves the given layout under this view, rebinds
     * every field to its children and re-registers listeners. Example: rotating to landscape with
     * only the portrait layout inflated passes null, so init inflates the landscape layout and
     * preLoadData fills it. Either branch then schedules the controller.
     */
    private void setEndCardViewInternal(View view){

	       if(view==null){
				 init(this.context);
		         preLoadData(preLoadSignal);
		     }else {
				   // A view can have only one parent, and addView throws IllegalStateException on
				   // a child that still has one, so it is detached first.
				   if(view.getParent()!=null){
						ViewGroup vg = (ViewGroup) view.getParent();
						vg.removeView(view);
					    if(view!=null){
							addView(view);
					    }
					}else{
						addView(view);
					}
					// The boolean result is dropped, so viewsBound keeps the value from the last
					// init and still gates registerClickListenersInternal.
					bindViews(view);
					registerClickListeners();
		        }
		   showControllerDelayed();
    }
    
    /**
     * When the SDK is disabled this returns false, which leaves viewsBound false in init and
     * triggers the failure notification there.
     */
    private boolean bindViews(View view) {
        Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->b(Landroid/view/View;)Z");
        if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mintegral.msdk",
                "Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->b(Landroid/view/View;)Z");
        boolean result = bindViewsInternal(view);
        instance.stopMeasure("Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->b(Landroid/view/View;)Z");
        return result;
    }

    /**
     * Looks up each child by its resource name through findID. The result is true only when
     * isNotNULL accepts the nine views it is given. ecLayout, flagImage, linkImage and
     * controllerLayout are not in that check. A null view or a wrong cast throws, is logged, and
     * yields false.
     */
    private boolean bindViewsInternal(View view) {
        try {
        	ecLayout = (RelativeLayout) view.findViewById(this.findID("mintegral_native_ec_layout"));
            bgImage = (ImageView) view.findViewById(this.findID("mintegral_iv_adbanner_bg"));
            adBannerImage = (RoundImageView) view.findViewById(this.findID("mintegral_iv_adbanner"));
            iconImage = (ImageView) view.findViewById(this.findID("mintegral_iv_icon"));
            flagImage = (ImageView) view.findViewById(this.findID("mintegral_iv_flag"));
            linkImage = (ImageView) view.findViewById(this.findID("mintegral_iv_link"));
            appTitle = (TextView) view.findViewById(this.findID("mintegral_tv_apptitle"));
            appDesc = (TextView) view.findViewById(this.findID("mintegral_tv_appdesc"));
            numberText = (TextView) view.findViewById(this.findID("mintegral_tv_number"));
            starLevel = (StarLevelView) view.findViewById(this.findID("mintegral_sv_starlevel"));
            closeButton = view.findViewById(this.findID("mintegral_iv_close"));
            ctaButton = view.findViewById(this.findID("mintegral_tv_cta"));
            controllerLayout = (RelativeLayout) view.findViewById(this.findID("mintegral_native_ec_controller"));
            return this.isNotNULL(bgImage,adBannerImage,iconImage,appTitle,appDesc,numberText,starLevel,closeButton,ctaButton);
        } catch (Throwable e) {
            LogUtil.e("MintegralBaseView", e.getMessage(), e);
        }
        return false;
    }

    /**
     * Public blur entry point; when the SDK is disabled it returns DexBridge's placeholder Bitmap.
     */
    public Bitmap blurBitmap(Bitmap bitmap) {
        Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->blurBitmap(Landroid/graphics/Bitmap;)Landroid/graphics/Bitmap;");
        if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            return (Bitmap) DexBridge.generateEmptyObject("Landroid/graphics/Bitmap;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mintegral.msdk",
                "Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->blurBitmap(Landroid/graphics/Bitmap;)Landroid/graphics/Bitmap;");
        Bitmap result = blurBitmapInternal(bitmap);
        instance.stopMeasure("Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->blurBitmap(Landroid/graphics/Bitmap;)Landroid/graphics/Bitmap;");
        return result;
    }

    /**
     * Blurs through a RenderScript ScriptIntrinsicBlur into a new bitmap of the same size, at
     * radius 25, the largest the intrinsic accepts. Any failure, including a null input, returns
     * null. On success the input is recycled, so the caller must not draw it afterwards.
     */
    public Bitmap blurBitmapInternal(Bitmap bitmap) {

        try {
            Bitmap outputBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            RenderScript rs = RenderScript.create(context.getApplicationContext());
            ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            Allocation tmpIn = Allocation.createFromBitmap(rs, bitmap);
            Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
            theIntrinsic.setRadius(25.f);
            theIntrinsic.setInput(tmpIn);
            theIntrinsic.forEach(tmpOut);
            tmpOut.copyTo(outputBitmap);
            // Safe to recycle in preLoadData because the input there is the private copy made by
            // drawableToBitmap, not the banner's own bitmap.
            bitmap.recycle();
            rs.destroy();
            return outputBitmap;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Final override; when the SDK is disabled it runs the superclass version instead of attaching
     * this card's listeners.
     */
    @Override
    protected final void registerClickListeners() {
        Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->c()V");
        if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            super.registerClickListeners();
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mintegral.msdk",
                "Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->c()V");
        registerClickListenersInternal();
        instance.stopMeasure("Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->c()V");
    }

    /**
     * Only runs after a successful bind. The CTA, the icon and the banner each get their own
     * NativeEndCardAdClickListener instance; the root layout and close button get their own
     * listener types.
     */
    protected void registerClickListenersInternal() {
    	if ( viewsBound ) {
    		ecLayout.setOnClickListener(new NativeEndCardLayoutClickListener(this));
            closeButton.setOnClickListener(new NativeEndCardCloseClickListener(this));
            ctaButton.setOnClickListener(new NativeEndCardAdClickListener(this));
            iconImage.setOnClickListener(new NativeEndCardAdClickListener(this));
            adBannerImage.setOnClickListener(new NativeEndCardAdClickListener(this));
        }
    }
    
    /**
     * Lets the host ask whether back should be allowed; false when the SDK is disabled.
     */
    public boolean canBackPress(){
        Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->canBackPress()Z");
        if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mintegral.msdk",
                "Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->canBackPress()Z");
        boolean result = canBackPressInternal();
        instance.stopMeasure("Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->canBackPress()Z");
        return result;
    }

    /**
     * True only while the close button exists and is VISIBLE; GONE and INVISIBLE both count as
     * false.
     */
    public boolean canBackPressInternal(){
    	if(closeButton!=null && closeButton.getVisibility()==View.VISIBLE){
    		return true;
    	}else{
    		return false;
    	}
    }

    /**
     * Called by the constructors and again by setEndCardViewInternal when a rotation needs a
     * layout that was never inflated.
     */
    @Override
    public void init(Context context) {
        Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->init(Landroid/content/Context;)V");
        if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mintegral.msdk",
                "Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->init(Landroid/content/Context;)V");
        initInternal(context);
        instance.stopMeasure("Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->init(Landroid/content/Context;)V");
    }

    /**
     * Picks the "land" layout name when isLandscape() holds and the "hor" name otherwise. If
     * findLayout yields 0 or less, nothing is inflated, viewsBound is left as it was, and
     * fadeAnimation is not created.
     */
    public void initInternal(Context context) {
    	
    	 String mtgNativeECardLayoutIdName = "mintegral_reward_endcard_native_hor";
         if (isLandscape()) {
         	mtgNativeECardLayoutIdName = "mintegral_reward_endcard_native_land";
         }

         int mtgNativeECardLayoutId = this.findLayout(mtgNativeECardLayoutIdName);
         
         if (mtgNativeECardLayoutId > 0 ) {
	            if (isLandscape()) {
	            	// Inflating with a null root means the layout's root element gets no
	            	// LayoutParams from a parent; addView then supplies default ones.
	            	landscapeLayout = (ViewGroup) inflater.inflate(mtgNativeECardLayoutId, null);
	            	if (landscapeLayout != null) {
	                    this.addView(landscapeLayout);
	                }
	                // A null inflate result reaches bindViews and comes back false, because the
	                // lookup on a null view throws inside its try.
	                viewsBound = bindViews(landscapeLayout);
	            } else {
	            	portraitLayout = (ViewGroup) inflater.inflate(mtgNativeECardLayoutId, null);
	            	if (portraitLayout != null) {
	                    this.addView(portraitLayout);
	                }
	                viewsBound = bindViews(portraitLayout);
	            }
	            // Must follow the bindViews assignment, since registerClickListenersInternal
	            // checks viewsBound.
	            registerClickListeners();
	            // Event 104 with an empty payload is sent only when binding failed.
	            if (!viewsBound) {
		                notifyListener.onNotify(104, "");
		            }
	            fadeAnimation = new AlphaAnimation(0, 1);
		        fadeAnimation.setDuration(200);
         }
    }

	 /**
	  * When the SDK is disabled this runs only the superclass hook and leaves any pending close
	  * runnable in place.
	  */
	 @Override
	protected void onDetachedFromWindow() {
        Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->onDetachedFromWindow()V");
        if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            super.onDetachedFromWindow();
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mintegral.msdk",
                "Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->onDetachedFromWindow()V");
        onDetachedFromWindowInternal();
        instance.stopMeasure("Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->onDetachedFromWindow()V");
	}

	/**
	 * Cancels a close runnable that has not run yet, so a detach before the delay ends stops it.
	 * The runnable object is kept for the next attach.
	 */
	protected void onDetachedFromWindowInternal() {
		super.onDetachedFromWindow();
		if(this.closeRunnable != null){
			removeCallbacks(this.closeRunnable);
		}
	}

     /**
      * When the SDK is disabled this runs only the superclass hook and posts no close runnable.
      */
     @Override
	protected void onAttachedToWindow() {
        Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->onAttachedToWindow()V");
        if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            super.onAttachedToWindow();
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mintegral.msdk",
                "Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->onAttachedToWindow()V");
        onAttachedToWindowInternal();
        instance.stopMeasure("Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->onAttachedToWindow()V");
	}

	/**
	 * Each attach posts the close runnable again after closeBtnDelay seconds; for example a delay
	 * of 5 gives 5000 ms. Changing the delay after attaching does not affect a post already
	 * queued.
	 */
	protected void onAttachedToWindowInternal() {
		super.onAttachedToWindow();
		if(this.closeRunnable == null){
    		this.closeRunnable = new NativeEndCardShowCloseRunnable(this);
		}
		if(this.closeRunnable != null){
			this.postDelayed(this.closeRunnable, this.closeBtnDelay*1000);
		}
	}

      /**
       * Sends event 110 with an empty payload; nothing is sent when the SDK is disabled.
       */
      public void notifyShowListener(){
        Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->notifyShowListener()V");
        if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mintegral.msdk",
                "Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->notifyShowListener()V");
        notifyShowListenerInternal();
        instance.stopMeasure("Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->notifyShowListener()V");
      }

      public void notifyShowListenerInternal(){
    	notifyListener.onNotify(110, "");
      }


	/**
	 * Not timed like the other overrides. When the SDK is disabled it reports 0 x 0, so the card
	 * takes no space in its parent.
	 */
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

     /**
      * When the SDK is disabled, only the superclass handler runs and no layout swap happens.
      */
     @Override
    public void onSelfConfigurationChanged(Configuration newConfig) {
        Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->onSelfConfigurationChanged(Landroid/content/res/Configuration;)V");
        if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            super.onSelfConfigurationChanged(newConfig);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mintegral.msdk",
                "Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->onSelfConfigurationChanged(Landroid/content/res/Configuration;)V");
        onSelfConfigurationChangedInternal(newConfig);
        instance.stopMeasure("Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->onSelfConfigurationChanged(Landroid/content/res/Configuration;)V");
    }

    /**
     * Hides the controller, records the new orientation, then removes the layout for the other
     * orientation and installs the one for this orientation. Example: turning to landscape removes
     * portraitLayout and calls setEndCardView(landscapeLayout); the controller is scheduled again
     * 200 ms later from setEndCardViewInternal.
     */
    public void onSelfConfigurationChangedInternal(Configuration newConfig) {
        super.onSelfConfigurationChanged(newConfig);
        controllerLayout.setVisibility(View.INVISIBLE);
        this.orientation = newConfig.orientation;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        	removeView(portraitLayout);
        	setEndCardView( landscapeLayout);
        } else {
        	removeView(landscapeLayout);
        	setEndCardView( portraitLayout);
        }
    }

    /**
     * Fills the bound views from the campaign; when the SDK is disabled, even the listener is not
     * stored.
     */
    public void preLoadData(PreLoadSignal listener) {
        Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->preLoadData(Lcom/mintegral/msdk/video/signal/factory/b;)V");
        if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mintegral.msdk",
                "Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->preLoadData(Lcom/mintegral/msdk/video/signal/factory/b;)V");
        preLoadDataInternal(listener);
        instance.stopMeasure("Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->preLoadData(Lcom/mintegral/msdk/video/signal/factory/b;)V");
    }

    /**
     * The listener is stored before any check, so a later rebuild can reuse it even when this fill
     * is skipped because there is no campaign or the views are not bound.
     */
    public void preLoadDataInternal(PreLoadSignal listener) {
        preLoadSignal = listener;
        try {
        	if ( campaign != null && viewsBound ) {
        		// Banner and icon load asynchronously; the icon listener gets an 8 dp corner
        		// radius converted to pixels.
        		EndCardImageListener loadBanner = new EndCardImageListener( adBannerImage , campaign , unitId);
            	ImageLoader.getInstance( context.getApplicationContext() ).load( campaign.getImageUrl() , loadBanner);
            	CornerImageListener loadIcon = new CornerImageListener(iconImage, ScreenUtil.dip2px(SdkController.getInstance().getContext(), 8.0f));
            	ImageLoader.getInstance( context.getApplicationContext() ).load( campaign.getIconUrl() , loadIcon);
                appTitle.setText(campaign.getAppName());
                appDesc.setText(campaign.getAppDesc());
                // For example a count of 1234 is shown as "1234)".
                numberText.setText(campaign.getNumberRating()+")");
                starLevel.removeAllViews();
                double level = campaign.getRating();
                // A rating of 0 or less is shown as full stars: 0 becomes 5.
                if (level <= 0) {
                	level = 5;
                }
                starLevel.initScore(level);
                // ScriptIntrinsicBlur needs API 17, so older devices hide the background instead
                // of blurring it.
                if (Build.VERSION.SDK_INT < 17) {
                	bgImage.setVisibility(View.GONE);
                } else {
                try {
                	// Uses the banner's drawable as it stands now, since the image load above may
                	// not have finished. A null drawable gives a null bitmap, which leaves the
                	// background unchanged.
                	Bitmap origin = drawableToBitmap( adBannerImage.getDrawable() );
                	if(origin!=null){
                		Bitmap blurBitmap = this.blurBitmap(origin);
                		if(blurBitmap!=null){ 
                			bgImage.setImageBitmap( blurBitmap );
                		}	
                	}
                } catch ( Throwable e) {
                	bgImage.setVisibility(View.GONE);
                }
                }

                // Sets hasAlecFc only when the end-card URL is non-empty and contains the marker;
                // otherwise the flag keeps its previous value.
                if(!TextUtils.isEmpty(campaign.getendcard_url())){
                	if(campaign.getendcard_url().contains("alecfc=1")){
                		hasAlecFc = true;
                	}
                }
                // Only the exact language code "zh" selects the cn flag; every other language,
                // including an empty one, gets the en flag. Drawables are resolved by name in the
                // package reported by SdkController.
                String language = Locale.getDefault().getLanguage();
                if (!TextUtils.isEmpty(language) && language.equals("zh")) {
                    flagImage.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("mintegral_reward_flag_cn", "drawable", SdkController.getInstance().getPackageName())));
                } else {
                	flagImage.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("mintegral_reward_flag_en", "drawable", SdkController.getInstance().getPackageName())));
                }

                // The link icon depends on the app setting for the current app id: no setting
                // hides it; a setting with an empty URL hides it but still attaches the listener.
                final String appId = SdkController.getInstance().getAppId();
                AppSetting setting = SettingManager.getInstance().getAppSetting(appId);
                if (setting != null) {
                    final String linkUrl = setting.getLinkUrl();
                    if (TextUtils.isEmpty(linkUrl)) {
                        linkImage.setVisibility(View.GONE);
                    }
                    linkImage.setOnClickListener(new NativeEndCardLinkClickListener(this, linkUrl));

                } else {
                    linkImage.setVisibility(View.GONE);
                }
                // Only ever hides the close button here; it is never made visible in this method,
                // whatever closeVisible holds.
                if(!closeVisible){
                	closeButton.setVisibility(View.GONE);
                }
        	}
        }catch(Throwable e) {
        	LogUtil.e("MintegralBaseView", e.getMessage());
        }

    }
    
    /**
     * Delay in seconds before the close runnable runs; it takes effect only for attaches that
     * happen after this call.
     */
    public void setCloseBtnDelay(int delay){
        Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->setCloseBtnDelay(I)V");
        if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mintegral.msdk",
                "Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->setCloseBtnDelay(I)V");
        setCloseBtnDelayInternal(delay);
        instance.stopMeasure("Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->setCloseBtnDelay(I)V");
    }

    /**
     * Only stored; read in onAttachedToWindowInternal.
     */
    public void setCloseBtnDelayInternal(int delay){
    	this.closeBtnDelay = delay;
    }

    /**
     * When the SDK is disabled, the unit id is not stored, so the banner listener later receives
     * null.
     */
    public void setUnitId(String unitId) {
        Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->setUnitId(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mintegral.msdk",
                "Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->setUnitId(Ljava/lang/String;)V");
        setUnitIdInternal(unitId);
        instance.stopMeasure("Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->setUnitId(Ljava/lang/String;)V");
    }

    /**
     * Must run before preLoadData, which reads the value when building the banner's image
     * listener.
     */
    public void setUnitIdInternal(String unitId) {
        this.unitId = unitId;
    }

	/**
	 * Receives the display cutout insets; when the SDK is disabled they stay 0 and the controller
	 * is not rescheduled.
	 */
	public void setNotchPadding(int left, int top, int right, int bottom) {
        Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->setNotchPadding(IIII)V");
        if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mintegral.msdk",
                "Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->setNotchPadding(IIII)V");
        setNotchPaddingInternal(left, top, right, bottom);
        instance.stopMeasure("Lcom/mintegral/msdk/video/module/MintegralNativeEndCardView;->setNotchPadding(IIII)V");
	}

	/**
	 * Logs the four values (for example 0, 80, 0, 0 logs "0-80-0-0"), stores them for the static
	 * getters, then schedules the controller, so controllerLayout must already be bound.
	 */
	public void setNotchPaddingInternal(int left, int top, int right, int bottom) {
    	LogUtil.d("MintegralBaseView", "NOTCH NativeEndCard "+String.format("%1s-%2s-%3s-%4s",left,top,right,bottom));
		this.notchLeft = left;
		this.notchTop = top;
		this.notchRight = right;
		this.notchBottom = bottom;
		showControllerDelayed();
	}

}
