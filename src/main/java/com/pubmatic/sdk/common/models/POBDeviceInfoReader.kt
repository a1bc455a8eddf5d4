/*
 * Reads device and environment signals on demand through one reader cached in the companion after
 * the first getInstance call, built on the application context. System services, the content
 * resolver, the data partition path, a StatFs on that path and a reusable MemoryInfo are resolved
 * once at construction. Each goes through the guarded init helper, which logs a failure and leaves
 * that field null. Most read methods query live state through those handles and return a sentinel
 * (-1, -1.0 or an empty string) instead of throwing when a handle is missing, a permission is
 * absent or the platform call fails. Fractional results are rounded by roundHalfUpTwoDecimals, and
 * both disk readers refresh the shared StatFs before reading it.
 */
package com.pubmatic.sdk.common.models

import android.Manifest
import android.app.ActivityManager
import android.app.NotificationManager
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.BatteryManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import com.pubmatic.sdk.common.log.POBLog
import com.pubmatic.sdk.common.utility.POBUtils

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * The constructor is private, so instances come only from getInstance, which passes the
 * application context rather than the caller's context.
 */
class POBDeviceInfoReader private constructor(applicationContext: Context) {

    private val context: Context = applicationContext

    private val windowManager: WindowManager? =
        init("windowManager") { context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager }

    private val activityManager: ActivityManager? =
        init("activityManager") { context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager }

    private val audioManager: AudioManager? =
        init("audioManager") { context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager }

    private val notificationManager: NotificationManager? =
        init("notificationManager") { context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager }

    private val inputMethodManager: InputMethodManager? =
        init("inputMethodManager") { context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager }

    private val contentResolver: ContentResolver? =
        init("contentResolver") { context.getContentResolver() }

    /**
     * An empty string here is the marker the statFs initializer checks, so a failed path lookup
     * leaves statFs null and both disk readers return -1.0.
     */
    private val dataDirectory: String =
        init("Environment.getDataDirectory", DataDirectoryProvider) ?: ""

    /**
     * Built once; restatStatFs later refreshes it in place instead of allocating a new StatFs per
     * read.
     */
    private val statFs: StatFs? = try {
        if (dataDirectory.isEmpty()) {
            null
        } else {
            StatFs(dataDirectory)
        }
    } catch (e: Exception) {
        POBLog.debug(TAG, "Unable to create StatFs for data partition. Reason: %s", e.message)
        null
    }

    /**
     * A single MemoryInfo is reused, and readTotalMemoryBytes refills it through
     * ActivityManager.getMemoryInfo on every call.
     */
    private val memoryInfo: ActivityManager.MemoryInfo? =
        init("MemoryInfo", MemoryInfoProvider)

    /**
     * charging is 1, 0 or -1 for unknown; batteryLevel is a fraction from 0 to 1 rounded to two
     * decimals, or -1.0 when unknown.
     */
    class BatteryState(
        @JvmField val charging: Int,
        @JvmField val batteryLevel: Double
    )

    /**
     * When no window manager is available, width and height stay 0 and screenResolution stays
     * null, while ppi can still come from the resource metrics fallback.
     */
    class ScreenLayout(
        @JvmField val screenWidth: Int,
        @JvmField val screenHeight: Int,
        @JvmField val screenResolution: String?,
        @JvmField val ppi: Int
    )

    /**
     * Catching here means one failing service lookup nulls only its own field rather than aborting
     * construction of the whole reader.
     */
    private fun <T : Any> init(description: String, provider: () -> T?): T? {
        return try {
            provider()
        } catch (e: Exception) {
            POBLog.debug(TAG, "Reader init failed (%s). Reason: %s", description, e.message)
            null
        }
    }

