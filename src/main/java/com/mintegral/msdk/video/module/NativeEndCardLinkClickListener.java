/*
 * Opens a fixed URL from the end card. The URL is bound when the handler is built, and each click
 * passes it to ClickHandler.openUrl with the end card's context.
 */
package com.mintegral.msdk.video.module;

import android.view.View;

import com.mintegral.msdk.click.ClickHandler;

final class NativeEndCardLinkClickListener implements View.OnClickListener {
    final String url;
    final MintegralNativeEndCardView endCardView;

    NativeEndCardLinkClickListener(MintegralNativeEndCardView endCardView, String url) {
        this.endCardView = endCardView;
        this.url = url;
    }

    @Override
    public final void onClick(View view) {
        ClickHandler.openUrl(this.endCardView.context, this.url);
    }
}
