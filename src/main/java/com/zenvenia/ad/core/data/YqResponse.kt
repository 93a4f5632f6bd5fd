package com.zenvenia.ad.core.data

import com.zenvenia.core.BaseResponse

/**
 * The SDK server's envelope. Code 200 is success; 400 asks for a new init.
 */
data class YqResponse<T>(
    var header: YqHeaderParams? = null,
    var code: Int = 0,
    var message: String? = null,
    var data: T? = null
) : BaseResponse<T>() {
    override val isSuccess: Boolean
        get() = code == 200
    override val responseCode: Int
        get() = code
    override val responseMsg: String
        get() = message ?: ""
    override val responseData: T
        get() = data!!
}
