package com.mintegral.msdk.video.module;

import android.view.View;

final class MintegralNativeEndCardViewClosure4 implements View.OnClickListener {
    final MintegralNativeEndCardView endCardView;

    MintegralNativeEndCardViewClosure4(MintegralNativeEndCardView endCardView) {
        this.endCardView = endCardView;
    }

    @Override
    public final void onClick(View view) {
        this.endCardView.eventListener.onEvent(104, "");
    }
}
