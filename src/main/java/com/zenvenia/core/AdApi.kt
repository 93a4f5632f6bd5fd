/*
 * Declares Retrofit calls for the ad service: getAds posts an ApiAdRequest and gets back an
 * ApiResponse wrapping ApiAdResponse, while getUrl fetches any absolute URL as a raw, unparsed
 * body.
 */
package com.zenvenia.core

import com.zenvenia.ad.core.data.ApiAdRequest
import com.zenvenia.ad.core.data.ApiAdResponse
import com.zenvenia.ad.core.data.ApiResponse
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

interface AdApi {

    @Headers("Domain-Name: domain_yq_api_ad")
    @POST("api/v12/ads/get")
    fun getAds(@Body param: ApiAdRequest): Call<ApiResponse<ApiAdResponse>>

    @Headers("Domain-Name: domain_yq_api_ad")
    @GET
    fun getUrl(@Url url: String): Call<ResponseBody>
}
