/*
 * Exception carrying a user-facing message, an integer code and a log text. It is built either
 * from explicit values or from an Error entry's key and value.
 */
package com.zenvenia.ad.core.network

class AppException : Exception {
    // 错误信息
    var errorMsg: String
    var errCode: Int
    var errorLog: String?

    constructor(
        errCode: Int,
        error: String?,
        errorLog: String? = ""
    ) : super(error) {
        errorMsg = error ?: "请求失败，请稍后再试"
        this.errCode = errCode
        // A null log falls back to the message, but the default value is an empty string, not the
        // message.
        this.errorLog = errorLog ?: errorMsg
    }


    constructor(error: Error, e: Throwable?) : super() {
        errCode = error.key
        errorMsg = error.value
        errorLog = e?.message
    }
}
