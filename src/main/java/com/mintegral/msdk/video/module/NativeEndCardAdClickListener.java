/*
 * Debounced click handler for the native end card. Each click that gets past the debounce calls
 * notifyClickEvent with 0, which separates it from the layout handler, which sends 1.
 */
package com.mintegral.msdk.video.module;

import android.view.View;

import com.mintegral.msdk.widget.DebouncedClickListener;

final class NativeEndCardAdClickListener extends DebouncedClickListener {
    final MintegralNativeEndCardView endCardView;

    NativeEndCardAdClickListener(MintegralNativeEndCardView endCardView) {
        this.endCardView = endCardView;
    }

    @Override
    protected final void onDebouncedClick(View view) {
        MintegralNativeEndCardView.notifyClickEvent(this.endCardView, 0);
    }
}
