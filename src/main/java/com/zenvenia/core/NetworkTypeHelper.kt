/*
 * Turns the active network into a small integer code using the deprecated NetworkInfo API. A
 * single instance is built lazily and reached through the companion.
 */
package com.zenvenia.core

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager

/**
 * The constructor is private, so the companion's instance is the only one that exists.
 */
class NetworkTypeHelper private constructor() {

    companion object {
        val instance by lazy { NetworkTypeHelper() }
    }

    /**
     * 0 none or unknown, 1 wifi, 2 2G, 3 3G, 4 4G, 5 5G, 6 other mobile.
     */
    @Suppress("DEPRECATION")
    fun getNetworkType(context: Context): Int {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        // No active network, or one that is not connected, gives 0 before its type is looked at.
        if (info == null || !info.isConnected) return 0
        return when (info.type) {
            ConnectivityManager.TYPE_WIFI -> 1
            // Mobile networks are graded by subtype, so NETWORK_TYPE_LTE gives 4. Subtypes not
            // listed, unknown ones included, give 6. Types that are neither wifi nor mobile, such
            // as ethernet, give 0.
            ConnectivityManager.TYPE_MOBILE -> when (info.subtype) {
                TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE,
                TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT,
                TelephonyManager.NETWORK_TYPE_IDEN -> 2
                TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0,
                TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_HSDPA,
                TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
                TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD,
                TelephonyManager.NETWORK_TYPE_HSPAP -> 3
                TelephonyManager.NETWORK_TYPE_LTE -> 4
                TelephonyManager.NETWORK_TYPE_NR -> 5
                else -> 6
            }
            else -> 0
        }
    }
}
