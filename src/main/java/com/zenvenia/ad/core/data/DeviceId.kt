package com.zenvenia.ad.core.data

/**
 * Every identifier defaults to null, and any of them may stay unset.
 */
data class DeviceId(
    /**
     * 设备唯一标识符
     */
    var adid: String? = null,
    /**
     * 安卓的Google Advertising ID
     */
    var gadid: String? = null,
    /**
     * IMEI
     */
    var imei: String? = null,
    /**
     * 设备Mac地址
     */
    var mac: String? = null

)
