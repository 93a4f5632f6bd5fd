package com.zenvenia.ad.core.manager

import android.os.Handler
import android.os.Looper
import com.zenvenia.ad.core.api.YqAd
import com.zenvenia.ad.core.db.YqAdDatabase
import com.zenvenia.ad.core.ext.logd
import com.zenvenia.ad.core.ext.loge
import com.zenvenia.ad.core.network.impl.YqHttpManager
import com.zenvenia.core.AdDao
import com.zenvenia.core.ReportDeleteCallback
import com.zenvenia.core.YqCallback
import kotlin.concurrent.thread

internal object ReportUrlManager {

    private val handler = Handler(Looper.getMainLooper())
    private var reportTask = ReportTask()

    val urlDao: AdDao =
        YqAdDatabase.getInstance(YqAd.getAppContext()).reportUrlDao()

    // Runs a report and schedules the next one a minute later
    private class ReportTask:Runnable{

        override fun run() {
            report()
            // Re-posting itself repeats the report every 60,000 ms on the main looper.
            handler.postDelayed(reportTask, 60 * 1000L)
        }

    }

    fun report(){
        logd("---执行上报任务---")
        // Database access runs off the main thread, in a new thread for each run.
        thread {
            kotlin.runCatching {
                urlDao.getAllUrls()
            }.onSuccess {
                // An empty table sends no request.
                if (it.isNotEmpty()){
                    YqHttpManager.getService().reportUrl(YqHttpManager.buildHeaders(),it)
                        .enqueue(YqCallback(ReportDeleteCallback(it)))
                }
            }.onFailure {
                // Failures are only logged; a null message is skipped silently.
                it.message?.let { message -> loge(message) }
            }
        }
    }

}
