/*
 * Runnable that, when run, passes its WindVaneWebView and true to access$6000, then destroys that
 * view.
 */
package com.mintegral.msdk.mtgsignalcommon.windvane;

final class WindVaneWebViewDestroyer implements Runnable {
   final WindVaneWebView webView;

   WindVaneWebViewDestroyer(WindVaneWebView view) {
      this.webView = view;
   }

   @Override
   public final void run() {
      WindVaneWebView.access$6000(this.webView, true);
      this.webView.destroy();
   }
}
