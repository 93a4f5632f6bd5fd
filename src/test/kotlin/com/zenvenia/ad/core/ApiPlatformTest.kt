/*
 * Tests the API platform's network layer. getApiAds is sent to the backend and its request body is
 * checked. AdResponseCallback is fed responses and failures directly to see which outcome each one
 * gives. reportData is checked for its retries of a failed url. Outcome turns either callback into
 * one string, "ok [titles]" or "code message", so each case compares with a single assertEquals.
 */
package com.zenvenia.ad.core

import com.google.gson.JsonParser
import com.zenvenia.ad.core.data.AdCodeBean
import com.zenvenia.ad.core.data.AdScenesArgsBean
import com.zenvenia.ad.core.data.AdSlotData
import com.zenvenia.ad.core.data.ApiAdRequest
import com.zenvenia.ad.core.data.ApiAdResponse
import com.zenvenia.ad.core.data.ApiResponse
import com.zenvenia.ad.core.data.ErrorResponse
import com.zenvenia.ad.core.data.PartnerAdSlotData
import com.zenvenia.ad.core.network.impl.AdResponseCallback
import com.zenvenia.ad.core.network.impl.ApiCallback
import com.zenvenia.ad.core.network.impl.HttpRequestManager
import com.zenvenia.ad.core.network.impl.NetworkApi
import com.zenvenia.core.AdApi
import java.io.IOException
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import retrofit2.Response

class ApiPlatformTest : SdkTestBase() {

    /**
     * result stays null until a callback fires, and runUntil polls for that.
     */
    private class Outcome : ApiCallback<ApiAdResponse> {
        var result: String? = null
        override fun onSuccess(t: ApiAdResponse) {
            result = "ok ${t.batch_ma?.map { it.title }}"
        }

        override fun onFail(errorCode: Int, errorMessage: String) {
            result = "$errorCode $errorMessage"
        }
    }

    @Before
    fun initSdk() {
        clearStore()
        init()
        backend.received.clear()
    }

    /**
     * The placement id and app key go into an AdCodeBean with adwords 5, and the slot sets width
     * 640 and height 100; these come back in the request body checked below.
     */
    private fun getApiAds(appKey: String, placeId: String): String {
        val slot = AdSlotData.Builder().setPlacementId("any").setWidth(640).setHeight(100).build()
        val code = AdCodeBean(partnerBizId = placeId, partnerBizAppId = appKey, adScenesArgs = AdScenesArgsBean(adwords = 5))
        val outcome = Outcome()
        HttpRequestManager.getApiAds(true, PartnerAdSlotData(slot, code), outcome)
        runUntil { outcome.result != null }
        return outcome.result!!
    }

    @Test
    fun apiAdRequestCarriesTheDeviceAndReturnsMaterials() {
        assertEquals("ok [Demo banner ad]", getApiAds("api-media-1", "api-banner"))

        // single() also asserts that exactly one request was sent.
        val body = JsonParser.parseString(backend.received.single().body).asJsonObject
        assertEquals("api-media-1", body["appkey"].asString)
        // adplace_id comes from partnerBizId, and width and height from the slot.
        assertEquals("""[{"adwords":5,"adplace_id":"api-banner","width":640,"height":100}]""", body["adplace"].asJsonObject["adplaces"].toString())
        assertEquals(app.packageName, body["media"].asJsonObject["app"].asJsonObject["pkgname"].asString)
        val device = body["device"].asJsonObject
        assertEquals(1, device["isboot"].asInt)
        assertEquals("02:00:00:00:00:00", device["deviceid"].asJsonObject["mac"].asString)
        assertTrue(body.has("network") && body.has("geo") && device.has("screen_width"))

        // An unknown app key and an unknown placement each come back as the backend's code and
        // message.
        assertEquals("1003 AppKey不正确", getApiAds("unknown-app", "api-banner"))
        assertEquals("1004 广告获取失败", getApiAds("api-media-1", "unknown-place"))
    }

    @Test
    fun responseCodesMapToFailures() {
        // The call is only handed to the callback and is never executed; each answer invokes
        // onResponse or onFailure directly.
        val call = NetworkApi.instance.value.createService(AdApi::class.java, backend.url).getAds(ApiAdRequest())
        fun answer(response: Response<ApiResponse<ApiAdResponse>>?, failure: Throwable? = null): String {
            val outcome = Outcome()
            val callback = AdResponseCallback(outcome)
            if (response != null) callback.onResponse(call, response) else callback.onFailure(call, failure!!)
            return outcome.result!!
        }
        // Builds a successful HTTP response whose body carries the given rc and no error.
        fun rc(rc: Int) = Response.success(ApiResponse(ApiAdResponse(rc = rc), null))

        assertEquals("1005 服务器停止下发", answer(rc(1005)))
        assertEquals("1006 未配置广告请求策略", answer(rc(1006)))
        // An rc with no mapping, such as 1999, gives code 0 with the unknown-error message.
        assertEquals("0 未知错误", answer(rc(1999)))
        // With a null data part, the ErrorResponse's code 42 and its third field "refused" are
        // used.
        assertEquals("42 refused", answer(Response.success(ApiResponse<ApiAdResponse>(null, ErrorResponse(42, "", "refused")))))
        // An HTTP 500 carries no body to read, so it also gives 0 with the unknown-error message.
        assertEquals("0 未知错误", answer(Response.error(500, "".toResponseBody())))
        // A transport exception gives code 0 followed by the exception's message.
        assertEquals("0 connection reset", answer(null, IOException("connection reset")))
    }

    @Test
    fun trackingUrlsAreSentAndAFailedOneRetriedTwice() {
        // A null list sends nothing, so the counts below include only the two urls.
        HttpRequestManager.reportData(null)
        HttpRequestManager.reportData(arrayListOf("http://stand-in.invalid/track/impr?n=1", "http://stand-in.invalid/gone/impr?n=2"))
        // Four requests: one for the track url, and one try plus two retries for the "/gone/" url.
        runUntil { backend.received.size == 4 }
        // The pause lets any further retry arrive before the counts are asserted.
        Thread.sleep(300)

        assertEquals(listOf("/track/impr?n=1"), backend.paths("/track/"))
        assertEquals(3, backend.paths("/gone/").size)
        assertEquals(4, backend.received.size)
    }
}
