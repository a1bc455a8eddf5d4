/*
 * The same adapter as MyTargetView$1: it casts each cp result to cx and hands it to MyTargetView
 * through access$200.
 */
package com.my.target.ads;

import androidx.annotation.Nullable;

import com.my.target.ae;
import com.my.target.cp;
import com.my.target.cx;

class MyTargetView$2 implements ae.a {
    final MyTargetView target;

    MyTargetView$2(MyTargetView view) {
        this.target = view;
    }

    @Override
    public void onResult(@Nullable cp data, @Nullable String reason) {
        onResult((cx) data, reason);
    }

    public void onResult(@Nullable cx section, @Nullable String reason) {
        MyTargetView.access$200(target, section, reason);
    }
}
