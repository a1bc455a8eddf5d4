/*
 * Runnable that shows the end card's controller layout. It pads the layout with the notch insets,
 * starts the fade animation, makes the layout visible, and shows the close button if the close
 * flag is already set.
 */
package com.mintegral.msdk.video.module;

import android.view.View;

final class NativeEndCardShowControllerRunnable implements Runnable {
    final MintegralNativeEndCardView endCardView;

    NativeEndCardShowControllerRunnable(MintegralNativeEndCardView endCardView) {
        this.endCardView = endCardView;
    }

    @Override
    public final void run() {
        MintegralNativeEndCardView.getControllerLayout(this.endCardView).setPadding(MintegralNativeEndCardView.getNotchLeft(this.endCardView), MintegralNativeEndCardView.getNotchRight(this.endCardView), MintegralNativeEndCardView.getNotchTop(this.endCardView), MintegralNativeEndCardView.getNotchBottom(this.endCardView));
        MintegralNativeEndCardView.getControllerLayout(this.endCardView).startAnimation(MintegralNativeEndCardView.getFadeAnimation(this.endCardView));
        MintegralNativeEndCardView.getControllerLayout(this.endCardView).setVisibility(View.VISIBLE);
        // The button is shown here only if NativeEndCardShowCloseRunnable has already set the
        // flag. Unlike that runnable, this line has no null check, so the close button must exist
        // by the time this runs.
        if (MintegralNativeEndCardView.getCloseButton(this.endCardView).getVisibility() != View.VISIBLE && MintegralNativeEndCardView.isCloseVisible(this.endCardView)) {
            MintegralNativeEndCardView.getCloseButton(this.endCardView).setVisibility(View.VISIBLE);
        }

    }
}
