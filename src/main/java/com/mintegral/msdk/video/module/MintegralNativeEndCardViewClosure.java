package com.mintegral.msdk.video.module;

final class MintegralNativeEndCardViewClosure implements Runnable {
    final MintegralNativeEndCardView endCardView;

    MintegralNativeEndCardViewClosure(MintegralNativeEndCardView endCardView) {
        this.endCardView = endCardView;
    }

    @Override
    public final void run() {
        MintegralNativeEndCardView.access$6200(this.endCardView, true);
        if (MintegralNativeEndCardView.access$6000(this.endCardView) != null) {
            MintegralNativeEndCardView.access$6000(this.endCardView).setVisibility(0);
        }

    }
}
