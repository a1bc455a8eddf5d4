/*
 * One-shot pre-draw check. It compares the content view's requested layout size with the banner's
 * measured size and reports any oversize through the object from BannerView.access$000 when that
 * is non-null. It then shows the content and lets the banner draw.
 */
package com.smaato.sdk.banner.widget;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.smaato.sdk.core.ui.AdContentView;
import com.smaato.sdk.core.util.Objects;

final class BannerViewPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final BannerView bannerView;
    final AdContentView adContentView;

    BannerViewPreDrawListener(
            BannerView bannerView,
            AdContentView adContentView) {
        this.bannerView = bannerView;
        this.adContentView = adContentView;
    }

    @Override
    public final boolean onPreDraw() {
        // Unregistering first makes this run only once, on the next pre-draw pass.
        bannerView.getViewTreeObserver().removeOnPreDrawListener(this);
        final int bannerViewWidth = bannerView.getMeasuredWidth();
        final int bannerViewHeight = bannerView.getMeasuredHeight();
        final ViewGroup.LayoutParams layoutParams = adContentView.getLayoutParams();
        final int contentViewWidth = layoutParams.width;
        final int contentViewHeight = layoutParams.height;
        // Requested sizes may be the negative MATCH_PARENT or WRAP_CONTENT constants, and those
        // never exceed a measured size. For example, a width of 320 inside a 300-wide banner is
        // reported.
        if (contentViewWidth > bannerViewWidth || contentViewHeight > bannerViewHeight) {
            Objects.onNotNull(BannerView.access$000(bannerView), loader -> loader.reportWrongContentSize(
                    contentViewWidth, contentViewHeight, bannerViewWidth, bannerViewHeight));
        }
        adContentView.setVisibility(View.VISIBLE);
        bannerView.setWillNotDraw(false);
        return true;
    }
}
