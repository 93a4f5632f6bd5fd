/*
 * Runs this ad SDK's network calls through one lazily built Retrofit service: token
 * initialization, fetching the partner app-key list, sending report URLs, and pointing request
 * domains at cached or default hosts. Calling initSdk starts a chain: on success it stores the
 * token, scheme and three domains in SpStore. It then calls applyDomains and loadAppList, which
 * hands the app list to YqAd.initAdPlatform. The SpStore values are state shared by all methods:
 * buildHeaders reads the token and scheme on every request, and applyDomains reads the cached
 * domains.
 */
package com.zenvenia.ad.core.network.impl

import android.content.Context
import com.google.gson.Gson
import com.zenvenia.ad.core.api.YqAd
import com.zenvenia.ad.core.data.AdReportBean
import com.zenvenia.ad.core.data.PartnerAppKeyInfoBean
import com.zenvenia.ad.core.data.YqAdConst
import com.zenvenia.ad.core.data.YqHeaderParams
import com.zenvenia.ad.core.data.YqInitBean
import com.zenvenia.ad.core.data.YqInitReq
import com.zenvenia.ad.core.ext.loge
import com.zenvenia.ad.core.ext.logd
import com.zenvenia.ad.core.ext.logw
import com.zenvenia.ad.core.manager.ReportUrlManager
import com.zenvenia.core.ApiListener
import com.zenvenia.core.SpStore
import com.zenvenia.core.YqCallback
import com.zenvenia.core.YqSdkApi
import me.jessyan.retrofiturlmanager.RetrofitUrlManager

object YqHttpManager {
    //  接口初始化token 极短时间内禁止重复
    private var lastInitTime = 0L
    /**
     * Built on the first getService call with a fixed base URL; later host changes come only from
     * the domains applyDomains registers with RetrofitUrlManager.
     */
    private val serviceLazy = lazy {
        NetworkApi.instance.value.createService(YqSdkApi::class.java, "https://sdkapi.vendor.example")
    }

    /**
     * @param context     上下文
     * @param appId       应用ID
     * @param appKey      应用key
     * @param initCallback 初始化回调可以为null
     */
    fun initSdk(context: Context, appId: Int, appKey: String?, initCallback: YqAd.InitCallback?) {
        val time = System.currentTimeMillis()
        // Throttles init to one call per 5000 ms. Example: a call at t=1000 passes, one at t=4000
        // is dropped (3000 < 5000) and lastInitTime stays 1000, and one at t=6000 passes. A
        // dropped call never invokes initCallback.
        if (time - lastInitTime < 5000) {
            logw("Please do not initialize the token frequently")
            return
        } else {
            lastInitTime = time
        }
        val body = YqInitReq(appId, appKey)
        getService().initSdk(buildHeaders(), body).enqueue(
            YqCallback(object : ApiListener<YqInitBean> {
                override fun onSuccess(data: YqInitBean) {
                    logd("yq ad getSdkInitInfo success")
                    // The token and scheme must be stored before loadAppList runs, because its
                    // request headers come from buildHeaders, which reads them from SpStore.
                    SpStore.putString(YqAdConst.YQ_KEY_TOKEN, data.tokenBody?.token)
                    SpStore.putString(YqAdConst.YQ_KEY_SCHEMA, data.tokenBody?.scheme)
                    SpStore.putString(YqAdConst.YQ_KEY_DOMAIN_SDK, data.baseUrl?.clientUrl)
                    SpStore.putString(YqAdConst.YQ_KEY_DOMAIN_API_AD, data.baseUrl?.apiUrl)
                    SpStore.putString(YqAdConst.YQ_KEY_DOMAIN_REPORT, data.baseUrl?.reportUrl)
                    // Applies the just-cached domains before the next request, so the app-key call
                    // can already use the hosts the server returned.
                    applyDomains()
                    loadAppList(context, true, initCallback)
                }

                override fun onFailure(code: Int, errorMsg: String?) {
                    loge("yq ad sdk init failed, code: $code, message: $errorMsg")
                    // Only the token is removed; cached domains and the app list stay as they
                    // were.
                    val editor = SpStore.prefs.edit()
                    editor.remove(YqAdConst.YQ_KEY_TOKEN)
                    editor.apply()
                    YqAdConst.initStatus = false
                    initCallback?.onFailure("广告sdk初始化失败")
                }
            }),
        )
    }

