/*
 * Adds a self-render load path beside the inherited express load, each taking a context, slot data
 * and optional listener.
 */
package com.zenvenia.ad.core.loader

import android.content.Context
import com.zenvenia.ad.core.data.PartnerAdSlotData
import com.zenvenia.ad.core.listener.SelfRenderStreamAdListener

/**
 * description: 广点通信息流广告接口
 */
interface IGdtStreamAdLoader : IStreamAdLoader{

    fun loadSelfRenderAd(context: Context,slotData: PartnerAdSlotData,listener: SelfRenderStreamAdListener?)

}
