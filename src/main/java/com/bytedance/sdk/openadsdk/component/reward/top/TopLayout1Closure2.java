/*
 * Forwards a click on the view to the handler returned by TopLayout1.access$6300 for the wrapped
 * layout, and does nothing when that returns null.
 */
package com.bytedance.sdk.openadsdk.component.reward.top;

import android.view.View;

class TopLayout1Closure2 implements View.OnClickListener {

	final TopLayout1 topLayout;

	TopLayout1Closure2(TopLayout1 topLayout) {
		this.topLayout = topLayout;
	}

	@Override
	public void onClick(View view) {
		if (TopLayout1.access$6300(this.topLayout) != null) {
			TopLayout1.access$6300(this.topLayout).a(view);
		}
	}
}
