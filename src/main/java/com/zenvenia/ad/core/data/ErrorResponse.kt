/*
 * Error record whose fields all have non-null defaults.
 */
package com.zenvenia.ad.core.data

data class ErrorResponse(
    var code:Int= 0,
    var subCode:String = "",
    var message:String = ""
)
