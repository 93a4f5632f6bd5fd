/*
 * Deletes a batch of stored report URLs as a task on ReportUrlManager's database thread.
 */
package com.zenvenia.ad.core.manager

import com.zenvenia.ad.core.ext.logd
import com.zenvenia.ad.core.ext.loge

internal class DeleteUrlListTask(private val list:List<String>?):()->Unit {
    override fun invoke() {
        // Errors are only logged; a null list skips the delete but still logs success with null
        // rows.
        kotlin.runCatching {
            list?.let {
                ReportUrlManager.urlDao.deleteUrls(it)
            }
        }.onSuccess {
            logd("delete success rows：$it")
        }.onFailure {
            it.message?.let { message -> loge(message) }
        }
    }
}
