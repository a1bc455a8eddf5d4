/*
 * Close handler for the end card. Every click sends event code 104 with an empty string to the end
 * card's eventListener, so that listener must be set before any click.
 */
package com.mintegral.msdk.video.module;

import android.view.View;

final class NativeEndCardCloseClickListener implements View.OnClickListener {
    final MintegralNativeEndCardView endCardView;

    NativeEndCardCloseClickListener(MintegralNativeEndCardView endCardView) {
        this.endCardView = endCardView;
    }

    @Override
    public final void onClick(View view) {
        this.endCardView.eventListener.onEvent(104, "");
    }
}
