/*
 * Mutable device description in which type, OS type and the reboot and root flags default to 0,
 * while the text fields and the nested DeviceId default to null.
 */
package com.zenvenia.ad.core.data

/**
 * Screen size and density are kept as strings rather than numbers.
 */
data class Device(
    /**
     * 设备类型
     */
    var type: Int? = 0,
    /**
     * 系统类型
     */
    var os_type: Int? = 0,
    /**
     * 系统版本
     */
    var os_version: String? = null,
    /**
     * 品牌 如: Apple、HUAWEI等
     */
    var brand: String? = null,
    /**
     * 设备型号
     */
    var model: String? = null,
    var screen_width: String? = null,
    var screen_height: String? = null,
    /**
     * 设备方向
     */
    var orientation: String? = null,
    var screen_density: String? = null,
    /**
     * 语言代码
     */
    var lan: String? = null,
    var deviceid: DeviceId? = null,
    //是否重启
    var isboot: Int? = 0,
    //是否root
    var brk: Int? = 0

)
