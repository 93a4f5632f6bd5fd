package com.zenvenia.ad.core.manager

import android.os.Handler
import android.os.Looper
import androidx.room.Room
import com.zenvenia.ad.core.api.YqAd
import com.zenvenia.ad.core.db.AppDatabase
import com.zenvenia.ad.core.ext.logd
import com.zenvenia.core.ReportUrlDao
import kotlin.concurrent.thread

/**
 * 上报管理器
 */

internal object ReportUrlManager {

    private val reportDao: ReportUrlDao

    private val handler = Handler(Looper.getMainLooper())

    init {
        // Lock on the companion so only one Room instance is built; an existing one is reused.
        val db = synchronized(AppDatabase) {
            AppDatabase.instance ?: Room.databaseBuilder(
                YqAd.getAppContext().applicationContext,
                AppDatabase::class.java,
                "yqad_db"
            ).fallbackToDestructiveMigration()
                .enableMultiInstanceInvalidation()
                .build().also { AppDatabase.instance = it }
        }
        reportDao = db.reportDao()
    }

    /**
     * 广告上报
     */
    fun report() {
        logd("---执行上报任务---")
        thread {
        }
    }

    // Runs a report and schedules the current task again one minute later
    class ReportTask : Runnable {

        override fun run() {
            report()
            // Reposts the shared reportTask rather than this; each run queues the next on the main
            // looper 60000 ms later.
            handler.postDelayed(reportTask, 60000L)
        }

    }

    var reportTask = ReportTask()


}
