/*
 * Runnable that shows the end card's close button. It sets the close-visible flag first, so the
 * flag is already true when NativeEndCardShowControllerRunnable checks it later, even if no button
 * exists yet. It then shows the button if there is one.
 */
package com.mintegral.msdk.video.module;

import android.view.View;

final class NativeEndCardShowCloseRunnable implements Runnable {
    final MintegralNativeEndCardView endCardView;

    NativeEndCardShowCloseRunnable(MintegralNativeEndCardView endCardView) {
        this.endCardView = endCardView;
    }

    @Override
    public final void run() {
        MintegralNativeEndCardView.setCloseVisible(this.endCardView, true);
        if (MintegralNativeEndCardView.getCloseButton(this.endCardView) != null) {
            MintegralNativeEndCardView.getCloseButton(this.endCardView).setVisibility(View.VISIBLE);
        }

    }
}
