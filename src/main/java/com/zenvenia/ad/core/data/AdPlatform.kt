package com.zenvenia.ad.core.data

/**
 * 广告平台
 * 广点通、穿山甲、第三方
 */
enum class AdPlatform(val type: Int) {
    /**
     * Each platform is identified by its numeric type; keep these values unchanged.
     */
    GDT(1),//广点通
    CSJ(2),//穿山甲
    API(3)//自营 第三方
}
