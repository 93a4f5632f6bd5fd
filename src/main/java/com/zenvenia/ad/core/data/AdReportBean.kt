/*
 * Holds a report outcome: a success flag (false by default) and an optional message.
 */
package com.zenvenia.ad.core.data

data class AdReportBean(
    var isSuccess: Boolean = false,
    var msg: String? = null
)
