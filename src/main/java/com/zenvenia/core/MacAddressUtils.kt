package com.zenvenia.core

import android.content.Context
import java.io.File
import java.net.NetworkInterface

object MacAddressUtils {

    /**
     * The wifi mac address from sysfs; null when it can't be read.
     */
    @Suppress("UNUSED_PARAMETER")
    fun getMacAddress2(context: Context): String? =
        runCatching { File("/sys/class/net/wlan0/address").readText().trim() }.getOrNull()

    /**
     * The hardware address of wlan0 as aa:bb:cc:dd:ee:ff; null when there is none.
     */
    fun getInterfaceMacAddress(): String? =
        runCatching {
            NetworkInterface.getByName("wlan0")?.hardwareAddress
                ?.joinToString(":") { "%02x".format(it) }
        }.getOrNull()
}
