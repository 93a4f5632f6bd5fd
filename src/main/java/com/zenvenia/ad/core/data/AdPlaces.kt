/*
 * Wraps a nullable list of ad placements in one holder.
 */
package com.zenvenia.ad.core.data

data class AdPlaces(
    var adplaces: List<AdPlace>? = null
)
