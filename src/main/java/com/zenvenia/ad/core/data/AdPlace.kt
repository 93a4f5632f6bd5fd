package com.zenvenia.ad.core.data

/**
 * 广告位数据类
 * 每一个AdPlace代表一个真正的广告位
 */
data class AdPlace(
    var adwords: Int? = null,  // 广告类型
    var adplace_id: String? = null,   // 广告位id
    var width: Int? = null,
    var height: Int? = null
)
