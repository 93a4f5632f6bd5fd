/*
 * A Retrofit callback that resends a failed or non-2xx call. It clones the call and enqueues the
 * clone with this same instance, so one counter spans every attempt. Successful responses are only
 * logged.
 */
package com.zenvenia.core

import com.zenvenia.ad.core.ext.logd
import com.zenvenia.ad.core.ext.loge
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class RetryCallback<T : Any>(var retryCount: Int = 2) :
    Callback<T> {

    override fun onResponse(call: Call<T>, resp: Response<T>) {
        if (resp.isSuccessful) {
            "reportData onResponse ${resp.body()}".loge()
        } else {
            retry(call)
        }
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        retry(call)
    }

    fun retry(call: Call<T>) {
        "还有 $retryCount 次重试".logd()
        if (retryCount > 0) {
            // With the default of 2, successive failures take the count 2→1→0→-1: three attempts
            // in all before the end is logged.
            call.clone().enqueue(this@RetryCallback)
        } else {
            "reportData onFailure ${Throwable("${call.request().url} 重试已结束")}".loge()
        }
        retryCount--
    }
}
