/*
 * Singleton holding process-wide ad platform state: callers register a key/value map per
 * AdPlatform and record SDK init results per integer platform id, and code in this module reads
 * both back; the two maps are keyed differently and are not synchronized.
 */
package com.zenvenia.ad.core.manager.open

import com.zenvenia.ad.core.data.AdPlatform

object YqAdPlatformManager {

    //广告平台信息
    private var mPlatformsMap = mutableMapOf<AdPlatform, Map<String, String>>()

    //广告平台初始化状态
    private var mPlatformInitStatusMap = mutableMapOf<Int, Boolean>()

    /**
     * 添加平台信息
     */
    fun addPlatform(adPlatformType: AdPlatform, map: MutableMap<String, String>) {
        // Replaces any earlier map for the same platform; the caller's map is stored without
        // copying.
        mPlatformsMap[adPlatformType] = map
    }

    /**
     * 取出平台信息
     */
    internal fun getPlatform(adPlatformType: AdPlatform): Map<String, String>? {
        return mPlatformsMap[adPlatformType]
    }


    /**
     * 更新平台SDK初始化状态
     */
    fun updatePlatformStatus(adPlatformType: Int, status: Boolean) {
        mPlatformInitStatusMap[adPlatformType] = status
    }

    /**
     * 取出平台SDK初始化状态
     */
    internal fun getPlatformStatus(adPlatformType: Int): Boolean? {
        // Null means no status was ever recorded for that id, which is distinct from false.
        return mPlatformInitStatusMap[adPlatformType]
    }
}
