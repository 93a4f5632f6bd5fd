/*
 * Fixed error texts, kept together as compile-time constants.
 */
package com.zenvenia.ad.core.data

object ErrorMessage {
    const val NO_FILL = "请求成功，但是返回的广告为空";
    const val TIME_OUT = "请求超时";
    const val UNKNOWN_ERROR = "未知错误";
    const val MATCHING_ERROR = "广告id不支持此广告类型，调用方法出错或检查是否正确集成对应的依赖库";
    const val GET_PLACEMENT_ERROR = "获取广告位信息失败";
    /**
     * This message is in English, unlike the others.
     */
    const val SDK_INIT_IN_WRONG_THREAD="Wrong Thread ! Please exec YqAd.init in main thread."
}
