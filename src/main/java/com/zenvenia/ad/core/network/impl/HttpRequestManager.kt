/*
 * Builds one ad request from the slot data plus app, device and network details read at call time.
 * It sends the request asynchronously through a lazily created Retrofit service and delivers the
 * reply to the caller through AdResponseCallback. It also fires report URLs one by one, each with
 * its own ReportCallback. YqAd.appContext must be set before either method runs. getApiAds creates
 * a WebView to read the user agent, and Android expects WebViews to be created on the main thread.
 */
package com.zenvenia.ad.core.network.impl

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.webkit.WebView
import androidx.core.content.ContextCompat
import com.zenvenia.ad.core.api.YqAd
import com.zenvenia.ad.core.data.AdPlace
import com.zenvenia.ad.core.data.AdPlaces
import com.zenvenia.ad.core.data.ApiAdRequest
import com.zenvenia.ad.core.data.ApiAdResponse
import com.zenvenia.ad.core.data.App
import com.zenvenia.ad.core.data.Device
import com.zenvenia.ad.core.data.DeviceId
import com.zenvenia.ad.core.data.Geo
import com.zenvenia.ad.core.data.Media
import com.zenvenia.ad.core.data.Network
import com.zenvenia.ad.core.data.PartnerAdSlotData
import com.zenvenia.ad.core.ext.getScreenHeight
import com.zenvenia.ad.core.ext.getScreenWidth
import com.zenvenia.ad.core.ext.loge
import com.zenvenia.ad.core.ext.px2dp
import com.zenvenia.core.AdApi
import com.zenvenia.core.DrmIdUtils
import com.zenvenia.core.MacAddressUtils
import com.zenvenia.core.NetworkTypeHelper

object HttpRequestManager {

