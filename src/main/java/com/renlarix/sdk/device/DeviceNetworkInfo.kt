/*
 * Reads the device's carrier name, connection type and MCC-MNC from the global application context
 * each time a property is accessed. Each getter catches any Throwable, logs it through
 * StabilityHelper and returns null, so callers get either a value or null.
 */
package com.renlarix.sdk.device

import android.content.Context
import android.telephony.TelephonyManager
import com.renlarix.sdk.AppLifecycleHelper
import com.renlarix.sdk.StabilityHelper

val deviceCarrier: String?
  get() =
    try {
      // A blank operator name becomes null, the same as a missing TelephonyManager.
      telephonyManager()
        ?.networkOperatorName
        ?.ifBlank { null }
    } catch (e: Throwable) {
      StabilityHelper.logException("[Automatically caught]", e)
      null
    }

val deviceConnectionType: String?
  get() =
    try {
      getNetworkType(AppLifecycleHelper.getGlobalContext())?.let {
        when (it) {
          NetworkType.WIFI -> "wifi"
          NetworkType.MOBILE_2G -> "2g"
          NetworkType.MOBILE_3G -> "3g"
          NetworkType.MOBILE_4G -> "4g"
          NetworkType.MOBILE_5G -> "5g"
          // UNKNOWN yields null, the same as a failed lookup.
          NetworkType.UNKNOWN -> null
        }
      }
    } catch (e: Throwable) {
      StabilityHelper.logException("[Automatically caught]", e)
      null
    }

val deviceMccmnc: String?
  get() =
    try {
      telephonyManager()
        ?.networkOperator
        ?.ifBlank { null }
        ?.let { mccmnc ->
          // Separates the 3-digit MCC from the MNC with a dash
          if (mccmnc.length > 3) {
            // For example "310260" becomes "310-260".
            mccmnc.substring(0, 3) + "-" + mccmnc.substring(3)
          } else {
            mccmnc
          }
        }
    } catch (e: Throwable) {
      StabilityHelper.logException("[Automatically caught]", e)
      null
    }

/**
 * The as? cast gives null if the service is missing or of another type.
 */
private fun telephonyManager(): TelephonyManager? =
  AppLifecycleHelper
    .getGlobalContext()
    .getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
