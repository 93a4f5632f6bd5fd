/*
 * Drives YqAd.init against the local back end and checks what each run stores and requests. On a
 * first init it posts initsdk, then fetches the app key list with the token it got back. A stored
 * token skips initsdk and succeeds from the cached list. Refused credentials, a worker thread and
 * a 400 reply take the failure or retry paths. The SDK's state outlives a single test, so each
 * test resets the preferences and YqAdConst.initStatus first. backend.received keeps requests in
 * arrival order, so tests compare the exact sequence.
 */
package com.zenvenia.ad.core

import com.google.gson.JsonParser
import com.zenvenia.ad.core.api.YqAd
import com.zenvenia.ad.core.data.AdPlatform
import com.zenvenia.ad.core.data.YqAdConst
import com.zenvenia.ad.core.manager.open.YqAdPlatformManager
import com.zenvenia.core.SpStore
import java.security.MessageDigest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class InitTest : SdkTestBase() {

    /**
     * Hex MD5 with two lowercase digits per byte, so a byte 0x0a gives "0a", matching the digest
     * the sign check below recomputes.
     */
    private fun md5(text: String) = MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    /**
     * Reduces each recorded request to "METHOD path", with any query kept, so a test can compare
     * the order of calls as plain strings.
     */
    private fun requests() = backend.received.map { "${it.method} ${it.path}" }

    @Test
    fun firstInitStoresTokenAndDomainsAndLoadsPlatforms() {
        clearStore()
        // The SDK may still hold true from an earlier test, so the flag is cleared to force a full
        // init.
        YqAdConst.initStatus = false

        assertEquals("success", init())

        // The app key request must follow initsdk, because it needs the token that initsdk
        // returns.
        assertEquals(listOf("POST /sdkapi/v1/initsdk", "GET /sdkapi/v1/getappkey"), requests())
        val (initReq, appKeyReq) = backend.received
        assertEquals(1001, JsonParser.parseString(initReq.body).asJsonObject["appId"].asInt)
        // The back end issues a random UUID token, so the test reads it back from storage rather
        // than predicting it.
        val token = SpStore.getString("yq_key_token")!!
        assertEquals("Bearer $token", appKeyReq.headers["Authorization"])
        // initsdk answered with the back end's own URL for all three domains, so every stored
        // domain must equal backend.url.
        listOf("yq_key_domain_sdk", "yq_key_domain_api_ad", "yq_key_domain_report").forEach {
            assertEquals(backend.url, SpStore.getString(it))
        }
        assertTrue(SpStore.getString("yq_key_app_list")!!.contains("api-media-1"))
        // GDT and CSJ modules are on the class path; API's is absent and skipped
        assertEquals(true, YqAdPlatformManager.getPlatformStatus(AdPlatform.GDT.type))
        assertEquals(true, YqAdPlatformManager.getPlatformStatus(AdPlatform.CSJ.type))
        // Null, not false: a platform whose module class is absent is never registered at all.
        assertNull(YqAdPlatformManager.getPlatformStatus(AdPlatform.API.type))
        assertTrue(YqAd.isInitSuccess())

        // the params header is signed, and the server's unixTime sets the offset
        val params = JsonParser.parseString(appKeyReq.headers["X-YingQiSdk"]).asJsonObject
        fun p(name: String) = params[name]?.asString.toString() // a null field signs as "null"
        // Rebuilds the inner digest from seven fields, comma-joined in this fixed order. The sign
        // is then the MD5 of that digest uppercased, a comma and the fixed number.
        val inner = md5("${p("dev")},${p("pk")},${p("sdkVersion")},${p("platformType")},${p("sysVer")},${p("lg")},${p("unixTime")}")
        assertEquals(md5("${inner.uppercase()},1234554321"), p("sign"))
        assertEquals("1.0", p("sdkVersion"))
        // The back end stamps its current unixTime in whole seconds, so the offset from the device
        // clock stays within a couple of seconds.
        assertTrue(YqAdConst.timeOffset in -2..2)
    }

    @Test
    fun storedTokenUsesCachedListAtOnceAndRefreshesAfterTwoSeconds() {
        clearStore()
        // This first init stores the token, domains and list that the second init below reuses.
        init()
        backend.received.clear()
        YqAdConst.initStatus = false
        var called = false

        // With a stored token and a usable cached list, init succeeds at once and only schedules a
        // refresh of the list.
        YqAd.init(app, config(),
            object : YqAd.InitCallback {
                override fun onSuccess() {
                    called = true
                }

                override fun onFailure(errorMessage: String) {}
            })

        assertTrue(YqAd.isInitSuccess())
        idleFor(1900)
        Thread.sleep(200)
        idleFor(0)
        // No request after 1900 ms of looper time plus 200 ms of real sleep. So the refresh waits
        // on looper time, at some point after 1900 ms and by 2100 ms.
        assertTrue(backend.received.isEmpty())
        idleFor(200)
        runUntil { called }
        // The refresh reuses the stored token, so initsdk is never posted.
        assertEquals(listOf("GET /sdkapi/v1/getappkey"), requests())

        // no usable cached list: it is loaded at once
        SpStore.putString("yq_key_app_list", "not json")
        YqAdConst.initStatus = false
        backend.received.clear()
        assertEquals("success", init())
        assertEquals(listOf("GET /sdkapi/v1/getappkey"), requests())
        assertTrue(YqAd.isInitSuccess())
    }

    @Test
    fun initFailures() {
        var message: String? = null
        val callback = object : YqAd.InitCallback {
            override fun onSuccess() {}
            override fun onFailure(errorMessage: String) {
                message = errorMessage
            }
        }
        // Starting from a succeeded state shows that a failed init leaves the SDK not initialised.
        YqAdConst.initStatus = true
        // The thread check fails inside the call on the worker, so message is already set when
        // join returns.
        Thread { YqAd.init(app, config(), callback) }.apply { start() }.join()
        assertEquals("Wrong Thread ! Please exec YqAd.init in main thread.", message)
        assertFalse(YqAd.isInitSuccess())

        // refused appId/appKey
        clearStore()
        YqAdConst.initStatus = true
        // The back end answers 401 to an unknown appId and appKey pair, so no token is ever
        // stored.
        assertEquals("广告sdk初始化失败", init(1001, "wrong-key"))
        assertNull(SpStore.getString("yq_key_token"))
        assertFalse(YqAd.isInitSuccess())

        // app list refused: a stale list is removed
        clearStore()
        // App 1002 gets a token but no list (404), and that failure also deletes the stale list
        // planted here.
        SpStore.putString("yq_key_app_list", "{}")
        YqAdConst.initStatus = true
        assertEquals("广告sdk初始化失败", init(1002, "no-list-key"))
        assertNull(SpStore.getString("yq_key_app_list"))
        assertFalse(YqAd.isInitSuccess())
    }

    @Test
    fun code400RunsInitAgain() {
        clearStore()
        // Stored domains, schema and a token the back end never issued send init down the
        // stored-token path with a token that will be refused.
        listOf("yq_key_domain_sdk", "yq_key_domain_api_ad", "yq_key_domain_report").forEach { SpStore.putString(it, backend.url) }
        SpStore.putString("yq_key_schema", "Bearer")
        SpStore.putString("yq_key_token", "stale-token")
        YqAdConst.initStatus = false

        YqAd.init(app, config(), null)
        // Three requests: the refused getappkey, a fresh initsdk, and a second getappkey with the
        // new token.
        runUntil { requests().size == 3 && YqAd.isInitSuccess() }

        assertEquals(listOf("GET /sdkapi/v1/getappkey", "POST /sdkapi/v1/initsdk", "GET /sdkapi/v1/getappkey"), requests())
        // The header is built from the stored schema and token, joined by a space.
        assertEquals("Bearer stale-token", backend.received[0].headers["Authorization"])
        assertNotEquals("stale-token", SpStore.getString("yq_key_token"))
    }
}
