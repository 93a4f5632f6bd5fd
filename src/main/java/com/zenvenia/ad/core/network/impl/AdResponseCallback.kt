/*
 * Turns the Retrofit reply to an ad request into exactly one call on the ApiCallback. A transport
 * error, a non-2xx HTTP status, a missing or unsuccessful envelope, and any rc other than 1000 all
 * become onFail. Only rc 1000 inside a successful envelope reaches onSuccess. Known rc values each
 * get their own code and message.
 */
package com.zenvenia.ad.core.network.impl

import com.zenvenia.ad.core.data.ApiAdResponse
import com.zenvenia.ad.core.data.ApiResponse
import com.zenvenia.ad.core.data.ErrorMessage
import com.zenvenia.ad.core.ext.logd
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AdResponseCallback(private val apiCallback: ApiCallback<ApiAdResponse>) :
    Callback<ApiResponse<ApiAdResponse>> {

    override fun onResponse(
        call: Call<ApiResponse<ApiAdResponse>>,
        response: Response<ApiResponse<ApiAdResponse>>
    ) {
        if (response.isSuccessful) {
            val responseData = response.body()
            // A null body and isSuccess being false both go to the else branch, which takes the
            // code and message from the envelope when there is one. For example, a null body gives
            // onFail(0, UNKNOWN_ERROR).
            if (null != responseData && responseData.isSuccess) {
                val adApiAdResponse = responseData.responseData
                // Unlisted rc values are reported as code 0 with the generic message, so the
                // caller never sees the actual rc.
                when (adApiAdResponse.rc) {
                    1000 -> apiCallback.onSuccess(adApiAdResponse)
                    1003 -> apiCallback.onFail(1003, "AppKey不正确")
                    1004 -> apiCallback.onFail(1004, "广告获取失败")
                    1005 -> apiCallback.onFail(1005, "服务器停止下发")
                    1006 -> apiCallback.onFail(1006, "未配置广告请求策略")
                    else -> apiCallback.onFail(0, ErrorMessage.UNKNOWN_ERROR)
                }
            } else {
                val responseCode = responseData?.responseCode ?: 0
                val responseError = responseData?.responseMsg ?: ErrorMessage.UNKNOWN_ERROR
                apiCallback.onFail(responseCode, responseError)
            }
        } else {
            apiCallback.onFail(0, ErrorMessage.UNKNOWN_ERROR)
        }
    }

    /**
     * Network and conversion errors land here. The throwable's message, when present, is both
     * logged and passed on as the failure text.
     */
    override fun onFailure(call: Call<ApiResponse<ApiAdResponse>>, t: Throwable) {
        t.message?.let { logd(it) }
        apiCallback.onFail(0, t.message ?: ErrorMessage.UNKNOWN_ERROR)
    }

}
