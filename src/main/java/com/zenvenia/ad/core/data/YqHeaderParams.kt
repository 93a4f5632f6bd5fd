/*
 * Gathers device, app and clock details into header fields and signs them with MD5. Every default
 * is computed from YqAd.appContext when an instance is created, so unixTime reflects that moment
 * shifted by the stored server offset. sign stays null until resetSign runs, and it must be run
 * again after any field changes for the signature to match the fields.
 */
package com.zenvenia.ad.core.data

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import android.content.pm.PackageManager
import com.zenvenia.ad.core.api.YqAd
import com.zenvenia.ad.core.ext.logd
import com.zenvenia.core.DrmIdUtils
import com.zenvenia.core.Md5Utils
import com.zenvenia.core.NetworkTypeHelper

@Keep
class YqHeaderParams(
    var lg: String? = defaultLanguage(),                // 系统的语言
    var dev: String? = defaultDeviceId(),               // 设备号
    var platformType: Int = 1,                          // 平台，1安卓
    var network: String? = "${NetworkTypeHelper.instance.getNetworkType(YqAd.appContext)}",    // network
    var devType: String? = Build.MODEL,                 // 型号
    var sysVer: String? = "${Build.VERSION.SDK_INT}_${Build.VERSION.RELEASE}",  // 系统版本
    var pk: String? = YqAd.appContext.packageName,      // 包名
    var sdkVersion: String? = versionName(),            // sdk 版本
    var unixTime: Long = run {                          // 时间戳
        /**
         * The offset is logged in seconds because it is added to a seconds value.
         */
        logd("time offset: ${YqAdConst.timeOffset}s")
        /**
         * Integer division drops the milliseconds before the offset is added: 12345678 ms gives
         * 12345 s, and an offset of 3 gives 12348.
         */
        return@run System.currentTimeMillis() / 1000 + YqAdConst.timeOffset
    },
    var sign: String? = null                            // 签名
) {

    companion object {

        private fun defaultLanguage(): String {
            YqAd.appContext.resources.configuration.locale.let {
                // Builds language-country from the deprecated primary locale, for example "en-US";
                // an empty country yields "en-".
                return "${it.language}-${it.country}"
            }
        }

        @SuppressLint("MissingPermission", "HardwareIds")
        private fun defaultDeviceId(): String? {
            val context = YqAd.appContext
            // API 23 and above use DrmIdUtils; older versions read the TelephonyManager device id.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                DrmIdUtils.getDeviceUniqueId()
            } else {

                val hasReadPhoneStatePermission: Boolean = ContextCompat.checkSelfPermission(context,
                        Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED

                // Without READ_PHONE_STATE an empty string is returned instead of null.
                if (!hasReadPhoneStatePermission) {
                    return ""
                }

                try {
                    val telephonyManager: TelephonyManager = context
                            .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    telephonyManager.deviceId
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
            }
        }

        /**
         * Reads the versionName of the app context's own package and falls back to an empty string
         * when the lookup fails.
         */
        private fun versionName(): String {
            try {
                val packageName = YqAd.appContext.packageName
                @Suppress("DEPRECATION")
                return YqAd.appContext.packageManager.getPackageInfo(packageName, 0).versionName!!
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            return ""
        }
    }

    fun resetSign() {
        // The inner MD5 is taken over the fields joined by commas in a fixed order, upper-cased,
        // then hashed again with a constant suffix; null fields become the text "null" through
        // string templates.
        @Suppress("DEPRECATION")
        sign = Md5Utils.md5("${Md5Utils.md5("$dev,$pk,$sdkVersion,$platformType,$sysVer,$lg,$unixTime").toUpperCase()},1234554321")
    }
}
