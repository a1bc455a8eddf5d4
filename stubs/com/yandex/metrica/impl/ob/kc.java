/*
 * Stand-in for the analytics SDK's configuration store (an analytics service, not rebuilt here):
 * b keeps the extras of a configuration broadcast in the SDK's shared preferences, one string a key,
 * where the SDK reads them back.
 */
package com.yandex.metrica.impl.ob;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

public class kc {
    public static final String PREFERENCES = "com.yandex.metrica.configuration";

    private final SharedPreferences preferences;

    public kc(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public void b(Bundle extras) {
        if (extras == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : extras.keySet()) {
            editor.putString(key, String.valueOf(extras.get(key)));
        }
        editor.apply();
        Log.d("AppMetrica", "configuration kept: " + String.join(", ", extras.keySet()));
    }
}
