/*
 * Serves as a placeholder view that later swaps itself out for a TopLayoutDislike2 and then
 * forwards every ITopLayout call to it. Construction leaves it gone, non-drawing and measured at
 * zero size, so it takes no space until attachDislike builds the new view and stores it as the
 * delegate. If this view already sits in a ViewGroup, attachDislike also puts the new view into
 * the same slot with the same layout params. Each interface method, attachDislike and the draw and
 * measure overrides first log their entry and check DexBridge.isSDKEnabled; on failure they skip
 * their work, and otherwise the body sits between a StartTimeStats startMeasure and stopMeasure
 * keyed by the same method string.
 */
package com.bytedance.sdk.openadsdk.component.reward.top;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.core.d.DislikeInfo;
import com.bytedance.sdk.openadsdk.utils.LogUtil;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class TopProxyLayout extends View implements ITopLayout<TopProxyLayout> {

    /**
     * Raw-typed target of all forwarding, null until attachDislike succeeds; every forwarding
     * method checks it, so calls made earlier do nothing. Once a first swap has removed the proxy
     * from its parent, a later attachDislike only replaces this reference and adds nothing to the
     * layout.
     */
    private ITopLayout delegate;

    public TopProxyLayout(Context context) {
        // The constructors chain into one another. The one-argument form reaches the two-argument
        // form with null attributes, which reaches the three-argument form with defStyleAttr 0,
        // which reaches the private four-argument form that calls super.
        this(context, logExecution("Bytedance|SafeDK: Execution> Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;-><init>(Landroid/content/Context;)V"));
        // Runs after the whole chain has returned, so the stopMeasure calls fire innermost first:
        // the three-argument key, then the two-argument key, then this one.
        StartTimeStats.getInstance().stopMeasure("Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;-><init>(Landroid/content/Context;)V");
    }

    public TopProxyLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, logExecution("Bytedance|SafeDK: Execution> Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
    }

    public TopProxyLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, logExecution("Bytedance|SafeDK: Execution> Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
    }

    /**
     * Only constructor that calls super. Its startMeasureIfSDKEnabled opens the three-argument key
     * that the public three-argument constructor closes. beforeConstructor opens the one- and
     * two-argument keys on the way down, so starts and stops pair up in nested order.
     */
    private TopProxyLayout(Context context, AttributeSet attrs, int defStyleAttr, StartTimeStats stats) {
        super(context, attrs, defStyleAttr);
        Logger.d("Bytedance|SafeDK: Execution> Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
        // When the enable check fails, the constructor returns before hiding the view, so it keeps
        // its default visibility and drawing flag; onMeasure still gives it zero size in either
        // case.
        if (!DexBridge.startMeasureIfSDKEnabled("com.bytedance.sdk|Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V")) {
            return;
        }
        // GONE keeps the placeholder out of layout passes, and setWillNotDraw(true) lets the
        // framework skip its onDraw; with the zero measure it occupies no space before the swap.
        setVisibility(GONE);
        setWillNotDraw(true);
    }

    /**
     * Bridges the public two-argument constructor to the three-argument one with defStyleAttr 0.
     * The StartTimeStats parameter only gives it a signature distinct from the public constructor.
     */
    private TopProxyLayout(Context context, AttributeSet attrs, StartTimeStats stats) {
        this(context, beforeConstructor("Bytedance|SafeDK: Execution> Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V",
                "com.bytedance.sdk|Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V", attrs), 0);
    }

    /**
     * Bridges the one-argument constructor to the two-argument one with a null AttributeSet,
     * opening the one-argument measurement key first through beforeConstructor.
     */
    private TopProxyLayout(Context context, StartTimeStats stats) {
        this(context, beforeConstructor("Bytedance|SafeDK: Execution> Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;-><init>(Landroid/content/Context;)V",
                "com.bytedance.sdk|Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;-><init>(Landroid/content/Context;)V", null));
    }

    // Logs a constructor entry and hands back the stats instance, since nothing may run before this(...)
    private static StartTimeStats logExecution(String message) {
        Logger.d(message);
        return StartTimeStats.getInstance();
    }

    // Logs and starts measuring a constructor before it delegates, passing the attribute set through
    private static AttributeSet beforeConstructor(String message, String measureKey, AttributeSet attrs) {
        Logger.d(message);
        DexBridge.startMeasureIfSDKEnabled(measureKey);
        return attrs;
    }

    /**
     * Puts newChild in the exact slot this proxy held: the same child index and, when present, the
     * proxy's own layout params. The proxy is detached afterwards, so later forwarding reaches the
     * delegate only through the field, not through the view tree.
     */
    private void replaceInParent(View newChild, ViewGroup parent) {
        Logger.d("Bytedance|SafeDK: Execution> Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;->a(Landroid/view/View;Landroid/view/ViewGroup;)V");
        if (!DexBridge.isSDKEnabled("com.bytedance.sdk")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.bytedance.sdk", "Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;->a(Landroid/view/View;Landroid/view/ViewGroup;)V");
        // The index must be read before removal. For example, a proxy at index 2 among five
        // children yields 2, and the new view is inserted back at 2, so the siblings keep their
        // order.
        int index = parent.indexOfChild(this);
        // removeViewInLayout detaches without requesting a layout itself; the addView that follows
        // does request one.
        parent.removeViewInLayout(this);
        // getLayoutParams still returns the proxy's params after removal, so the size and margins
        // declared for the placeholder carry over to the new view.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
            if (newChild != null) {
                parent.addView(newChild, index, layoutParams);
            }
        } else {
            // Without params, addView(child, index) has the parent generate default layout params
            // for the new child.
            parent.addView(newChild, index);
        }
        StartTimeStats.getInstance().stopMeasure("Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;->a(Landroid/view/View;Landroid/view/ViewGroup;)V");
    }

    /**
     * Builds a TopLayoutDislike2 from this view's context, configures it with the two arguments
     * and installs it as the delegate. It returns this proxy, not the new view, so callers keep
     * talking to the proxy and every later call is forwarded.
     */
    public TopProxyLayout attachDislike(boolean allowExchange, @NonNull DislikeInfo dislikeInfo) {
        Logger.d("Bytedance|SafeDK: Execution> Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;->a(ZLcom/bytedance/sdk/openadsdk/core/d/h;)Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;");
        if (!DexBridge.isSDKEnabled("com.bytedance.sdk")) {
            // When the enable check fails, the result is whatever DexBridge.generateEmptyObject
            // makes for this type rather than this instance, and no delegate is installed.
            return (TopProxyLayout) DexBridge.generateEmptyObject("Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;");
        }
        StartTimeStats.getInstance().startMeasure("com.bytedance.sdk", "Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;->a(ZLcom/bytedance/sdk/openadsdk/core/d/h;)Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;");
        TopLayoutDislike2 newTopLayout = new TopLayoutDislike2(getContext()).attachDislike(allowExchange, dislikeInfo);
        // If the returned view is not an ITopLayout, including when it is null, the error is
        // logged and the measurement is closed before returning. The proxy then keeps its previous
        // delegate.
        if (!(newTopLayout instanceof ITopLayout)) {
            LogUtil.e("TopProxyLayout", "view not implements ITopLayout interface");
            StartTimeStats.getInstance().stopMeasure("Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;->a(ZLcom/bytedance/sdk/openadsdk/core/d/h;)Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;");
            return this;
        }
        // The delegate is set before the swap, so forwarding works even when the proxy has no
        // parent yet; in that case no view is inserted and only forwarding takes effect.
        delegate = (ITopLayout) newTopLayout;
        ViewParent parent = getParent();
        // getParent can return a ViewParent that is not a ViewGroup, and only a ViewGroup can host
        // the new child.
        if (parent != null && parent instanceof ViewGroup) {
            replaceInParent(newTopLayout, (ViewGroup) parent);
        }
        StartTimeStats.getInstance().stopMeasure("Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;->a(ZLcom/bytedance/sdk/openadsdk/core/d/h;)Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;");
        return this;
    }

    /**
     * Like every forwarding method below, this does nothing when the enable check fails or when
     * attachDislike has not yet set a delegate. Otherwise it passes the call straight through with
     * its arguments unchanged.
     */
    @Override
    public void onShow() {
        Logger.d("Bytedance|SafeDK: Execution> Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;->a()V");
        if (!DexBridge.isSDKEnabled("com.bytedance.sdk")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.bytedance.sdk", "Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;->a()V");
        if (delegate != null) {
            delegate.onShow();
        }
        StartTimeStats.getInstance().stopMeasure("Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;->a()V");
    }

    /**
     * Both texts are passed through as given; the proxy does not check them for null.
     */
    @Override
    public void setTexts(CharSequence leftText, CharSequence rightText) {
        Logger.d("Bytedance|SafeDK: Execution> Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;->a(Ljava/lang/CharSequence;Ljava/lang/CharSequence;)V");
        if (!DexBridge.isSDKEnabled("com.bytedance.sdk")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.bytedance.sdk", "Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;->a(Ljava/lang/CharSequence;Ljava/lang/CharSequence;)V");
        if (delegate != null) {
            delegate.setTexts(leftText, rightText);
        }
        StartTimeStats.getInstance().stopMeasure("Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;->a(Ljava/lang/CharSequence;Ljava/lang/CharSequence;)V");
    }

    /**
     * Forwards the pause signal. The proxy keeps no state of its own, so the order of onPause and
     * onResume is whatever the caller issues.
     */
    @Override
    public void onPause() {
        Logger.d("Bytedance|SafeDK: Execution> Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;->b()V");
        if (!DexBridge.isSDKEnabled("com.bytedance.sdk")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.bytedance.sdk", "Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;->b()V");
        if (delegate != null) {
            delegate.onPause();
        }
        StartTimeStats.getInstance().stopMeasure("Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;->b()V");
    }

    /**
     * If this runs before attachDislike, the call is lost rather than queued, so a delegate
     * attached later does not learn of earlier calls.
     */
    @Override
    public void onResume() {
        Logger.d("Bytedance|SafeDK: Execution> Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;->c()V");
        if (!DexBridge.isSDKEnabled("com.bytedance.sdk")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.bytedance.sdk", "Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;->c()V");
        if (delegate != null) {
            delegate.onResume();
        }
        StartTimeStats.getInstance().stopMeasure("Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;->c()V");
    }

    /**
     * When the check passes, super.dispatchDraw is skipped and nothing is drawn; only the
     * measurement is recorded.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        Logger.d("Bytedance|SafeDK: Execution> Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;->dispatchDraw(Landroid/graphics/Canvas;)V");
        if (!DexBridge.isSDKEnabled("com.bytedance.sdk")) {
            super.dispatchDraw(canvas);
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.bytedance.sdk", "Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;->dispatchDraw(Landroid/graphics/Canvas;)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;->dispatchDraw(Landroid/graphics/Canvas;)V");
    }

    /**
     * draw also skips super when the check passes, so the proxy's background and content are never
     * painted. When the check fails, it draws normally.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void draw(Canvas canvas) {
        Logger.d("Bytedance|SafeDK: Execution> Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;->draw(Landroid/graphics/Canvas;)V");
        if (!DexBridge.isSDKEnabled("com.bytedance.sdk")) {
            super.draw(canvas);
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.bytedance.sdk", "Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;->draw(Landroid/graphics/Canvas;)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;->draw(Landroid/graphics/Canvas;)V");
    }

    /**
     * Both branches end with a zero measured size. The failing branch still runs super.onMeasure
     * first and then overrides its result, so the proxy never takes space in its parent.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Logger.d("Bytedance|SafeDK: Execution> Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;->onMeasure(II)V");
        if (!DexBridge.isSDKEnabled("com.bytedance.sdk")) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(0, 0);
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.bytedance.sdk", "Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;->onMeasure(II)V");
        setMeasuredDimension(0, 0);
        StartTimeStats.getInstance().stopMeasure("Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;->onMeasure(II)V");
    }

    /**
     * The listener goes only to the delegate. One set before attachDislike is dropped and takes
     * effect only if it is set on the proxy again after the swap.
     */
    @Override
    public void setListener(ITopLayoutListener listener) {
        Logger.d("Bytedance|SafeDK: Execution> Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;->setListener(Lcom/bytedance/sdk/openadsdk/component/reward/top/b;)V");
        if (!DexBridge.isSDKEnabled("com.bytedance.sdk")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.bytedance.sdk", "Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;->setListener(Lcom/bytedance/sdk/openadsdk/component/reward/top/b;)V");
        if (delegate != null) {
            delegate.setListener(listener);
        }
        StartTimeStats.getInstance().stopMeasure("Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;->setListener(Lcom/bytedance/sdk/openadsdk/component/reward/top/b;)V");
    }

    /**
     * This setter and the five that follow each forward one boolean to the delegate unchanged. The
     * proxy stores none of these values, so values set before attachDislike are not replayed onto
     * the new view.
     */
    @Override
    public void setShowCountDown(boolean showCountDown) {
        Logger.d("Bytedance|SafeDK: Execution> Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;->setShowCountDown(Z)V");
        if (!DexBridge.isSDKEnabled("com.bytedance.sdk")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.bytedance.sdk", "Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;->setShowCountDown(Z)V");
        if (delegate != null) {
            delegate.setShowCountDown(showCountDown);
        }
        StartTimeStats.getInstance().stopMeasure("Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;->setShowCountDown(Z)V");
    }

    @Override
    public void setShowDislike(boolean showDislike) {
        Logger.d("Bytedance|SafeDK: Execution> Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;->setShowDislike(Z)V");
        if (!DexBridge.isSDKEnabled("com.bytedance.sdk")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.bytedance.sdk", "Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;->setShowDislike(Z)V");
        if (delegate != null) {
            delegate.setShowDislike(showDislike);
        }
        StartTimeStats.getInstance().stopMeasure("Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;->setShowDislike(Z)V");
    }

    @Override
    public void setShowSkip(boolean showSkip) {
        Logger.d("Bytedance|SafeDK: Execution> Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;->setShowSkip(Z)V");
        if (!DexBridge.isSDKEnabled("com.bytedance.sdk")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.bytedance.sdk", "Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;->setShowSkip(Z)V");
        if (delegate != null) {
            delegate.setShowSkip(showSkip);
        }
        StartTimeStats.getInstance().stopMeasure("Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;->setShowSkip(Z)V");
    }

    @Override
    public void setShowSound(boolean showSound) {
        Logger.d("Bytedance|SafeDK: Execution> Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;->setShowSound(Z)V");
        if (!DexBridge.isSDKEnabled("com.bytedance.sdk")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.bytedance.sdk", "Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;->setShowSound(Z)V");
        if (delegate != null) {
            delegate.setShowSound(showSound);
        }
        StartTimeStats.getInstance().stopMeasure("Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;->setShowSound(Z)V");
    }

    @Override
    public void setSkipEnable(boolean skipEnable) {
        Logger.d("Bytedance|SafeDK: Execution> Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;->setSkipEnable(Z)V");
        if (!DexBridge.isSDKEnabled("com.bytedance.sdk")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.bytedance.sdk", "Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;->setSkipEnable(Z)V");
        if (delegate != null) {
            delegate.setSkipEnable(skipEnable);
        }
        StartTimeStats.getInstance().stopMeasure("Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;->setSkipEnable(Z)V");
    }

    /**
     * As in every method here, the stopMeasure key repeats the startMeasure key string exactly.
     * Any new early return added after startMeasure needs its own stopMeasure, as the error path
     * in attachDislike has.
     */
    @Override
    public void setSoundMute(boolean mute) {
        Logger.d("Bytedance|SafeDK: Execution> Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;->setSoundMute(Z)V");
        if (!DexBridge.isSDKEnabled("com.bytedance.sdk")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.bytedance.sdk", "Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;->setSoundMute(Z)V");
        if (delegate != null) {
            delegate.setSoundMute(mute);
        }
        StartTimeStats.getInstance().stopMeasure("Lcom/bytedance/sdk/openadsdk/component/reward/top/TopProxyLayout;->setSoundMute(Z)V");
    }
}
