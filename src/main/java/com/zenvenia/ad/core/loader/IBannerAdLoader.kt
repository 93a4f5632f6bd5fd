/*
 * Loads a banner ad for an activity and slot, reporting through an optional listener.
 */
package com.zenvenia.ad.core.loader

import android.app.Activity
import com.zenvenia.ad.core.data.PartnerAdSlotData
import com.zenvenia.ad.core.listener.BannerAdListener

interface IBannerAdLoader: BaseAdLoader {

    fun loadBannerAd(activity: Activity, slotData: PartnerAdSlotData, listener: BannerAdListener?)

}
