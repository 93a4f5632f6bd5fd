/*
 * Checks how report URLs move through the SDK's database. A failed report is saved as a row, and a
 * successful one removes its row. Rows are uploaded in one POST while the process is started, kept
 * when that upload fails, and capped at ten thousand with no duplicates. Before each test the SDK
 * is re-initialised with an empty store and table. stored() reads the table off the main thread,
 * and tests poll it with runUntil because saves and deletes finish on other threads.
 */
package com.zenvenia.ad.core

import android.app.Activity
import com.google.gson.Gson
import com.zenvenia.ad.core.data.AdSlotData
import com.zenvenia.ad.core.data.ReportUrlBean
import com.zenvenia.ad.core.db.AppDatabase
import com.zenvenia.ad.core.manager.ReportUrlManager
import com.zenvenia.ad.core.manager.SaveUrlTask
import com.zenvenia.ad.core.manager.open.YqBannerAdManager
import com.zenvenia.ad.core.network.impl.YqHttpManager
import me.jessyan.retrofiturlmanager.RetrofitUrlManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLog
import stubs.host.AndroidHost

class ReportTest : SdkTestBase() {

    private val dao get() = ReportUrlManager.urlDao
    /**
     * The check on /report/ paths below shows this request still reaches the local back end, with
     * its path and query kept.
     */
    private val report = "http://stand-in.invalid/report/click?code=99"
    private val upload = "/api/adreport/reporturls"

    private fun stored() = offMain { dao.getAllUrls() }

    @Before
    fun initSdkWithEmptyStore() {
        clearStore()
        init()
        // The database outlives each test, so rows left by earlier tests are removed here.
        offMain { dao.deleteUrls(dao.getAllUrls()) }
        backend.received.clear()
    }

    @Test
    fun failedReportIsStoredAndASuccessfulOneDeleted() {
        val activity = Robolectric.buildActivity(Activity::class.java).create().get()
        // The ad code for t-gone reports to a /gone/ path, which the back end answers with 404.
        // That report fails and its URL is stored.
        YqBannerAdManager.loadBannerAd(activity, AdSlotData.Builder().setPlacementId("t-gone").build(), AdLoadTest.BannerRecorder())
        runUntil { stored().isNotEmpty() }
        assertEquals(listOf("http://stand-in.invalid/gone/click?code=71"), stored())

        ReportUrlManager.saveUrl(report)
        runUntil { report in stored() }
        // This report succeeds, so the row saved just above is deleted.
        YqHttpManager.reportUrl(report)
        runUntil { report !in stored() }
        assertTrue("/report/click?code=99" in backend.paths("/report/"))
    }

    @Test
    fun storedReportsUploadWhileTheProcessIsStarted() {
        AndroidHost.startProcessLifecycle(app)
        val controller = Robolectric.buildActivity(Activity::class.java).create()

        controller.start() // ON_START: reports at once, and the table is empty
        idleFor(0)
        Thread.sleep(300)
        // An empty table posts nothing.
        assertTrue(backend.paths(upload).isEmpty())

        ReportUrlManager.saveUrl("$report&a")
        ReportUrlManager.saveUrl("$report&b")
        runUntil { stored().size == 2 }
        // A minute of looper time fires the periodic upload. It posts both rows as one JSON array
        // in insertion order, then deletes them.
        idleFor(60_000)
        runUntil { stored().isEmpty() }
        val body = backend.received.single { it.path == upload }.body
        assertEquals(listOf("$report&a", "$report&b"), Gson().fromJson(body, List::class.java))

        controller.stop()
        idleFor(700) // ON_STOP
        ReportUrlManager.saveUrl("$report&c")
        // After ON_STOP no periodic upload runs: 61 seconds pass with no second POST, and the new
        // row stays.
        idleFor(61_000)
        Thread.sleep(300)
        assertEquals(1, backend.paths(upload).size)
        assertEquals(listOf("$report&c"), stored())
    }

    @Test
    fun uploadFailureKeepsTheRows() {
        ReportUrlManager.saveUrl(report)
        runUntil { stored().isNotEmpty() }
        // A closed port makes the upload fail. The finally block restores the domain so later
        // tests reach the back end.
        RetrofitUrlManager.getInstance().putDomain("domain_yq_sdk_report", CLOSED_PORT_URL)
        try {
            ReportUrlManager.report()
            // The failure leaves the table unchanged, so only its log line shows that the upload
            // has finished.
            runUntil { ShadowLog.getLogs().any { it.msg.startsWith("yq bulk report onFailure") } }
        } finally {
            RetrofitUrlManager.getInstance().putDomain("domain_yq_sdk_report", backend.url)
        }
        assertEquals(listOf(report), stored())
    }

    @Test
    fun savingPrunesTheOldestAtTenThousandAndStoresNoDuplicate() {
        // Fills the table to exactly 10 000 rows in one transaction, u0 first.
        offMain { AppDatabase.instance!!.runInTransaction { repeat(10_000) { dao.insertReportUrl(ReportUrlBean("u$it")) } } }

        // Saving at the cap drops the oldest row, u0, before inserting. The count stays 10 000,
        // with u1 first and new last.
        offMain { SaveUrlTask("new").invoke() }
        val urls = stored()
        assertEquals(10_000, urls.size)
        assertFalse("u0" in urls)
        assertEquals(listOf("u1", "new"), listOf(urls.first(), urls.last()))

        // u5 is already stored, so saving it again adds no second row.
        offMain { SaveUrlTask("u5").invoke() }
        assertEquals(1, stored().count { it == "u5" })
    }
}
