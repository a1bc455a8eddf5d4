package com.mintegral.msdk.video.module;

final class MintegralNativeEndCardViewClosure8 implements Runnable {
    final MintegralNativeEndCardView endCardView;

    MintegralNativeEndCardViewClosure8(MintegralNativeEndCardView endCardView) {
        this.endCardView = endCardView;
    }

    @Override
    public final void run() {
        MintegralNativeEndCardView.access$6800(this.endCardView).setPadding(MintegralNativeEndCardView.access$6400(this.endCardView), MintegralNativeEndCardView.access$6500(this.endCardView), MintegralNativeEndCardView.access$6600(this.endCardView), MintegralNativeEndCardView.access$6700(this.endCardView));
        MintegralNativeEndCardView.access$6800(this.endCardView).startAnimation(MintegralNativeEndCardView.access$6900(this.endCardView));
        MintegralNativeEndCardView.access$6800(this.endCardView).setVisibility(0);
        if (MintegralNativeEndCardView.access$6000(this.endCardView).getVisibility() != 0 && MintegralNativeEndCardView.access$7000(this.endCardView)) {
            MintegralNativeEndCardView.access$6000(this.endCardView).setVisibility(0);
        }

    }
}