    /**
     * Returns 1 if any output device is an SCO or A2DP Bluetooth device, or a BLE headset on API
     * 31 and above, 0 if none is, and -1 on SecurityException. Other exceptions reach the catch in
     * readBluetoothNow.
     */
    private fun getBluetoothAudioState(am: AudioManager): Int = try {
        val devices = am.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
        val active = devices.any { d ->
            val type = d.type
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && type == AudioDeviceInfo.TYPE_BLE_HEADSET) ||
                type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO ||
                type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
        }
        if (active) 1 else 0
    } catch (se: SecurityException) {
        -1
    }

    /**
     * Same scheme as the Bluetooth check: 1 when any output is a USB device, USB headset, wired
     * headset or wired headphones, 0 otherwise, -1 on SecurityException.
     */
    private fun getWiredHeadsetState(am: AudioManager): Int = try {
        val devices = am.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
        val active = devices.any { d ->
            val type = d.type
            type == AudioDeviceInfo.TYPE_USB_DEVICE ||
                type == AudioDeviceInfo.TYPE_USB_HEADSET ||
                type == AudioDeviceInfo.TYPE_WIRED_HEADSET ||
                type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
        }
        if (active) 1 else 0
    } catch (se: SecurityException) {
        -1
    }

    /**
     * Refreshes the cached statistics so the disk readers report current values rather than values
     * from construction time; a failed restat is only logged, so the previous figures are read
     * instead.
     */
    private fun restatStatFs() {
        statFs?.let {
            try {
                it.restat(dataDirectory)
            } catch (e: Exception) {
                POBLog.debug(TAG, "StatFs.restat failed. Reason: %s", e.message)
            }
        }
    }

    /**
     * Tags from every enabled input method are merged into a LinkedHashSet, which drops duplicates
     * but keeps first-seen order. For example, two keyboards that both offer en-US yield one
     * entry. The true argument also includes implicitly enabled subtypes.
     */
    fun collectEnabledKeyboardLanguageTags(): Array<String> {
        return try {
            val imm = inputMethodManager ?: return emptyArray()
            val result = LinkedHashSet<String>()

            imm.enabledInputMethodList.forEach { ime ->
                imm.getEnabledInputMethodSubtypeList(ime, true).forEach { subtype ->
                    val tag = subtype.languageTag
                    if (!tag.isNullOrEmpty()) {
                        result.add(tag)
                    }
                }
            }

            result.toTypedArray()
        } catch (e: Exception) {
            POBLog.debug(TAG, "Unable to read keyboard input languages. Reason: %s", e.message)
            emptyArray()
        }
    }

    /**
     * API 31 (S) and above gate Bluetooth device access on BLUETOOTH_CONNECT; older releases use
     * the legacy BLUETOOTH permission.
     */
    fun hasBluetoothPermissionForBluetoothApis(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            POBUtils.hasPermission(context, Manifest.permission.BLUETOOTH_CONNECT)
        } else {
            POBUtils.hasPermission(context, Manifest.permission.BLUETOOTH)
        }
    }

    fun readAirplaneNow(): Int {
        return try {
            // Returns the stored setting, with 0 as the default when it is absent, so a missing
            // entry reads as airplane mode off.
            Settings.Global.getInt(contentResolver, Settings.Global.AIRPLANE_MODE_ON, 0)
        } catch (e: Exception) {
            POBLog.debug(TAG, "Unable to read airplane mode. Reason: %s", e.message)
            -1
        }
    }

    fun readBatteryStateNow(): BatteryState {
        return try {
            // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast just
            // returns the last battery intent without leaving a receiver registered. API 33
            // (TIRAMISU) and above require an export flag.
            val filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            val batteryStatus = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(null, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                context.registerReceiver(null, filter)
            }) ?: return BatteryState(-1, -1.0)

            val plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0)
            // Any nonzero plug source (AC, USB or wireless) counts as charging.
            val charging = if (plugged != 0) 1 else 0

            val level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1)

            // A missing level or a non-positive scale gives -1.0 and avoids division by zero. For
            // example, level 57 with scale 100 gives 0.57, and level 2 with scale 3 gives
            // 0.666..., which rounds to 0.67.
            val batteryLevel = if (scale <= 0 || level < 0) {
                -1.0
            } else {
                val value = level.toDouble() / scale.toDouble()
                roundHalfUpTwoDecimals(value)
            }

            BatteryState(charging, batteryLevel)
        } catch (e: Exception) {
            POBLog.debug(TAG, "Unable to read battery state (charging / level). Reason: %s", e.message)
            BatteryState(-1, -1.0)
        }
    }

    fun readBluetoothNow(): Int {
        return try {
            if (!hasBluetoothPermissionForBluetoothApis()) {
                return -1
            }
            val am = audioManager ?: return -1
            getBluetoothAudioState(am)
        } catch (e: Exception) {
            POBLog.debug(
                TAG, "Unable to read Bluetooth audio connection. Reason: %s", e.message
            )
            -1
        }
    }

    fun readDarkModeNow(): Int {
        return try {
            // The mask keeps only the night bits, so "not specified" and "no" both map to 0.
            val mode = context.getResources().getConfiguration().uiMode and
                Configuration.UI_MODE_NIGHT_MASK

            if (mode == Configuration.UI_MODE_NIGHT_YES) {
                1
            } else {
                0
            }
        } catch (e: Exception) {
            POBLog.debug(TAG, "Unable to read dark mode. Reason: %s", e.message)
            -1
        }
    }

    fun readDiskSpaceMbNow(): Double {
        val statFs = statFs
        if (statFs == null) {
            return -1.0
        }

        return try {
            restatStatFs()

            // Decimal megabytes: 12,345,678,901 available bytes give 12345.678901, which rounds to
            // 12345.68.
            val mbAvail = statFs.availableBytes.toDouble() / 1_000_000.0
            if (mbAvail.isInfinite() || mbAvail.isNaN() || mbAvail < 0.0) {
                -1.0
            } else {
                roundHalfUpTwoDecimals(mbAvail)
            }
        } catch (e: Exception) {
            POBLog.debug(TAG, "Unable to read disk space (available). Reason: %s", e.message)
            -1.0
        }
    }

    fun readDndNow(): Int {
        return try {
            val nm = notificationManager ?: return -1
            val filter = nm.getCurrentInterruptionFilter()

            // Any filter other than ALL or UNKNOWN, such as priority only, alarms only or none, is
            // reported as active.
            if (filter != NotificationManager.INTERRUPTION_FILTER_ALL &&
                filter != NotificationManager.INTERRUPTION_FILTER_UNKNOWN
            ) {
                1 // DND active
            } else {
                0 // DND off
            }
        } catch (e: Exception) {
            POBLog.debug(TAG, "Unable to read Do Not Disturb state. Reason: %s", e.message)
            -1
        }
    }

    fun readHeadsetNow(): Int {
        return try {
            val am = audioManager ?: return -1
            getWiredHeadsetState(am)
        } catch (e: Exception) {
            POBLog.debug(
                TAG, "Unable to read headset (wired/USB) state. Reason: %s", e.message
            )
            -1
        }
    }

    fun readRingMuteNow(): Int {
        return try {
            val am = audioManager ?: return -1
            // Silent and vibrate both count as muted, as does a muted ring stream even in normal
            // ringer mode.
            val ringerMute = when (am.getRingerMode()) {
                AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_VIBRATE -> true
                else -> false
            }
            val streamMute = am.isStreamMute(AudioManager.STREAM_RING)
            if (ringerMute || streamMute) 1 else 0
        } catch (e: Exception) {
            POBLog.debug(TAG, "Unable to read ring mute state. Reason: %s", e.message)
            -1
        }
    }

    fun readScreenBrightnessNow(): Double {
        return try {
            val raw = Settings.System.getInt(
                contentResolver,
                Settings.System.SCREEN_BRIGHTNESS,
                -1
            )
            if (raw < 0) {
                -1.0
            } else {
                // The raw setting is divided by 255 and clamped to the range 0 to 1. For example,
                // 128 gives 0.50196, which rounds to 0.5, and anything above 255 becomes 1.0.
                val normalized = (raw.toDouble() / 255.0).coerceIn(0.0, 1.0)
                roundHalfUpTwoDecimals(normalized)
            }
        } catch (e: Exception) {
            POBLog.debug(TAG, "Unable to read screen brightness. Reason: %s", e.message)
            -1.0
        }
    }

    fun readScreenLayout(): ScreenLayout {
        var screenWidth = 0
        var screenHeight = 0
        var screenResolution: String? = null
        var ppi = 0
        try {
            windowManager?.let { wm ->
                val realMetrics = DisplayMetrics()
                // getRealMetrics reports the full display size, including areas taken by system
                // bars. ppi is the mean of the x and y dpi truncated to an int, so 440.5 and 441.0
                // give 440.
                wm.defaultDisplay.getRealMetrics(realMetrics)
                screenWidth = realMetrics.widthPixels
                screenHeight = realMetrics.heightPixels
                screenResolution = "${screenWidth}x$screenHeight"
                ppi = ((realMetrics.xdpi + realMetrics.ydpi) / 2.0f).toInt()
            }
        } catch (e: Exception) {
            POBLog.debug(TAG, "Unable to fetch screen resolution. Reason: %s", e.message)
        }
        // Fall back to the resource display metrics when no density was read
        if (ppi <= 0) {
            // Reached whenever the window manager path produced no positive density, whether from
            // absence or from an exception.
            val dm = context.getResources().getDisplayMetrics()
            ppi = ((dm.xdpi + dm.ydpi) / 2.0f).toInt()
        }

        return ScreenLayout(
            screenWidth = screenWidth,
            screenHeight = screenHeight,
            screenResolution = screenResolution,
            ppi = ppi
        )
    }

    /**
     * An empty string stands for unavailable whether the resolver is null, the setting is null or
     * the lookup throws.
     */
    fun readSecureAndroidId(): String {
        val androidId = try {
            contentResolver?.let {
                Settings.Secure.getString(it, Settings.Secure.ANDROID_ID)
            }
        } catch (e: Exception) {
            POBLog.debug(TAG, "Unable to fetch Device ID. Reason: %s", e.message)
            null
        }
        return androidId ?: ""
    }

    fun readTotalDiskSpaceMb(): Double {
        val statFs = statFs
        if (statFs == null) {
            return -1.0
        }

        return try {
            restatStatFs()

            val totalBytes = statFs.totalBytes
            // A non-positive total is treated as unreadable rather than reported as 0 MB.
            if (totalBytes <= 0L) {
                return -1.0
            }

            val totalMb = totalBytes.toDouble() / 1_000_000.0
            roundHalfUpTwoDecimals(totalMb)
        } catch (e: Exception) {
            POBLog.debug(TAG, "Unable to read total bytes via StatFs(data). Reason: %s", e.message)
            -1.0
        }
    }

    fun readTotalMemoryBytes(): Long {
        val totalMem = try {
            // These early returns leave the whole function with -1L, not just the try expression.
            val am = activityManager ?: return -1L
            val mi = memoryInfo ?: return -1L
            am.getMemoryInfo(mi)
            mi.totalMem
        } catch (e: Exception) {
            POBLog.debug(TAG, "Unable to read total RAM. Reason: %s", e.message)
            return -1L
        }
        // A total of 0 is reported as -1 so callers see a single unknown value.
        return totalMem.takeIf { it > 0L } ?: -1L
    }

    fun roundHalfUpTwoDecimals(value: Double): Double {
        // BigDecimal.valueOf works from the double's shortest decimal string, so 1.005 rounds half
        // up to 1.01. Scaling by 100 with Math.round would give 1.0, because 1.005 * 100 is
        // 100.49999999999999.
        return BigDecimal.valueOf(value)
            .setScale(2, RoundingMode.HALF_UP)
            .toDouble()
    }

    companion object {
        private const val TAG = "POBDeviceInfoReader"

        /**
         * Once set, the cached reader is returned for every later call regardless of the context
         * passed in.
         */
        private var instance: POBDeviceInfoReader? = null

        @JvmStatic
        fun getInstance(context: Context): POBDeviceInfoReader = instance ?: run {
            val appCtx = context.applicationContext
            POBDeviceInfoReader(appCtx).also { instance = it }
        }
    }

    /**
     * These objects implement the function type so they can be passed to init as providers.
     */
    private object DataDirectoryProvider : () -> String {
        override fun invoke(): String = Environment.getDataDirectory().absolutePath
    }

    private object MemoryInfoProvider : () -> ActivityManager.MemoryInfo {
        override fun invoke(): ActivityManager.MemoryInfo = ActivityManager.MemoryInfo()
    }
}
