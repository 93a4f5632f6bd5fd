package com.zenvenia.ad.core.data

/**
 * 广告场景类型
 */
enum class AdScenesType(val type: Int) {
    /**
     * Type values run 1 to 7 with no gaps; 0 is not used.
     */
    SPLASH(1),//开屏
    STREAM(2),//信息流
    REWARD(3),//激励视频
    HORIZONTAL(4),
    BANNER(5),//横幅
    INTERSTITIAL(6),//插屏
    VIDEO_PATCH(7),//视频贴片
}
