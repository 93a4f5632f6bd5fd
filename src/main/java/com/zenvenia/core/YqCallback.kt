/*
 * A Retrofit callback for YqResponse calls that syncs the server clock, hands successful payloads
 * to an optional ApiListener, and otherwise retries before reporting failure. Each successful HTTP
 * response whose header carries unixTime refreshes YqAdConst.timeOffset, even when its body
 * reports an error. A body code of 400 triggers SDK re-initialisation instead of a retry or a
 * listener call. Retries clone the call and enqueue it with this same instance, so the counter is
 * shared across attempts.
 */
package com.zenvenia.core

import com.zenvenia.ad.core.api.YqAd
import com.zenvenia.ad.core.data.ErrorMessage
import com.zenvenia.ad.core.data.YqAdConst
import com.zenvenia.ad.core.data.YqResponse
import com.zenvenia.ad.core.ext.logd
import com.zenvenia.ad.core.network.impl.YqHttpManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class YqCallback<T : Any>(
    val listener: ApiListener<T>? = null,
    var retryCount: Int = 0
) : Callback<YqResponse<T>> {

    override fun onResponse(call: Call<YqResponse<T>>, resp: Response<YqResponse<T>>) {
        if (resp.isSuccessful) {

            val body = resp.body()
            val serverTimestamp = body?.header?.unixTime
            val currentTimestamp = System.currentTimeMillis() / 1000
            // The offset is in seconds, server minus local: server 1000 and local 990 give 10.
            // A response without a header keeps the last offset.
            if (serverTimestamp != null) {
                YqAdConst.timeOffset = serverTimestamp - currentTimestamp
                "time refresh: server: $serverTimestamp, current: ${currentTimestamp}, offset: ${YqAdConst.timeOffset}s,".logd()
            }

            // A null body falls into the else branch with a null code and message.
            if (body?.isSuccess == true) {
                listener?.onSuccess(body.responseData)
            } else { // 通信成功, 返回code或消息不成功
                val code = body?.responseCode
                if(code == 400){
                    YqHttpManager.initSdk(YqAd.appContext, YqAdConst.appId, YqAdConst.appKey, null)
                    // Returns without notifying the listener or retrying.
                    return
                }
                val message = body?.responseMsg
                retry(call, code, message)
            }
        } else { // 响应码不in: 200 - 300
            retry(call, resp.code(), resp.message())
        }
    }

    override fun onFailure(call: Call<YqResponse<T>>, t: Throwable) {
        // 通信失败
        retry(call, 0, t.message)
    }

    fun retry(call: Call<YqResponse<T>>, code: Int?, msg: String?) {
        "yq 还有 $retryCount 次重试".logd()
        if (retryCount > 0) {
            call.clone().enqueue(this@YqCallback)
        } else {
            "${call.request().url} 重试已结束".logd()
            // A null code or message falls back to 0 or ErrorMessage.UNKNOWN_ERROR.
            listener?.onFailure(code ?: 0, msg ?: ErrorMessage.UNKNOWN_ERROR)
        }
        retryCount--
    }
}
