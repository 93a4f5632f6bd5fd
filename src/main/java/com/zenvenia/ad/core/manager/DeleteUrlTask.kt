/*
 * Deletes one stored report URL as a task on ReportUrlManager's database thread.
 */
package com.zenvenia.ad.core.manager

import com.zenvenia.ad.core.ext.logd
import com.zenvenia.ad.core.ext.loge

internal class DeleteUrlTask(private val url:String?):()->Unit {
    override fun invoke() {
        // A null URL skips the query but still logs success; errors are only logged.
        kotlin.runCatching {
            url?.let {
                ReportUrlManager.urlDao.deleteByUrl(it)
            }
        }.onSuccess {
            logd("delete success rows：$it")
        }.onFailure {
            it.message?.let { message -> loge(message) }
        }
    }

}
