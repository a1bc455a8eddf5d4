package com.mintegral.msdk.video.module;

import android.view.View;

import com.mintegral.msdk.widget.DebouncedClickListener;

final class NativeEndCardBannerClickListener extends DebouncedClickListener {
    final MintegralNativeEndCardView endCardView;

    NativeEndCardBannerClickListener(MintegralNativeEndCardView endCardView) {
        this.endCardView = endCardView;
    }

    @Override
    protected final void onDebouncedClick(View view) {
        MintegralNativeEndCardView.notifyClickEvent(this.endCardView, 0);
    }
}
