/*
 * Receives the single outcome of a request: either the parsed result, or an error code and
 * message.
 */
package com.zenvenia.ad.core.network.impl

interface ApiCallback<T> {
    fun onSuccess(t: T)  // 成功回调
    fun onFail(errorCode: Int, errorMessage: String) // 失败回调
}
