/*
 * Click handler for the end card layout. A click is reported to notifyClickEvent as 1 only when
 * hasAlecFc is true for the end card; any other click is dropped.
 */
package com.mintegral.msdk.video.module;

import android.view.View;

final class NativeEndCardLayoutClickListener implements View.OnClickListener {
    final MintegralNativeEndCardView endCardView;

    NativeEndCardLayoutClickListener(MintegralNativeEndCardView endCardView) {
        this.endCardView = endCardView;
    }

    @Override
    public final void onClick(View view) {
        if (MintegralNativeEndCardView.hasAlecFc(this.endCardView)) {
            MintegralNativeEndCardView.notifyClickEvent(this.endCardView, 1);
        }

    }
}
