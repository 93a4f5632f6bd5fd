/*
 * Shows splash ads. It first checks the container, then routes the request through AdLoaderManager
 * with the splash ad type. In the callback, the chosen loader renders into that container.
 */
package com.zenvenia.ad.core.manager.open

import android.app.Activity
import android.view.ViewGroup
import com.zenvenia.ad.core.data.AdCodeBean
import com.zenvenia.ad.core.data.AdSlotData
import com.zenvenia.ad.core.data.PartnerAdSlotData
import com.zenvenia.ad.core.data.YqAdConst
import com.zenvenia.ad.core.ext.loge
import com.zenvenia.ad.core.listener.SplashAdListener
import com.zenvenia.ad.core.loader.ISplashAdLoader
import com.zenvenia.core.AdLoaderManager

object YqSplashAdManager {

    /**
     * 展示开屏广告
     * @param activity Activity
     * @param container ViewGroup
     * @param slotData AdSlotData
     */
    @JvmStatic
    fun showSplashAd(
        activity: Activity?,
        container: ViewGroup?,
        slotData: AdSlotData?,
        listener: SplashAdListener?
    ) {
        // A null container ends the call here: the error is logged, the listener (if any) gets
        // onAdFailed, and no load is requested.
        val viewGroup = container ?: let {
            "显示广告的container不能为null".loge()
            listener?.onAdFailed("参数配置异常")
            return
        }
        // The callback captures viewGroup, the container already known to be non-null, and wraps
        // slotData with the AdCodeBean it receives.
        AdLoaderManager.loadAd(activity, slotData, YqAdConst.AD_TYPE_SPLASH, listener) { loader: ISplashAdLoader, adCodeBean: AdCodeBean, splashListener: SplashAdListener? ->
            loader.showSplashAd(
                activity!!,
                viewGroup,
                PartnerAdSlotData(slotData!!, adCodeBean),
                splashListener
            )
        }
    }
}
