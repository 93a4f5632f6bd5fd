/*
 * One partner app id and key, tagged with an SDK type defaulting to 0.
 */
package com.zenvenia.ad.core.data

data class PartnerAppKeyBean(
    var partnerBizAppId: String? = null,
    var partnerBizAppKey:String?=null,
    var adSdkType:Int=0,
)