    // 懒加载apiService
    private val apiService: AdApi by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // The SYNCHRONIZED lazy makes concurrent first calls from getApiAds and reportData share a
        // single service built from the shared NetworkApi instance.
        NetworkApi.instance.value.createService(AdApi::class.java, "https://adsapi.example/")
    }

    /**
     * 获取广告
     */
    fun getApiAds(
        isSplashAd: Boolean,
        slotData: PartnerAdSlotData,
        apiCallback: ApiCallback<ApiAdResponse>
    ) {
        // 应用ID
        val partnerBizAppId = slotData.partnerBizAppId
        // Milliseconds since the epoch, taken once per request.
        val timestamp = System.currentTimeMillis()
        // 广告位
        val adPlaceModel =
            AdPlace(slotData.adwords, slotData.placementId, slotData.width, slotData.height)
        // Each request carries a one-element list holding only this slot.
        val adPlaces = AdPlaces(arrayListOf(adPlaceModel))
        // APP信息
        val appPackage: String = YqAd.appContext.packageName
        // 应用名称，读取失败时为空
        var appName = ""
        // If the package lookup fails, appName stays empty and the request still goes out.
        try {
            val packageManager = YqAd.appContext.applicationContext.packageManager
            val applicationInfo = packageManager.getApplicationInfo(
                YqAd.appContext.applicationContext.packageName,
                0
            )
            appName =
                applicationInfo.loadLabel(YqAd.appContext.applicationContext.packageManager)
                    .toString()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        val appBundle = ""
        val app = App(appPackage, appName, appBundle)
        // 媒体信息
        val userAgent: String = WebView(YqAd.appContext).settings.userAgentString
        val mediaType = 1
        val media = Media(app, mediaType, userAgent)
        // 设备信息
        val deviceType = 1
        val deviceOs = 1
        val deviceOsVersion = Build.VERSION.RELEASE
        val deviceBrand = Build.BRAND
        val deviceModel = Build.MODEL
        // Screen width and height pass through px2dp and are sent as strings, next to the raw
        // density from displayMetrics.
        val width = px2dp(YqAd.appContext, getScreenWidth(YqAd.appContext)).toString()
        val height = px2dp(YqAd.appContext, getScreenHeight(YqAd.appContext)).toString()
        val deviceHw = "0"
        val density = YqAd.appContext.resources.displayMetrics.density.toString()
        // Joins language and country with a hyphen, for example "zh" and "CN" give "zh-CN"; an
        // empty country gives "zh-".
        val language =
            "${YqAd.appContext.resources.configuration.locale.language}-${YqAd.appContext.resources.configuration.locale.country}"    // 操作系统语言

        // android_id
        val androidId =
            Settings.System.getString(YqAd.appContext.contentResolver, Settings.Secure.ANDROID_ID)
        val oaid = ""
        // IMEI（国际移动电话设备标识码）/ MEID（CDMA 手机的识别码）

        /**
         * Android 6.0 以下需要 READ_PHONE_STATE 权限才读取 IMEI。
         */
        var imei: String? = ""
        // On API 23 and above the permission is not checked at all, and the value comes from
        // DrmIdUtils instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    YqAd.appContext,
                    Manifest.permission.READ_PHONE_STATE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // Any exception here, such as a SecurityException, leaves imei as the empty
                // string.
                try {
                    imei =
                        (YqAd.appContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).deviceId
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            imei = DrmIdUtils.getDeviceUniqueId()
        }

        /**
         * 按系统版本读取 wifi mac 地址，取不到时使用默认值 02:00:00:00:00:00
         */
        var deviceMac: String? = ""
        // Below API 23 the value comes from WifiManager. On API 23 only it comes from
        // getMacAddress2. On API 24 to 28 the code tries getMacAddress2, then
        // getInterfaceMacAddress, then the constant. From API 29 on it is always the constant.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            val wm = YqAd.appContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            deviceMac = wm.connectionInfo.macAddress
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            deviceMac = MacAddressUtils.getMacAddress2(YqAd.appContext)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            val macString = MacAddressUtils.getMacAddress2(YqAd.appContext)
            // The non-empty check and the returned value come from two separate calls, so the
            // result is whatever the second call returns.
            deviceMac = if (!TextUtils.isEmpty(macString)) {
                MacAddressUtils.getMacAddress2(YqAd.appContext)
            } else {
                val macString2 = MacAddressUtils.getInterfaceMacAddress()
                if (!TextUtils.isEmpty(macString2)) {
                    MacAddressUtils.getInterfaceMacAddress()
                } else {
                    "02:00:00:00:00:00"
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            deviceMac = "02:00:00:00:00:00"
        }
        val deviceId = DeviceId(androidId, oaid, imei, deviceMac)
        // The last field encodes isSplashAd as 1 or 0.
        val device = Device(
            deviceType, deviceOs, deviceOsVersion, deviceBrand, deviceModel, width, height,
            deviceHw, density, language, deviceId, if (isSplashAd) 1 else 0
        )

        // Location is always sent as 0.0, 0.0, and the ip below is always empty.
        val gpsVal = Geo(0.0, 0.0)

        // 网络信息
        val ip = ""
        var phoneOperator: String? = ""
        // The operator is read below API 23 without any permission check, and on later versions
        // only when READ_PHONE_STATE is granted. Otherwise it stays empty.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(
                YqAd.appContext,
                Manifest.permission.READ_PHONE_STATE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // Exceptions are swallowed, so phoneOperator keeps whatever it held when the failure
            // happened, possibly the empty string.
            try {
                val telManager =
                    YqAd.appContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                phoneOperator = telManager.simOperator
                // sim 运营商为空时取 subscriberId
                if (null == phoneOperator || phoneOperator.isEmpty()) {
                    phoneOperator = telManager.subscriberId
                }
            } catch (e: Exception) {
            }
        }
        // The network type is read from NetworkTypeHelper at request time.
        val network = Network(
            ip, phoneOperator, NetworkTypeHelper.instance.getNetworkType(
                YqAd
                    .appContext
            )
        )

        val adApiAdRequest =
            ApiAdRequest(partnerBizAppId, timestamp, adPlaces, media, device, network, gpsVal)

        // enqueue returns immediately. The outcome arrives later on AdResponseCallback, which
        // calls onSuccess or onFail on the caller's ApiCallback.
        val call = apiService.getAds(adApiAdRequest)
        call.enqueue(AdResponseCallback(apiCallback))
    }

    /**
     * 上报
     */
    fun reportData(urls: ArrayList<String>?) {
        // A null list does nothing. Each URL, duplicates included, is requested on its own, so one
        // failing report does not stop the others.
        urls?.let {
            for (url: String in it) {
                loge("reportData $url")
                apiService.getUrl(url).enqueue(ReportCallback())
            }
        }
    }

}
