/*
 * Exposes a content provider whose entry points each pass two gates before reaching a shared
 * multi-process data handler. Each public override logs its call, returns a fixed fallback when
 * DexBridge reports the SDK disabled, and otherwise wraps the matching Internal method in
 * StartTimeStats start and stop calls keyed by that method's JVM descriptor. Each Internal method
 * then checks ProviderSwitch and forwards its arguments to
 * MultiProcessDataHandler.getInstance(getContext()). onCreate is the only path that calls init on
 * that handler.
 */
package com.bytedance.sdk.openadsdk.multipro;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.core.config.ProviderSwitch;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Holds no fields; all shared state lives in the StartTimeStats and MultiProcessDataHandler
 * singletons reached through getInstance.
 */
public class TTMultiProvider extends ContentProvider {
	/**
	 * Calling logConstruction as the argument to this(...) lets a log line run before the
	 * superclass constructor; the private constructor then logs the same line again, so one
	 * construction writes it twice.
	 */
	public TTMultiProvider() {
		this(logConstruction());
		// This runs after the private constructor body, so it closes the measurement started
		// there.
		StartTimeStats.getInstance().stopMeasure("Lcom/bytedance/sdk/openadsdk/multipro/TTMultiProvider;-><init>()V");
	}

	/**
	 * The stats argument only selects this overload and is not read; measurement starts here
	 * through DexBridge only when the SDK is enabled, and the public constructor stops it under
	 * the same descriptor.
	 */
	private TTMultiProvider(StartTimeStats stats) {
		super();
		Logger.d("Bytedance|SafeDK: Execution> Lcom/bytedance/sdk/openadsdk/multipro/TTMultiProvider;-><init>()V");
		DexBridge.startMeasureIfSDKEnabled("com.bytedance.sdk|Lcom/bytedance/sdk/openadsdk/multipro/TTMultiProvider;-><init>()V");
	}

	// Logs the construction before the delegating constructor runs.
	private static StartTimeStats logConstruction() {
		Logger.d("Bytedance|SafeDK: Execution> Lcom/bytedance/sdk/openadsdk/multipro/TTMultiProvider;-><init>()V");
		return StartTimeStats.getInstance();
	}

