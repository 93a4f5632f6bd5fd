/*
 * Drives the public splash, banner and stream managers against the test backend, with TestLoader
 * recording which loader ids were called. Recorders turn callbacks into strings, so whole event
 * sequences can be compared with assertEquals. Tests wait with runUntil until events or report
 * requests reach a count, then check the loader calls, the slot data passed on and the report
 * paths. Placement ids beginning with "t-" select the server-side case each test needs. Every test
 * starts from a cleared store, a fresh init, an emptied request list and a newly created Activity.
 */
package com.zenvenia.ad.core

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.ResourceManagerInternal
import com.zenvenia.ad.core.data.AdSlotData
import com.zenvenia.ad.core.listener.BannerAdListener
import com.zenvenia.ad.core.listener.BaseAdListener
import com.zenvenia.ad.core.listener.SelfRenderStreamAdListener
import com.zenvenia.ad.core.listener.SplashAdListener
import com.zenvenia.ad.core.listener.StreamAdListener
import com.zenvenia.ad.core.data.StreamAdData
import com.zenvenia.ad.core.api.YqAd
import com.zenvenia.ad.core.manager.open.YqBannerAdManager
import com.zenvenia.ad.core.manager.open.YqSplashAdManager
import com.zenvenia.ad.core.manager.open.YqStreamAdManager
import com.zenvenia.ad.gdt.TestLoader
import com.zenvenia.core.AdLoaderManager
import me.jessyan.retrofiturlmanager.RetrofitUrlManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLog

class AdLoadTest : SdkTestBase() {

    /**
     * Open so each subclass can add its kind's onAdViewLoaded; a failure is recorded as "failed "
     * followed by the message.
     */
    open class Recorder : BaseAdListener {
        val events = mutableListOf<String>()
        override fun onAdFailed(message: String?) { events += "failed $message" }
        override fun onAdDismiss() { events += "dismiss" }
        override fun onAdClicked() { events += "clicked" }
        override fun onAdExposure() { events += "exposure" }
    }

    class SplashRecorder : Recorder(), SplashAdListener {
        override fun onAdViewLoaded() { events += "loaded" }
    }

    class BannerRecorder : Recorder(), BannerAdListener {
        override fun onAdViewLoaded(view: View?) { events += "loaded" }
    }

    class StreamRecorder : Recorder(), StreamAdListener {
        override fun onAdViewLoaded(view: View?) { events += "loaded" }
    }

    /**
     * Ignores the data callbacks, so only exposure and click reach events, which is what the
     * self-render test expects.
     */
    class SelfRenderRecorder : Recorder(), SelfRenderStreamAdListener {
        override fun onAdDataLoaded(adData: StreamAdData) {}
        override fun onAdViewLoaded(view: View, adData: StreamAdData) {}
        override fun onAdStatusChanged(adData: StreamAdData) {}
    }

    /**
     * A separate class, so its simple name can be looked for among AdLoaderManager.blocksByKey
     * keys after destroy.
     */
    class BannerActivity : Activity()
    /**
     * An AppCompatActivity, so loaders can be resumed and destroyed by the activity's own
     * lifecycle rather than by explicit YqAd calls.
     */
    class LifecycleActivity : AppCompatActivity()

    /**
     * The event order expected from every successful load.
     */
    private val shown = listOf("loaded", "exposure", "clicked")
    private lateinit var activity: Activity

    /**
     * The store is cleared before init, and the received list after it, so requests made during
     * init are not counted.
     */
    @Before
    fun initSdk() {
        clearStore()
        init()
        backend.received.clear()
        // Only created, never resumed, so no lifecycle callback reaches the loaders during a test.
        activity = Robolectric.buildActivity(Activity::class.java).create().get()
    }

    /**
     * Width 720 and height 360 are expected to reach the loader unchanged, as checked in the
     * splash test.
     */
    private fun slot(id: String?) = AdSlotData.Builder().setPlacementId(id).setWidth(720).setHeight(360).build()

    /**
     * The report requests received so far, as the paths that backend.paths returns for "/report/".
     */
    private fun reports() = backend.paths("/report/")

