/*
 * Builds a Retrofit service for a base URL on an OkHttp client wrapped by RetrofitUrlManager, with
 * a disk cache in the app cache directory, a logging interceptor, a 10 s connect timeout, 5 s read
 * and write timeouts, and Gson conversion. Each call builds a new client and cache object.
 */
package com.zenvenia.core

import com.google.gson.GsonBuilder
import com.zenvenia.ad.core.api.YqAd
import com.zenvenia.ad.core.network.interceptor.logging.LogInterceptor
import java.io.File
import java.util.concurrent.TimeUnit
import me.jessyan.retrofiturlmanager.RetrofitUrlManager
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

abstract class RetrofitFactory {
    //创建Api详情网络请求类
    fun <T> createService(targetClass: Class<T>, baseUrl: String): T {
        val builder = Retrofit.Builder()
            .baseUrl(baseUrl)

        val client = RetrofitUrlManager.getInstance().with(OkHttpClient.Builder())
            .cache(Cache(File(YqAd.appContext.cacheDir, "yqad_cache"), (10 * 1024 * 1024).toLong()))
            .addInterceptor(LogInterceptor())
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .writeTimeout(5, TimeUnit.SECONDS)
            .build()

        builder.client(client)

        //集成Gson解析
        builder.addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
        return builder.build().create(targetClass)
    }
}
