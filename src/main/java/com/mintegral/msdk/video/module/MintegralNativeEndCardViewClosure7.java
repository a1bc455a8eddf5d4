package com.mintegral.msdk.video.module;

import android.view.View;

import com.mintegral.msdk.widget.DebouncedClickListener;

final class MintegralNativeEndCardViewClosure7 extends DebouncedClickListener {
    final MintegralNativeEndCardView endCardView;

    MintegralNativeEndCardViewClosure7(MintegralNativeEndCardView endCardView) {
        this.endCardView = endCardView;
    }

    @Override
    protected final void onDebouncedClick(View view) {
        MintegralNativeEndCardView.access$6100(this.endCardView, 0);
    }
}
