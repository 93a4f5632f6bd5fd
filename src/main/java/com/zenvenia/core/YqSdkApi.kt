/*
 * Retrofit calls for the SDK backend: init, app-key and placement lookups, and two report calls.
 * Every call takes caller-built headers through a HeaderMap and returns a YqResponse envelope,
 * which YqCallback unpacks. The report calls carry a different Domain-Name tag from the rest.
 */
package com.zenvenia.core

import com.zenvenia.ad.core.data.AdReportBean
import com.zenvenia.ad.core.data.PartnerAppKeyInfoBean
import com.zenvenia.ad.core.data.YqInitBean
import com.zenvenia.ad.core.data.YqInitReq
import com.zenvenia.ad.core.data.YqPlacementBean
import com.zenvenia.ad.core.data.YqResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface YqSdkApi {

    @Headers("Domain-Name: domain_yq_sdk")
    @POST("/sdkapi/v1/initsdk")
    fun initSdk(
        @HeaderMap header: Map<String, String?>,
        @Body param: YqInitReq
    ): Call<YqResponse<YqInitBean>>

    @Headers("Domain-Name: domain_yq_sdk")
    @GET("/sdkapi/v1/getappkey")
    fun getAppKey(@HeaderMap header: Map<String, String?>): Call<YqResponse<PartnerAppKeyInfoBean>>

    @Headers("Domain-Name: domain_yq_sdk")
    @GET("/sdkapi/v1/getplacement")
    fun getPlacement(
        @HeaderMap header: Map<String, String?>,
        @Query("placementId") placementId: String?
    ): Call<YqResponse<YqPlacementBean>>

    @Headers("Domain-Name: domain_yq_sdk_report")
    @GET
    fun fetchReport(
        @HeaderMap header: Map<String, String?>,
        @Url url: String
    ): Call<YqResponse<AdReportBean>>

    @Headers("Domain-Name: domain_yq_sdk_report")
    @POST("/api/adreport/reporturls")
    fun reportUrls(
        @HeaderMap header: Map<String, String?>,
        @Body urls: List<String>
    ): Call<YqResponse<AdReportBean>>
}