    @Test
    fun splashAdReachesLoaderAndApp() {
        val container = FrameLayout(activity)
        val listener = SplashRecorder()

        YqSplashAdManager.showSplashAd(activity, container, slot("t-ok"), listener)
        // Waits for three reports: success, exposure and click, the set checked below.
        runUntil { reports().size == 3 }

        assertEquals(shown, listener.events)
        // TestLoader.lastSplash holds the activity, container and slot data from the last splash
        // call, so the test can check that the same objects were passed through.
        val (loaderActivity, loaderContainer, slotData) = TestLoader.lastSplash!!
        assertSame(activity, loaderActivity)
        assertSame(container, loaderContainer)
        // The placement and app ids are expected from the server's ad code, the size from slot(),
        // and styleType and adwords both as 1.
        assertEquals(listOf("gdt-ok-11", "gdt-app-1", 720, 360, 1, 1),
            listOf(slotData.placementId, slotData.partnerBizAppId, slotData.width, slotData.height, slotData.styleType, slotData.adwords))
        // Compared as a set, so the order of the reports does not matter; code 11 is the last part
        // of the loaded id "gdt-ok-11".
        assertEquals(setOf("/report/success?code=11", "/report/exposure?code=11", "/report/click?code=11"), reports().toSet())
    }

    @Test
    fun bannerAndStreamAdsReachTheirLoaders() {
        val banner = BannerRecorder()
        val stream = StreamRecorder()

        YqBannerAdManager.loadBannerAd(activity, slot("t-ok"), banner)
        YqStreamAdManager.loadStreamAd(activity, slot("t-ok"), stream)
        // Three events each means both ads reached loaded, exposure and click.
        runUntil { banner.events.size == 3 && stream.events.size == 3 }

        assertEquals(shown, banner.events)
        assertEquals(shown, stream.events)
        // A set, because the banner and stream loads may reach TestLoader in either order.
        assertEquals(setOf("banner gdt-ok-11", "stream gdt-ok-11"), TestLoader.calls.toSet())
    }

    @Test
    fun selfRenderGoesOnlyToGdtStreamLoaders() {
        val gdt = SelfRenderRecorder()
        val csj = SelfRenderRecorder()

        YqStreamAdManager.loadSelfRenderStreamAd(activity, slot("t-ok"), gdt)
        YqStreamAdManager.loadSelfRenderStreamAd(activity, slot("t-csj-stream"), csj)
        // Waits for the gdt listener's two events and for the log line the csj slot produces;
        // idleFor then gives late callbacks time to arrive before csj is checked for empty.
        runUntil { gdt.events.size == 2 && ShadowLog.getLogs().any { it.msg == "该广告位不支持自渲染信息流类型" } }
        idleFor(100)

        assertEquals(listOf("exposure", "clicked"), gdt.events)
        assertEquals(listOf("selfRender gdt-ok-11"), TestLoader.calls)
        assertTrue(csj.events.isEmpty())
    }

    @Test
    fun failuresReachTheAppWithTheCodesMessages() {
        // Starts one load, waits for its first event and returns every event; each case expects
        // exactly one failure.
        fun <L : Recorder> failure(listener: L, load: (L) -> Unit): List<String> {
            load(listener)
            runUntil { listener.events.isNotEmpty() }
            return listener.events
        }
        val badParams = listOf("failed 参数配置异常")
        // A null container, a null context and an empty placement id all give the same message.
        // The empty request list checked below shows these cases fail before any request is sent.
        assertEquals(badParams, failure(SplashRecorder()) { YqSplashAdManager.showSplashAd(activity, null, slot("t-ok"), it) })
        assertEquals(badParams, failure(StreamRecorder()) { YqStreamAdManager.loadStreamAd(null, slot("t-ok"), it) })
        assertEquals(badParams, failure(BannerRecorder()) { YqBannerAdManager.loadBannerAd(activity, slot(""), it) })
        assertTrue(backend.received.isEmpty())

        // An unknown placement and one with no usable codes each reach the backend, but fail with
        // different messages.
        assertEquals(listOf("failed 未下发广告位信息"), failure(BannerRecorder()) { YqBannerAdManager.loadBannerAd(activity, slot("t-unknown"), it) })
        assertEquals(listOf("failed 下发的广告位数据异常 或 SDK初始化异常"), failure(BannerRecorder()) { YqBannerAdManager.loadBannerAd(activity, slot("t-none"), it) })
        // Pointing the SDK domain at a closed port makes the slot request fail; finally restores
        // the backend url so later tests still reach it.
        RetrofitUrlManager.getInstance().putDomain("domain_yq_sdk", CLOSED_PORT_URL)
        try {
            assertEquals(listOf("failed 获取广告位信息失败"), failure(BannerRecorder()) { YqBannerAdManager.loadBannerAd(activity, slot("t-ok"), it) })
        } finally {
            RetrofitUrlManager.getInstance().putDomain("domain_yq_sdk", backend.url)
        }
        // No loader was called in any of the failure cases.
        assertTrue(TestLoader.calls.isEmpty())
    }

