/*
 * Logs each request's method and url before it proceeds, then the status code and elapsed time.
 */
package com.zenvenia.ad.core.network.interceptor.logging

import com.zenvenia.ad.core.ext.logd
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logs each request and its response; both pass on unchanged.
 */
class LogInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        logd("--> ${request.method} ${request.url}")
        val start = System.nanoTime()
        val response = chain.proceed(request)
        // The nanoTime difference is divided down to whole milliseconds, so 12,345,678 ns prints
        // as 12ms.
        logd("<-- ${response.code} ${request.url} (${(System.nanoTime() - start) / 1_000_000}ms)")
        return response
    }
}