	@Override
	public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
		Logger.d("Bytedance|SafeDK: Execution> Lcom/bytedance/sdk/openadsdk/multipro/TTMultiProvider;->delete(Landroid/net/Uri;Ljava/lang/String;[Ljava/lang/String;)I");
		// With the SDK disabled, no measurement starts and 0 rows are reported, without consulting
		// ProviderSwitch or the handler.
		if (!DexBridge.isSDKEnabled("com.bytedance.sdk")) {
			return 0;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.bytedance.sdk", "Lcom/bytedance/sdk/openadsdk/multipro/TTMultiProvider;->delete(Landroid/net/Uri;Ljava/lang/String;[Ljava/lang/String;)I");
		// If deleteInternal throws, the stopMeasure call below is skipped and the exception
		// reaches the caller with the measurement still open; every override here follows the same
		// pattern.
		int result = deleteInternal(uri,selection,selectionArgs);
		stats.stopMeasure("Lcom/bytedance/sdk/openadsdk/multipro/TTMultiProvider;->delete(Landroid/net/Uri;Ljava/lang/String;[Ljava/lang/String;)I");
		return result;
	}

	@Nullable
	@Override
	public String getType(@NonNull Uri uri) {
		Logger.d("Bytedance|SafeDK: Execution> Lcom/bytedance/sdk/openadsdk/multipro/TTMultiProvider;->getType(Landroid/net/Uri;)Ljava/lang/String;");
		if (!DexBridge.isSDKEnabled("com.bytedance.sdk")) {
			// The disabled fallback comes from DexBridge.generateEmptyObject for the String type
			// rather than a literal null; insert and query do the same for Uri and Cursor.
			return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.bytedance.sdk", "Lcom/bytedance/sdk/openadsdk/multipro/TTMultiProvider;->getType(Landroid/net/Uri;)Ljava/lang/String;");
		String result = getTypeInternal(uri);
		stats.stopMeasure("Lcom/bytedance/sdk/openadsdk/multipro/TTMultiProvider;->getType(Landroid/net/Uri;)Ljava/lang/String;");
		return result;
	}

	@Nullable
	@Override
	public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
		Logger.d("Bytedance|SafeDK: Execution> Lcom/bytedance/sdk/openadsdk/multipro/TTMultiProvider;->insert(Landroid/net/Uri;Landroid/content/ContentValues;)Landroid/net/Uri;");
		if (!DexBridge.isSDKEnabled("com.bytedance.sdk")) {
			return (Uri) DexBridge.generateEmptyObject("Landroid/net/Uri;");
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.bytedance.sdk", "Lcom/bytedance/sdk/openadsdk/multipro/TTMultiProvider;->insert(Landroid/net/Uri;Landroid/content/ContentValues;)Landroid/net/Uri;");
		Uri result = insertInternal(uri,values);
		stats.stopMeasure("Lcom/bytedance/sdk/openadsdk/multipro/TTMultiProvider;->insert(Landroid/net/Uri;Landroid/content/ContentValues;)Landroid/net/Uri;");
		return result;
	}

	@Override
	public boolean onCreate() {
		Logger.d("Bytedance|SafeDK: Execution> Lcom/bytedance/sdk/openadsdk/multipro/TTMultiProvider;->onCreate()Z");
		// Runs before the enabled check, so DexBridge is handed this provider even when onCreate
		// then returns false.
		DexBridge.providerOnCreateBefore(this);
		if (!DexBridge.isSDKEnabled("com.bytedance.sdk")) {
			return false;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.bytedance.sdk", "Lcom/bytedance/sdk/openadsdk/multipro/TTMultiProvider;->onCreate()Z");
		// The result is true only when DexBridge and ProviderSwitch both allow it and the handler
		// has been initialised.
		boolean result = onCreateInternal();
		stats.stopMeasure("Lcom/bytedance/sdk/openadsdk/multipro/TTMultiProvider;->onCreate()Z");
		return result;
	}

	@Nullable
	@Override
	public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
		Logger.d("Bytedance|SafeDK: Execution> Lcom/bytedance/sdk/openadsdk/multipro/TTMultiProvider;->query(Landroid/net/Uri;[Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;)Landroid/database/Cursor;");
		if (!DexBridge.isSDKEnabled("com.bytedance.sdk")) {
			return (Cursor) DexBridge.generateEmptyObject("Landroid/database/Cursor;");
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.bytedance.sdk", "Lcom/bytedance/sdk/openadsdk/multipro/TTMultiProvider;->query(Landroid/net/Uri;[Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;)Landroid/database/Cursor;");
		Cursor result = queryInternal(uri,projection,selection,selectionArgs,sortOrder);
		stats.stopMeasure("Lcom/bytedance/sdk/openadsdk/multipro/TTMultiProvider;->query(Landroid/net/Uri;[Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;)Landroid/database/Cursor;");
		return result;
	}

	@Override
	public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
		Logger.d("Bytedance|SafeDK: Execution> Lcom/bytedance/sdk/openadsdk/multipro/TTMultiProvider;->update(Landroid/net/Uri;Landroid/content/ContentValues;Ljava/lang/String;[Ljava/lang/String;)I");
		if (!DexBridge.isSDKEnabled("com.bytedance.sdk")) {
			return 0;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.bytedance.sdk", "Lcom/bytedance/sdk/openadsdk/multipro/TTMultiProvider;->update(Landroid/net/Uri;Landroid/content/ContentValues;Ljava/lang/String;[Ljava/lang/String;)I");
		int result = updateInternal(uri,values,selection,selectionArgs);
		stats.stopMeasure("Lcom/bytedance/sdk/openadsdk/multipro/TTMultiProvider;->update(Landroid/net/Uri;Landroid/content/ContentValues;Ljava/lang/String;[Ljava/lang/String;)I");
		return result;
	}

	public int deleteInternal(Uri uri, String selection, String[] selectionArgs) {
        // Second gate: even with the SDK enabled, a disabled ProviderSwitch still yields 0, so a
        // caller cannot tell which gate refused.
        if (!ProviderSwitch.isEnabled()) {
            return 0;
        }
        // The handler is looked up with the provider's context on every call, and its row count is
        // returned unchanged.
        return MultiProcessDataHandler.getInstance(getContext()).delete(uri, selection, selectionArgs);
    }

	@Nullable
	public String getTypeInternal(Uri uri) {
        // Unlike the outer disabled path, this gate returns a plain null.
        if (!ProviderSwitch.isEnabled()) {
            return null;
        }
        return MultiProcessDataHandler.getInstance(getContext()).getType(uri);
    }

	@Nullable
	public Uri insertInternal(Uri uri, ContentValues values) {
        if (!ProviderSwitch.isEnabled()) {
            return null;
        }
        return MultiProcessDataHandler.getInstance(getContext()).insert(uri, values);
    }

	public boolean onCreateInternal() {
        if (!ProviderSwitch.isEnabled()) {
            return false;
        }
        // The one call that initialises the handler with the context; the other Internal methods
        // only look it up through getInstance.
        MultiProcessDataHandler.getInstance(getContext()).init(getContext());
        return true;
    }

	@Nullable
	public Cursor queryInternal(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!ProviderSwitch.isEnabled()) {
            return null;
        }
        // As with any content provider query, the returned cursor belongs to the caller, who must
        // close it.
        return MultiProcessDataHandler.getInstance(getContext()).query(uri, projection, selection, selectionArgs, sortOrder);
    }

	public int updateInternal(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (!ProviderSwitch.isEnabled()) {
            return 0;
        }
        // Mirrors deleteInternal: 0 while ProviderSwitch is off, otherwise the handler's count.
        return MultiProcessDataHandler.getInstance(getContext()).update(uri, values, selection, selectionArgs);
    }
}
