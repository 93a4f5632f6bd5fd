/*
 * Starts the ad SDK from the main thread and tracks whether it started. init stores the config in
 * YqAdConst and watches app foreground and background changes. With no saved token it asks
 * YqHttpManager for the init data. Otherwise it starts each ad platform from the saved app list
 * and refreshes that list two seconds later. Platforms are started through classes loaded by name,
 * and initAdPlatform sets the status that isInitSuccess reports. resume and destroy hand work to
 * AdLoaderManager, keyed by the activity's simple class name.
 */
package com.zenvenia.ad.core.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.gson.Gson
import com.zenvenia.ad.core.data.AdPlatform
import com.zenvenia.ad.core.data.ErrorMessage
import com.zenvenia.ad.core.data.PartnerAppKeyInfoBean
import com.zenvenia.ad.core.data.YqAdConfig
import com.zenvenia.ad.core.data.YqAdConst
import com.zenvenia.ad.core.ext.loge
import com.zenvenia.ad.core.ext.logd
import com.zenvenia.ad.core.network.impl.YqHttpManager
import com.zenvenia.ad.core.util.ApplicationObserver
import com.zenvenia.core.AdLoaderManager
import com.zenvenia.core.SpStore
import kotlin.jvm.JvmStatic

/**
 * 广告对外接口
 */
object YqAd {

    @JvmStatic
    lateinit var appContext: Context

    @JvmStatic
    fun init(context: Context, adConfig: YqAdConfig, initCallback: InitCallback? = null) {
        // The thread is checked first, so a call off the main thread leaves appContext and the
        // stored config untouched.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            loge(ErrorMessage.SDK_INIT_IN_WRONG_THREAD)
            YqAdConst.initStatus = false
            initCallback?.onFailure(ErrorMessage.SDK_INIT_IN_WRONG_THREAD)
            return
        }
        // The application context is kept so that the stored reference does not hold an Activity.
        appContext = context.applicationContext
        YqAdConst.appId = adConfig.appId
        YqAdConst.appKey = adConfig.appKey
        YqAdConst.downloadConfirm = adConfig.downloadConfirm
        // 监听前后台信息
        ProcessLifecycleOwner.get().lifecycle.addObserver(ApplicationObserver())
        // A saved token means init data was fetched before; a null or empty token takes the
        // network path.
        val token = SpStore.getString(YqAdConst.YQ_KEY_TOKEN)
        if (token.isNullOrEmpty()) {
            logd("首次获取初始化数据")
            YqHttpManager.initSdk(context, adConfig.appId, adConfig.appKey, initCallback)
        } else {
            logd("已获取过初始化数据")
            YqHttpManager.applyDomains()
            // 获取app id列表
            val appList = try {
                Gson().fromJson(
                    SpStore.getString(YqAdConst.YQ_KEY_APP_LIST),
                    PartnerAppKeyInfoBean::class.java
                )
            } catch (e: Throwable) {
                e.message?.let { loge(it) }
                null
            }
            if (appList != null) {
                logd("已获取过初始化app id数据")
                // 如果有数据，先初始化
                initAdPlatform(context, appList)
                // 延迟更新app id数据
                Handler(Looper.getMainLooper()).postDelayed({
                    logd("更新app id数据")
                    YqHttpManager.loadAppList(context, false, initCallback)
                }, 2000)
            } else {
                // 如果数据获取失败，获取数据
                YqHttpManager.loadAppList(context, true, initCallback)
            }
        }
    }


    @JvmStatic
    fun isInitSuccess() = YqAdConst.initStatus

    /**
     * 从后台切换到前台
     */
    @JvmStatic
    fun resume(activity: Activity) {
        // Uses the same simple-class-name key as destroy.
        AdLoaderManager.resumeLoaders(activity.javaClass.simpleName)
    }

    /**
     * 从前台切换到后台或销毁时(Activity.onDestroy)
     * 释放广告. 注意需要释放的时机
     */
    @JvmStatic
    fun destroy(activity: Activity) {
        AdLoaderManager.destroyLoaders(activity.javaClass.simpleName)
    }

    /**
     * 初始化各广告平台
     */
    internal fun initAdPlatform(context: Context, appKeyInfo: PartnerAppKeyInfoBean?) {
        // A null bean or list starts no platform, yet initStatus still becomes true; unknown
        // adSdkType values are ignored and repeated entries start again.
        appKeyInfo?.appKeyList?.forEach {
            when (it.adSdkType) {
                AdPlatform.GDT.type -> {
                    loadInit(
                        YqAdConst.GDT_INIT_PATH
                    )?.init(context, it.partnerBizAppId)
                }
                AdPlatform.CSJ.type -> {
                    loadInit(
                        YqAdConst.CSJ_INIT_PATH
                    )?.init(context, it.partnerBizAppId)
                }

                // The API platform is started with a null appId.
                AdPlatform.API.type -> {
                    loadInit(
                        YqAdConst.API_INIT_PATH
                    )?.init(context, null)
                }
            }
        }
        YqAdConst.initStatus = true
    }

    /**
     * 加载初始化类
     */
    private fun loadInit(path: String): YqAdInit? {
        return try {
            // A missing class returns null, so that platform is skipped; other reflection errors
            // are caught below, and an object that is not YqAdInit also gives null.
            val cls = try {
                Class.forName(path)
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
                null
            } ?: return null
            val constructor = cls.getDeclaredConstructor()
            // This allows a private no-argument constructor to be called.
            constructor.isAccessible = true
            constructor.newInstance() as? YqAdInit
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 初始化回调
     */
    interface InitCallback {
        // 初始化成功
        fun onSuccess()

        // 初始化失败，错误信息
        fun onFailure(errorMessage: String)
    }
}
