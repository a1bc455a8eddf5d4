package com.vungle.warren.utility;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Does no data work of its own; creating the provider is what gives the SDK a Context in onCreate,
 * since Android creates declared providers while the app process starts.
 */
public final class VungleProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        Logger.d("Vungle|SafeDK: Execution> Lcom/vungle/warren/utility/VungleProvider;->onCreate()Z");
        DexBridge.providerOnCreateBefore(this);
        // The before-hook above runs even when the SDK is disabled, but then nothing is measured
        // and ActivityManager is never initialised; returning false reports a failed start.
        if (!DexBridge.isSDKEnabled("com.vungle")) {
            return false;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.vungle", "Lcom/vungle/warren/utility/VungleProvider;->onCreate()Z");
        // Only the inner call is timed. Start and stop must pass the same signature string, or the
        // measurement will not pair up.
        boolean result = safedk_VungleProvider_onCreate_569d3888a6c7ff26a5386f0d2eaff09a();
        startTimeStats.stopMeasure("Lcom/vungle/warren/utility/VungleProvider;->onCreate()Z");
        return result;
    }

    public VungleProvider() {
        // The argument only picks the private overload. Java requires this() to come first, so the
        // start call placed inside that constructor runs before this one's body.
        this(StartTimeStats.getInstance());
        Logger.d("Vungle|SafeDK: Execution> Lcom/vungle/warren/utility/VungleProvider;-><init>()V");
        // Runs unconditionally, even when the SDK being disabled made the private constructor skip
        // the start.
        StartTimeStats.getInstance().stopMeasure("Lcom/vungle/warren/utility/VungleProvider;-><init>()V");
    }

    // Starts the construction measurement that the public constructor stops.
    private VungleProvider(StartTimeStats stats) {
        super();
        Logger.d("Vungle|SafeDK: Execution> Lcom/vungle/warren/utility/VungleProvider;-><init>()V");
        DexBridge.startMeasureIfSDKEnabled("com.vungle|Lcom/vungle/warren/utility/VungleProvider;-><init>()V");
    }

    public boolean safedk_VungleProvider_onCreate_569d3888a6c7ff26a5386f0d2eaff09a() {
        // getContext() can be null here. Initialisation is then skipped, yet true is still
        // returned, so the provider counts as started without ActivityManager being set up.
        Context context = getContext();
        if (context != null) {
            ActivityManager.getInstance().init(context);
        }
        return true;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        Logger.d("Vungle|SafeDK: Execution> Lcom/vungle/warren/utility/VungleProvider;->update(Landroid/net/Uri;Landroid/content/ContentValues;Ljava/lang/String;[Ljava/lang/String;)I");
        // Disabled calls report zero rows and are not timed; delete follows the same rule.
        if (!DexBridge.isSDKEnabled("com.vungle")) {
            return 0;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.vungle", "Lcom/vungle/warren/utility/VungleProvider;->update(Landroid/net/Uri;Landroid/content/ContentValues;Ljava/lang/String;[Ljava/lang/String;)I");
        int result = safedk_VungleProvider_update_8f5a915c5199ad35fbceeba9cb44a2f5(uri, contentValues, selection, selectionArgs);
        startTimeStats.stopMeasure("Lcom/vungle/warren/utility/VungleProvider;->update(Landroid/net/Uri;Landroid/content/ContentValues;Ljava/lang/String;[Ljava/lang/String;)I");
        return result;
    }

    /**
     * Always zero rows: this provider holds no data, and the same holds for query, delete, insert
     * and getType below.
     */
    public int safedk_VungleProvider_update_8f5a915c5199ad35fbceeba9cb44a2f5(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Logger.d("Vungle|SafeDK: Execution> Lcom/vungle/warren/utility/VungleProvider;->query(Landroid/net/Uri;[Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;)Landroid/database/Cursor;");
        if (!DexBridge.isSDKEnabled("com.vungle")) {
            // Disabled calls get a placeholder object from DexBridge rather than a real result;
            // insert and getType do the same.
            return (Cursor) DexBridge.generateEmptyObject("Landroid/database/Cursor;");
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.vungle", "Lcom/vungle/warren/utility/VungleProvider;->query(Landroid/net/Uri;[Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;)Landroid/database/Cursor;");
        Cursor result = safedk_VungleProvider_query_4427f3a08e8d10cf4f211e47589a5dee(uri, projection, selection, selectionArgs, sortOrder);
        startTimeStats.stopMeasure("Lcom/vungle/warren/utility/VungleProvider;->query(Landroid/net/Uri;[Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;)Landroid/database/Cursor;");
        return result;
    }

    public Cursor safedk_VungleProvider_query_4427f3a08e8d10cf4f211e47589a5dee(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        Logger.d("Vungle|SafeDK: Execution> Lcom/vungle/warren/utility/VungleProvider;->delete(Landroid/net/Uri;Ljava/lang/String;[Ljava/lang/String;)I");
        if (!DexBridge.isSDKEnabled("com.vungle")) {
            return 0;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.vungle", "Lcom/vungle/warren/utility/VungleProvider;->delete(Landroid/net/Uri;Ljava/lang/String;[Ljava/lang/String;)I");
        int result = safedk_VungleProvider_delete_e9b5f71c1cd613dc659ae0bd25b9b441(uri, selection, selectionArgs);
        startTimeStats.stopMeasure("Lcom/vungle/warren/utility/VungleProvider;->delete(Landroid/net/Uri;Ljava/lang/String;[Ljava/lang/String;)I");
        return result;
    }

    public int safedk_VungleProvider_delete_e9b5f71c1cd613dc659ae0bd25b9b441(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues contentValues) {
        Logger.d("Vungle|SafeDK: Execution> Lcom/vungle/warren/utility/VungleProvider;->insert(Landroid/net/Uri;Landroid/content/ContentValues;)Landroid/net/Uri;");
        if (!DexBridge.isSDKEnabled("com.vungle")) {
            return (Uri) DexBridge.generateEmptyObject("Landroid/net/Uri;");
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.vungle", "Lcom/vungle/warren/utility/VungleProvider;->insert(Landroid/net/Uri;Landroid/content/ContentValues;)Landroid/net/Uri;");
        Uri result = safedk_VungleProvider_insert_fad22b0b5c701834d3cf016939f993e4(uri, contentValues);
        startTimeStats.stopMeasure("Lcom/vungle/warren/utility/VungleProvider;->insert(Landroid/net/Uri;Landroid/content/ContentValues;)Landroid/net/Uri;");
        return result;
    }

    public Uri safedk_VungleProvider_insert_fad22b0b5c701834d3cf016939f993e4(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        Logger.d("Vungle|SafeDK: Execution> Lcom/vungle/warren/utility/VungleProvider;->getType(Landroid/net/Uri;)Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.vungle")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.vungle", "Lcom/vungle/warren/utility/VungleProvider;->getType(Landroid/net/Uri;)Ljava/lang/String;");
        String result = safedk_VungleProvider_getType_289a7b9a8fa6d6860fd6305e6e98d5df(uri);
        startTimeStats.stopMeasure("Lcom/vungle/warren/utility/VungleProvider;->getType(Landroid/net/Uri;)Ljava/lang/String;");
        return result;
    }

    public String safedk_VungleProvider_getType_289a7b9a8fa6d6860fd6305e6e98d5df(Uri uri) {
        return null;
    }
}
