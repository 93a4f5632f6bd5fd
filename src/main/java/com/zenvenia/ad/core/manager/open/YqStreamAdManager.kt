/*
 * Loads feed ads through AdLoaderManager in two forms, both requested with the stream ad type.
 * Template (native express) ads can be served by any IStreamAdLoader, while self-rendered ads are
 * served only by an IGdtStreamAdLoader. Each callback wraps the caller's slot data with the
 * AdCodeBean it is given before calling the loader.
 */
package com.zenvenia.ad.core.manager.open

import android.app.Activity
import com.zenvenia.ad.core.data.AdCodeBean
import com.zenvenia.ad.core.data.AdSlotData
import com.zenvenia.ad.core.data.PartnerAdSlotData
import com.zenvenia.ad.core.data.YqAdConst
import com.zenvenia.ad.core.ext.loge
import com.zenvenia.ad.core.listener.SelfRenderStreamAdListener
import com.zenvenia.ad.core.listener.StreamAdListener
import com.zenvenia.ad.core.loader.IGdtStreamAdLoader
import com.zenvenia.ad.core.loader.IStreamAdLoader
import com.zenvenia.core.AdLoaderManager

object YqStreamAdManager {
    /**
     * 加载信息流广告
     * @param activity Activity?
     * @param slotData AdSlotData?
     * @param listener StreamAdListener?
     */
    @JvmStatic
    fun loadStreamAd(activity: Activity?, slotData: AdSlotData?, listener: StreamAdListener?) {
        // The loader arrives typed as IStreamAdLoader; the slot data is combined with the
        // AdCodeBean supplied alongside it.
        AdLoaderManager.loadAd(activity, slotData, YqAdConst.AD_TYPE_STREAM, listener) { loader: IStreamAdLoader, adCodeBean: AdCodeBean, streamListener: StreamAdListener? ->
            val partnerSlotData = PartnerAdSlotData(slotData!!, adCodeBean)
            loader.loadNativeExpressAd(
                activity!!,
                partnerSlotData,
                streamListener
            )
        }
    }


    /**
     *自渲染流广告
     *仅广点通信息流加载器支持，其他平台只输出错误日志。
     */
    @JvmStatic
    fun loadSelfRenderStreamAd(activity: Activity?, slotData: AdSlotData?, listener: SelfRenderStreamAdListener?) {
        // This uses the same stream ad type as template ads; only the listener type differs.
        AdLoaderManager.loadAd(activity, slotData, YqAdConst.AD_TYPE_STREAM, listener) { loader: IStreamAdLoader, adCodeBean: AdCodeBean, selfListener: SelfRenderStreamAdListener? ->
            val partnerSlotData = PartnerAdSlotData(slotData!!, adCodeBean)
            // Self-rendering exists only on the IGdtStreamAdLoader subtype. Any other loader just
            // logs an error, and selfListener receives no callback from this branch.
            if (loader is IGdtStreamAdLoader) {
                loader.loadSelfRenderAd(activity!!, partnerSlotData, selfListener)
            }
            else "该广告位不支持自渲染信息流类型".loge()
        }
    }
}
