package com.yandex.metrica;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.yandex.metrica.impl.ob.dl;
import com.yandex.metrica.impl.ob.kc;

/**
 * Acts only on the PLC configuration action; every other broadcast is ignored.
 */
public class ConfigurationServiceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("AppMetrica|SafeDK: Execution> Lcom/yandex/metrica/ConfigurationServiceReceiver;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        // When the SDK is disabled the broadcast is dropped without being timed.
        if (!DexBridge.isSDKEnabled("com.yandex.metrica")) {
            return;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.yandex.metrica", "Lcom/yandex/metrica/ConfigurationServiceReceiver;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        safedk_ConfigurationServiceReceiver_onReceive_d3e40e9abe638b44e01c0d98bdc8827b(context, intent);
        startTimeStats.stopMeasure("Lcom/yandex/metrica/ConfigurationServiceReceiver;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
    }

    public ConfigurationServiceReceiver() {
        this(StartTimeStats.getInstance());
        Logger.d("AppMetrica|SafeDK: Execution> Lcom/yandex/metrica/ConfigurationServiceReceiver;-><init>()V");
        StartTimeStats.getInstance().stopMeasure("Lcom/yandex/metrica/ConfigurationServiceReceiver;-><init>()V");
    }

    // Starts the construction measurement that the public constructor stops.
    private ConfigurationServiceReceiver(StartTimeStats stats) {
        super();
        Logger.d("AppMetrica|SafeDK: Execution> Lcom/yandex/metrica/ConfigurationServiceReceiver;-><init>()V");
        DexBridge.startMeasureIfSDKEnabled("com.yandex.metrica|Lcom/yandex/metrica/ConfigurationServiceReceiver;-><init>()V");
    }

    public static String safedk_Intent_getAction_830d35ee9f1cbab50142a5e61188aff0(Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getAction()Ljava/lang/String;");
        // A null intent yields a DexBridge placeholder instead of throwing; getExtras below does
        // the same.
        if (intent == null) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        return intent.getAction();
    }

    public static Bundle safedk_Intent_getExtras_71b94737049c49fdd48f793f08b4a57f(Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getExtras()Landroid/os/Bundle;");
        if (intent == null) {
            return (Bundle) DexBridge.generateEmptyObject("Landroid/os/Bundle;");
        }
        return intent.getExtras();
    }

    public void safedk_ConfigurationServiceReceiver_onReceive_d3e40e9abe638b44e01c0d98bdc8827b(Context context, Intent intent) {
        // The entry point already exits on null, so the helpers' null branch is not reached from
        // here.
        if (intent == null) {
            return;
        }
        // Putting the constant first keeps equals null-safe when the intent has no action.
        if ("com.yandex.metrica.configuration.service.PLC".equals(safedk_Intent_getAction_830d35ee9f1cbab50142a5e61188aff0(intent))) {
            // The extras reach a new kc built from this context only when dl.a(26) is true;
            // otherwise the broadcast has no effect.
            if (dl.a(26)) {
                new kc(context).b(safedk_Intent_getExtras_71b94737049c49fdd48f793f08b4a57f(intent));
            }
        }
    }
}
