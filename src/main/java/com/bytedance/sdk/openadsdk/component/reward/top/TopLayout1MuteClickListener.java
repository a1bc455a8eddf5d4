/*
 * Handles clicks on a toggle in TopLayout1. Each click passes the negation of the flag read by
 * access$6000 to access$6100, sets the image from access$6200 to match the new value, then passes
 * the click on to the object from access$6300 if there is one.
 */
package com.bytedance.sdk.openadsdk.component.reward.top;

import android.view.View;

import com.bytedance.sdk.openadsdk.utils.t;

class TopLayout1MuteClickListener implements View.OnClickListener {

	final TopLayout1 topLayout;

	TopLayout1MuteClickListener(TopLayout1 topLayout) {
		this.topLayout = topLayout;
	}

	@Override
	public void onClick(View view) {
		TopLayout1.access$6100(this.topLayout, !TopLayout1.access$6000(this.topLayout));
		// The flag is read again after it was flipped, so the icon reflects the new value: true
		// picks "tt_mute" and false picks "tt_unmute".
		int iconResId = TopLayout1.access$6000(this.topLayout) ? t.d(this.topLayout.getContext(), "tt_mute")
				: t.d(this.topLayout.getContext(), "tt_unmute");
		TopLayout1.access$6200(this.topLayout).setImageResource(iconResId);
		if (TopLayout1.access$6300(this.topLayout) != null) {
			TopLayout1.access$6300(this.topLayout).b(view);
		}

	}
}
