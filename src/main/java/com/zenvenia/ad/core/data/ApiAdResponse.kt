/*
 * Ad response in which only batch_cnt is non-null, defaulting to 0.
 */
package com.zenvenia.ad.core.data

data class ApiAdResponse(
    var rc: Int? = null,
    var info_cn: String? = null,
    var batch_cnt: Int = 0,
    var batch_ma: ArrayList<MaterialBean>? = null
)
