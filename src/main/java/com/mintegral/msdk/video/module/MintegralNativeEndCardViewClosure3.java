package com.mintegral.msdk.video.module;

import android.view.View;

final class MintegralNativeEndCardViewClosure3 implements View.OnClickListener {
    final MintegralNativeEndCardView endCardView;

    MintegralNativeEndCardViewClosure3(MintegralNativeEndCardView endCardView) {
        this.endCardView = endCardView;
    }

    @Override
    public final void onClick(View view) {
        if (MintegralNativeEndCardView.access$6300(this.endCardView)) {
            MintegralNativeEndCardView.access$6100(this.endCardView, 1);
        }

    }
}
