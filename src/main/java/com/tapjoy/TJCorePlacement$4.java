package com.tapjoy;

import android.content.Context;
import android.content.Intent;

import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.TapJoyCameraBridge;
import com.safedk.android.utils.Logger;
import com.tapjoy.internal.gp;

import java.io.Serializable;

final class TJCorePlacement$4
    implements gp
{

    final String contentViewId;
    final TJCorePlacement placement;

    TJCorePlacement$4(TJCorePlacement tjcoreplacement, String s)
    {
        placement = tjcoreplacement;
        contentViewId = s;
    }

    /**
     * Returns without starting anything when the intent is null. Otherwise the intent is reported
     * as an ad click for "com.tapjoy" before the bridge starts the activity.
     */
    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent)
    {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null)
        {
            return;
        } else
        {
            BrandSafetyUtils.detectAdClick(intent, "com.tapjoy");
            TapJoyCameraBridge.activityStartActivity(context, intent);
            return;
        }
    }

    /**
     * A null intent gets a generated empty Intent back instead of throwing, so the caller carries
     * on, but the extra is not set on anything.
     */
    public static Intent safedk_Intent_putExtra_ae84de6496a656442b0f2b4cc3877f31(Intent intent, String s, Serializable serializable)
    {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->putExtra(Ljava/lang/String;Ljava/io/Serializable;)Landroid/content/Intent;");
        if (intent == null)
        {
            return (Intent)DexBridge.generateEmptyObject("Landroid/content/Intent;");
        } else
        {
            return intent.putExtra(s, serializable);
        }
    }

    public static Intent safedk_Intent_setFlags_c9741ede8d18c2a93a7c15cde8d92cfb(Intent intent, int i)
    {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->setFlags(I)Landroid/content/Intent;");
        if (intent == null)
        {
            return (Intent)DexBridge.generateEmptyObject("Landroid/content/Intent;");
        } else
        {
            return intent.setFlags(i);
        }
    }

    @Override
    public final void a(Context context, String s, String s1)
    {
        // With no s1, s is used as the redirect URL. Otherwise s is the base URL and s1 the HTTP
        // response.
        if (s1 == null)
        {
            placement.c.setRedirectURL(s);
        } else
        {
            placement.c.setBaseURL(s);
            placement.c.setHttpResponse(s1);
        }
        placement.c.setHasProgressSpinner(true);
        placement.c.setContentViewId(contentViewId);
        Intent intent = new Intent(placement.b_3, TJAdUnitActivity.class);
        safedk_Intent_putExtra_ae84de6496a656442b0f2b4cc3877f31(intent, "placement_data", placement.c);
        // 0x10000000 is FLAG_ACTIVITY_NEW_TASK, which startActivity requires when context is not
        // an Activity. setFlags replaces any flags already on the intent.
        safedk_Intent_setFlags_c9741ede8d18c2a93a7c15cde8d92cfb(intent, 0x10000000);
        safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent);
    }
}
