/*
 * Loads native express ads from a context rather than an activity, with an optional listener.
 */
package com.zenvenia.ad.core.loader

import android.content.Context
import com.zenvenia.ad.core.data.PartnerAdSlotData
import com.zenvenia.ad.core.listener.StreamAdListener

interface IStreamAdLoader: BaseAdLoader {

    fun loadNativeExpressAd(context: Context,slotData: PartnerAdSlotData,listener: StreamAdListener?)


}
