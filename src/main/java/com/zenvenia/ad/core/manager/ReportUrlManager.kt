/*
 * Keeps a Room-backed store of report URLs and uploads them on a timer. start posts a main-thread
 * task that reports at once and reposts itself every minute until stop removes it. Each report
 * reads all stored URLs on a new thread and sends them in one request, whose callback is handed
 * that same list. Saves and deletes go through one single-thread executor, so they apply in call
 * order.
 */
package com.zenvenia.ad.core.manager

import android.os.Handler
import android.os.Looper
import androidx.room.Room
import com.zenvenia.ad.core.api.YqAd
import com.zenvenia.ad.core.db.AppDatabase
import com.zenvenia.ad.core.ext.logd
import com.zenvenia.ad.core.ext.loge
import com.zenvenia.ad.core.network.impl.YqHttpManager
import com.zenvenia.core.ReportDeleteCallback
import com.zenvenia.core.ReportUrlDao
import com.zenvenia.core.YqCallback
import java.util.concurrent.Executors
import kotlin.concurrent.thread

/**
 * 上报管理器
 */
internal object ReportUrlManager {

    private val handler = Handler(Looper.getMainLooper())
    private var reportTask = ReportTask()

    // Saves and deletes run one at a time, off the main thread, in the order they were asked for.
    private val dbExecutor = Executors.newSingleThreadExecutor()

    val urlDao: ReportUrlDao

    init {
        // Locks on the shared AppDatabase to reuse its stored instance or build and store one, so
        // only one Room database is created.
        val db = synchronized(AppDatabase) {
            AppDatabase.instance ?: Room.databaseBuilder(
                YqAd.appContext.applicationContext,
                AppDatabase::class.java,
                "yqad_db"
            ).fallbackToDestructiveMigration()
                .enableMultiInstanceInvalidation()
                .build().also { AppDatabase.instance = it }
        }
        urlDao = db.reportDao()
    }

    // Runs a report and schedules the next one a minute later
    private class ReportTask:Runnable{

        override fun run() {
            report()
            handler.postDelayed(reportTask, 60 * 1000L)
        }

    }

    /**
     * Reports at once, then every minute until stop.
     */
    fun start() {
        // Removing first keeps repeated start calls from running two report loops.
        handler.removeCallbacks(reportTask)
        handler.post(reportTask)
    }

    fun stop() {
        handler.removeCallbacks(reportTask)
    }

    fun saveUrl(url: String) {
        dbExecutor.execute(SaveUrlTask(url))
    }

    fun deleteUrl(url: String?) {
        dbExecutor.execute(DeleteUrlTask(url))
    }

    fun deleteUrlList(urls: List<String>?) {
        dbExecutor.execute(DeleteUrlListTask(urls))
    }

    fun report(){
        logd("---执行上报任务---")
        thread {
            kotlin.runCatching {
                urlDao.getAllUrls()
            }.onSuccess {
                if (it.isNotEmpty()){
                    YqHttpManager.getService().reportUrls(YqHttpManager.buildHeaders(),it)
                        .enqueue(YqCallback(ReportDeleteCallback(it)))
                }
            }.onFailure {
                it.message?.let { message -> loge(message) }
            }
        }
    }

}
