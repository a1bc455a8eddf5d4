/*
 * Stand-in for the billing plug-in's purchase activity (a billing service, not rebuilt here): no
 * store is reachable, so every purchase answers unpaid: the result is cancelled and the screen
 * finishes.
 */
package com.zenbevio.purchasing.googleplay;

import android.app.Activity;
import android.os.Bundle;

public class PurchaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
