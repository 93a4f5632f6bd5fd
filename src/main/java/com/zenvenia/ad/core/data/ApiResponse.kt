/*
 * Adapts a payload and error pair to BaseResponse, where success means a non-null payload and a
 * null error gives an empty message and code 0.
 */
package com.zenvenia.ad.core.data

import com.zenvenia.core.BaseResponse

data class ApiResponse<T> (
    private val response: T?, private val errorResponse: ErrorResponse?
): BaseResponse<T>() {
    override val isSuccess: Boolean
        get() = response != null
    /**
     * Throws NullPointerException when isSuccess is false, so check it first.
     */
    override val responseData: T
        get() = response!!
    override val responseMsg: String
        get() = errorResponse?.message ?: ""
    override val responseCode: Int
        get() = errorResponse?.code ?: 0
}
