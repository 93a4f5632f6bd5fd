/*
 * Merges a slot's size, timeout and refresh interval with a partner ad code's placement and app
 * ids.
 */
package com.zenvenia.ad.core.data

class PartnerAdSlotData(
    slotData: AdSlotData, adCodeBean: AdCodeBean,
) {
    val placementId = adCodeBean.partnerBizId
    var partnerBizAppId = adCodeBean.partnerBizAppId
    val width = slotData.width
    val height = slotData.height
    val timeOut = slotData.timeOut
    val refreshInterval = slotData.refreshInterval

    var styleType = 0
    var adwords: Int? = null

    /**
     * Without scene arguments, styleType stays 0 and adwords stays null.
     */
    init {
        adCodeBean.adScenesArgs?.let {
            styleType = it.styleType
            adwords = it.adwords
        }
    }
}
