/*
 * Stand-in for the ad SDK's full-screen ad activity (an ad service, not rebuilt here): a plain
 * activity that shows an empty screen where the ad would be.
 */
package com.applovin.impl.adview;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class r extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