    @Test
    fun failedLoaderFallsBackToTheNextBlockAndReports() {
        // gdt-fail-21 fails later on the main looper; gdt-refuse-81 fails inside its load call
        for ((placement, failed, next) in listOf(Triple("t-fallback", "gdt-fail-21", "gdt-ok-22"), Triple("t-refuse", "gdt-refuse-81", "gdt-ok-82"))) {
            TestLoader.calls.clear()
            backend.received.clear()
            val listener = BannerRecorder()

            YqBannerAdManager.loadBannerAd(activity, slot(placement), listener)
            // Four reports are expected: the fail report of the first block, then success,
            // exposure and click for the next.
            runUntil { reports().size == 4 }
            // Gives late callbacks time to arrive before the loader calls are compared.
            idleFor(100)

            assertEquals(listOf("banner $failed", "banner $next"), TestLoader.calls)
            assertEquals(shown, listener.events)
            // The code is the part after the last dash, so "gdt-fail-21" gives "21" and its report
            // is "/report/fail?code=21".
            val (failedCode, nextCode) = failed.substringAfterLast('-') to next.substringAfterLast('-')
            assertEquals(setOf("/report/fail?code=$failedCode", "/report/success?code=$nextCode", "/report/exposure?code=$nextCode", "/report/click?code=$nextCode"), reports().toSet())
        }
    }

    @Test
    fun slotKeepsTenBlocksAndSkipsWhatCannotLoad() {
        val many = StreamRecorder()
        YqStreamAdManager.loadStreamAd(activity, slot("t-many"), many)
        runUntil { many.events.isNotEmpty() }
        // Exactly ten loaders are tried, ids 31 to 40, all failing, and the listener receives the
        // slot failure only once.
        assertEquals((31..40).map { "stream gdt-fail-$it" }, TestLoader.calls)
        assertEquals(listOf("failed 下发的广告位数据异常 或 SDK初始化异常"), many.events)

        // API is not available, CSJ has no banner loader, one code has no id: only the last loads
        TestLoader.calls.clear()
        val skip = BannerRecorder()
        YqBannerAdManager.loadBannerAd(activity, slot("t-skip"), skip)
        runUntil { skip.events.isNotEmpty() }
        // Only the last code reaches a loader, and that load completes with the full event order.
        assertEquals(listOf("banner gdt-ok-54"), TestLoader.calls)
        assertEquals(shown, skip.events)
    }

    @Test
    fun resumeAndDestroyReachTheActivitysLoaders() {
        val bannerActivity = Robolectric.buildActivity(BannerActivity::class.java).create().get()
        val listener = BannerRecorder()
        // "t-fallback" has a failing block followed by a working one, so this activity ends up
        // owning several loaders.
        YqBannerAdManager.loadBannerAd(bannerActivity, slot("t-fallback"), listener)
        runUntil { listener.events.isNotEmpty() }
        TestLoader.calls.clear()

        YqAd.resume(bannerActivity)
        YqAd.destroy(bannerActivity)
        YqAd.destroy(bannerActivity)

        // a loader per ad code, whether its block ran or not; the second destroy finds none
        assertEquals(listOf("resume", "resume", "resume", "destroy", "destroy", "destroy"), TestLoader.calls)
        // The keys AdLoaderManager.blocksByKey held for this activity started with its simple
        // class name; after destroy no such key remains.
        assertTrue(AdLoaderManager.blocksByKey.keys.none { it.startsWith("BannerActivity") })
    }

    @Test
    fun appCompatActivityLifecycleResumesAndDestroysLoaders() {
        // Any failure here is swallowed by runCatching, and its result is not used.
        runCatching { ResourceManagerInternal.get().getDrawable(app, android.R.drawable.ic_delete) }
        val controller = Robolectric.buildActivity(LifecycleActivity::class.java).create().start()
        // without appcompat's theme resources here, mark its decor as installed so resume can run
        controller.get().delegate.javaClass.getDeclaredField("mSubDecorInstalled").apply { isAccessible = true }
            .setBoolean(controller.get().delegate, true)
        val listener = StreamRecorder()
        YqStreamAdManager.loadStreamAd(controller.get(), slot("t-ok"), listener)
        runUntil { listener.events.size == 3 }
        TestLoader.calls.clear()

        // Resume and destroy come from the activity's lifecycle here; the "t-ok" slot has one
        // loader, so one "resume" and one "destroy" are expected.
        controller.resume()
        controller.pause().stop().destroy()

        assertEquals(listOf("resume", "destroy"), TestLoader.calls)
    }
}
