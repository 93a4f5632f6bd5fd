/*
 * Coordinate pair in which both values stay null until set.
 */
package com.zenvenia.ad.core.data

data class Geo(
    /**
     * 纬度
     */
    var latitude: Double? = null,
    /**
     * 经度
     */
    var longitude: Double? = null

)
