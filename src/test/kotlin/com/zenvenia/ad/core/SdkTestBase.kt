package com.zenvenia.ad.core

import android.app.Application
import android.os.Looper
import com.zenvenia.ad.core.api.YqAd
import com.zenvenia.ad.core.data.YqAdConfig
import com.zenvenia.ad.core.manager.ReportUrlManager
import com.zenvenia.ad.core.network.impl.YqHttpManager
import com.zenvenia.ad.gdt.TestLoader
import com.zenvenia.core.SpStore
import java.time.Duration
import me.jessyan.retrofiturlmanager.RetrofitUrlManager
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStandIn
import stubs.host.AndroidHost

/**
 * Runs each test as an app would: the host prepared, the SDK pointed at the back-end stand-in.
 * The SDK's objects live for the whole sandbox, so each test starts from a fresh init.
 */
@RunWith(RobolectricTestRunner::class)
abstract class SdkTestBase {
    companion object {
        val backend: BackendStandIn by lazy { BackendStandIn().start() }
        const val CLOSED_PORT_URL = "http://127.0.0.1:1/"
    }

    lateinit var app: Application

    @Before
    fun prepareHost() {
        app = RuntimeEnvironment.getApplication()
        AndroidHost.prepare(app)
        RetrofitUrlManager.getInstance().putDomain("domain_yq_sdk", backend.url)
        // Room binds its invalidation service once, when the database first opens: open it here,
        // where the host has that service in place, not in whichever test a stray report lands.
        YqAd.appContext = app
        offMain { ReportUrlManager.urlDao.getTotalCount() }
        backend.received.clear()
        TestLoader.calls.clear()
    }

    /** Forgets what an earlier init stored, as on a first run. */
    fun clearStore() {
        YqAd.appContext = app
        SpStore.prefs.edit().clear().commit()
        YqHttpManager::class.java.getDeclaredField("lastInitTime").apply { isAccessible = true }.setLong(null, 0L)
    }

    /** The app's config; by default the stand-in's app that lists the GDT, CSJ and API platforms. */
    fun config(appId: Int = 1001, appKey: String = "demo-app-key") =
        YqAdConfig.Builder().setAppId(appId).setAppKey(appKey).build()

    /** YqAd.init on the main thread; the callback's outcome, "success" or the failure message. */
    fun init(appId: Int = 1001, appKey: String = "demo-app-key"): String {
        var result: String? = null
        YqAd.init(app, config(appId, appKey), object : YqAd.InitCallback {
            override fun onSuccess() {
                result = "success"
            }

            override fun onFailure(errorMessage: String) {
                result = errorMessage
            }
        })
        runUntil { result != null }
        return result!!
    }

    fun runUntil(done: () -> Boolean) = AndroidHost.runMainLooperUntil(done = done)

    fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Runs a database call off the main thread, as Room requires. */
    fun <T> offMain(block: () -> T): T {
        var result: Result<T>? = null
        Thread { result = runCatching(block) }.apply { start() }.join()
        return result!!.getOrThrow()
    }
}
