/*
 * Stores one report URL, first trimming the table when it is full; runs on ReportUrlManager's
 * database thread.
 */
package com.zenvenia.ad.core.manager

import com.zenvenia.ad.core.data.ReportUrlBean
import com.zenvenia.ad.core.ext.logd
import com.zenvenia.ad.core.ext.loge

internal class SaveUrlTask(private val url:String):()->Unit {
    override fun invoke() {
        kotlin.runCatching {
            val totalCount = ReportUrlManager.urlDao.getTotalCount()
            logd("totalCount: $totalCount")
            // Caps the table near 10,000 rows: the check runs once per insert, before it.
            if (totalCount >= 10 * 1000){
                ReportUrlManager.urlDao.deleteOldest()
            }
            ReportUrlManager.urlDao.insertReportUrl(ReportUrlBean(url))
        }.onSuccess {
            logd("save success：$url")
        }.onFailure {
            it.message?.let { message -> loge(message) }
        }

    }
}
