/*
 * Handles the result of a bulk report-URL upload. The URLs that were sent are passed in, and on
 * any success callback they are deleted through ReportUrlManager, whatever isSuccess holds. On
 * failure they are only logged.
 */
package com.zenvenia.core

import com.zenvenia.ad.core.data.AdReportBean
import com.zenvenia.ad.core.ext.logd
import com.zenvenia.ad.core.ext.loge
import com.zenvenia.ad.core.manager.ReportUrlManager

class ReportDeleteCallback(val urls: List<String>) : ApiListener<AdReportBean> {

    override fun onSuccess(data: AdReportBean) {
        "yq bulk report onResponse: ${data.isSuccess}".logd()
        ReportUrlManager.deleteUrlList(urls)
    }

    override fun onFailure(code: Int, msg: String?) {
        "yq bulk report onFailure: $msg".loge()
    }
}
