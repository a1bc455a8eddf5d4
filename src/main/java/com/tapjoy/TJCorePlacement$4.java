/*
 * Builds and launches the ad-unit activity for a placement once content is ready. The callback a
 * fills in settings on placement.c, attaches that object to an Intent for TJAdUnitActivity, sets
 * the new-task flag and starts it from the supplied context. Each Intent call goes through a
 * static wrapper that logs the call and skips the real work when the Intent is null.
 */
package com.tapjoy;

import android.content.Context;
import android.content.Intent;

import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.TapJoyCameraBridge;
import com.safedk.android.utils.Logger;
import com.tapjoy.internal.gp;

import java.io.Serializable;

/**
 * The placement and content view id are fixed when the instance is created and read on each call
 * to a.
 */
final class TJCorePlacement$4
    implements gp
{

    final String contentViewId;
    final TJCorePlacement placement;

    TJCorePlacement$4(TJCorePlacement placement, String contentViewId)
    {
        this.placement = placement;
        this.contentViewId = contentViewId;
    }

    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent)
    {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent launches nothing and returns quietly; otherwise the click check runs
        // before the launch is handed to TapJoyCameraBridge.activityStartActivity.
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

    public static Intent safedk_Intent_putExtra_ae84de6496a656442b0f2b4cc3877f31(Intent intent, String name, Serializable value)
    {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->putExtra(Ljava/lang/String;Ljava/io/Serializable;)Landroid/content/Intent;");
        // Calling putExtra on null would throw, so the null case returns whatever
        // DexBridge.generateEmptyObject builds for the Intent type instead.
        if (intent == null)
        {
            return (Intent)DexBridge.generateEmptyObject("Landroid/content/Intent;");
        } else
        {
            return intent.putExtra(name, value);
        }
    }

    public static Intent safedk_Intent_setFlags_c9741ede8d18c2a93a7c15cde8d92cfb(Intent intent, int flags)
    {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->setFlags(I)Landroid/content/Intent;");
        if (intent == null)
        {
            return (Intent)DexBridge.generateEmptyObject("Landroid/content/Intent;");
        } else
        {
            return intent.setFlags(flags);
        }
    }

    @Override
    public final void a(Context context, String url, String httpResponse)
    {
        // With no HTTP response, the URL is the redirect URL. Otherwise it is the base URL.
        if (httpResponse == null)
        {
            placement.c.setRedirectURL(url);
        } else
        {
            placement.c.setBaseURL(url);
            placement.c.setHttpResponse(httpResponse);
        }
        // Every setting is applied before the object goes into the intent, so the started activity
        // receives it with these values.
        placement.c.setHasProgressSpinner(true);
        placement.c.setContentViewId(contentViewId);
        // The intent is built from placement.b_3, while the launch itself uses the context passed
        // to a.
        Intent intent = new Intent(placement.b_3, TJAdUnitActivity.class);
        // The object goes in as a Serializable extra, so its type must implement Serializable; the
        // returned intent can be ignored because putExtra on a non-null intent changes it in
        // place.
        safedk_Intent_putExtra_ae84de6496a656442b0f2b4cc3877f31(intent, "placement_data", placement.c);
        // startActivity requires FLAG_ACTIVITY_NEW_TASK when context is not an Activity. setFlags
        // replaces any flags already on the intent.
        safedk_Intent_setFlags_c9741ede8d18c2a93a7c15cde8d92cfb(intent, Intent.FLAG_ACTIVITY_NEW_TASK);
        safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent);
    }
}
