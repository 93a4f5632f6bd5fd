/*
 * Entry point for banner ads: passes the request to AdLoaderManager with the banner ad type. The
 * callback it supplies is run with a banner loader and an AdCodeBean, and forwards the request to
 * that loader.
 */
package com.zenvenia.ad.core.manager.open

import android.app.Activity
import com.zenvenia.ad.core.data.AdCodeBean
import com.zenvenia.ad.core.data.AdSlotData
import com.zenvenia.ad.core.data.PartnerAdSlotData
import com.zenvenia.ad.core.data.YqAdConst
import com.zenvenia.ad.core.listener.BannerAdListener
import com.zenvenia.ad.core.loader.IBannerAdLoader
import com.zenvenia.core.AdLoaderManager

object YqBannerAdManager {

    /**
     * banner广告请求
     * @param activity Activity
     * @param slotData AdSlotData
     * @param listener BannerAdListener?
     */
    @JvmStatic
    fun loadBannerAd(
        activity: Activity,
        slotData: AdSlotData,
        listener: BannerAdListener?
    ) {
        // The callback pairs the caller's slot data with the AdCodeBean it receives, so the loader
        // gets both in one PartnerAdSlotData. It hands on the listener argument given to the
        // callback.
        AdLoaderManager.loadAd(activity, slotData, YqAdConst.AD_TYPE_BANNER, listener) { loader: IBannerAdLoader, adCodeBean: AdCodeBean, bannerListener: BannerAdListener? ->
            loader.loadBannerAd(
                activity,
                PartnerAdSlotData(slotData, adCodeBean),
                bannerListener
            )
        }
    }
}