    /**
     * Also called from initSdk with loadAd true; with loadAd false it only refreshes the stored
     * app list without starting ad platforms.
     */
    fun loadAppList(context: Context, loadAd: Boolean, loadCallback: YqAd.InitCallback?) {
        getService().getAppKey(buildHeaders()).enqueue(
            YqCallback(object : ApiListener<PartnerAppKeyInfoBean> {
                override fun onSuccess(data: PartnerAppKeyInfoBean) {
                    // Saves the whole response as JSON so it can be read back without a network
                    // call.
                    SpStore.putString(YqAdConst.YQ_KEY_APP_LIST, Gson().toJson(data))
                    if (loadAd) {
                        YqAd.initAdPlatform(context, data)
                    }
                    // Reports success whether or not ad platforms were initialized.
                    loadCallback?.onSuccess()
                }

                override fun onFailure(code: Int, errorMsg: String?) {
                    val editor = SpStore.prefs.edit()
                    editor.remove(YqAdConst.YQ_KEY_APP_LIST)
                    editor.apply()
                    YqAdConst.initStatus = false
                    loadCallback?.onFailure("广告sdk初始化失败")
                }
            }),
        )
    }

    fun reportUrl(url: String?) {
        // A null or empty URL sends nothing and invokes no callback.
        if (url.isNullOrEmpty()) return
        getService().fetchReport(buildHeaders(), url).enqueue(
            YqCallback(object : ApiListener<AdReportBean> {
                override fun onSuccess(data: AdReportBean) {
                    logd("yq report onResponse: ${data.isSuccess}")
                    ReportUrlManager.deleteUrl(url)
                }

                override fun onFailure(code: Int, errorMsg: String?) {
                    loge("yq report onFailure: $errorMsg")
                    // On failure the URL is handed to ReportUrlManager.saveUrl, and a later
                    // success removes it through deleteUrl.
                    if (!url.isNullOrEmpty()) ReportUrlManager.saveUrl(url)
                }
            }),
        )
    }

    fun applyDomains() {
        val clientCacheUrl = SpStore.getString(YqAdConst.YQ_KEY_DOMAIN_SDK)
        val apiCacheUrl = SpStore.getString(YqAdConst.YQ_KEY_DOMAIN_API_AD)
        val reportCacheUrl = SpStore.getString(YqAdConst.YQ_KEY_DOMAIN_REPORT)
        logd("clientCacheUrl: $clientCacheUrl, apiCacheUrl: $apiCacheUrl, reportCacheUrl: $reportCacheUrl")
        // A null or empty cached value falls back to a built-in host, so each of the three domains
        // is always registered.
        val clientUrl = if (clientCacheUrl.isNullOrEmpty()) "https://sdkapi.vendor.example" else clientCacheUrl
        val apiUrl = if (apiCacheUrl.isNullOrEmpty()) "http://adsapi.partner.example/" else apiCacheUrl
        val reportUrl = if (reportCacheUrl.isNullOrEmpty()) "https://staapi.vendor.example" else reportCacheUrl
        logd("clientUrl: $clientUrl, apiUrl: $apiUrl, reportUrl: $reportUrl")
        RetrofitUrlManager.getInstance().apply {
            putDomain(YqAdConst.DOMAIN_YQ_SDK, clientUrl)
            putDomain(YqAdConst.DOMAIN_YQ_API_AD, apiUrl)
            putDomain(YqAdConst.DOMAIN_YQ_SDK_REPORT, reportUrl)
        }
    }

    fun getService() = serviceLazy.value

    fun buildHeaders(): Map<String, String> {
        val headerParams = YqHeaderParams()
        // Refreshes the signature on a new params object, so each request gets its own header
        // values.
        headerParams.resetSign()
        val headerParamsJson = Gson().toJson(headerParams)
        // Joins scheme and token with a space. For example, scheme "Bearer" and token "abc" give
        // "Bearer abc".
        val authorization = SpStore.getString(YqAdConst.YQ_KEY_SCHEMA) + " " + SpStore.getString(YqAdConst.YQ_KEY_TOKEN)
        return hashMapOf(YqAdConst.HEADER_KEY_PARAMS to headerParamsJson, YqAdConst.HEADER_KEY_AUTHORIZATION to authorization)
    }
}
