/*
 * Groups partner app keys under an app id defaulting to 0.
 */
package com.zenvenia.ad.core.data

data class PartnerAppKeyInfoBean(
    var appKeyList:List<PartnerAppKeyBean>?=null,
    var appId:Int=0,
    )
