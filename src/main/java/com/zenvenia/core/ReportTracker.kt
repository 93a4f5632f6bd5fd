/*
 * Defines the callback contract for report traffic. Two report outcomes exist, one of which also
 * carries a media type and content. Per-request failure and completion hooks are keyed by the
 * OkHttp Request.
 */
package com.zenvenia.core

import okhttp3.MediaType
import okhttp3.Request

/**
 * Receives the outcome of report requests.
 */
interface ReportTracker {

    fun onReportWithMedia(
        now: Long,
        isSuccess: Boolean,
        code: Int,
        msg: String,
        media: MediaType?,
        content: String?,
        urls: List<String>,
        slotId: String,
        adViewUrlSuffix: String
    )

    fun onReportWithUrls(
        now: Long,
        isSuccess: Boolean,
        code: Int,
        msg: String,
        urls: List<String>,
        slotId: String,
        adViewUrlSuffix: String
    )

    /**
     * msg defaults to empty, so callers may leave it out.
     */
    fun onRequestFailed(request: Request, msg: String = "")

    fun onRequestDone(request: Request)
}
