/*
 * Callback for report URL requests; all its behaviour comes from RetryCallback, typed on the raw
 * ResponseBody.
 */
package com.zenvenia.ad.core.network.impl

import com.zenvenia.core.RetryCallback
import okhttp3.ResponseBody

class ReportCallback : RetryCallback<ResponseBody>()
