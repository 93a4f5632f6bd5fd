/*
 * Holds a placement's ad code list, null when none is given.
 */
package com.zenvenia.ad.core.data

data class YqPlacementBean(
    var adCodeList: List<AdCodeBean>? = null
)
