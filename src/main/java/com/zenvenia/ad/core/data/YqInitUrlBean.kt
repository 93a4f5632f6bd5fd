/*
 * Groups three optional base URLs: client, API and report.
 */
package com.zenvenia.ad.core.data

data class YqInitUrlBean(
        var clientUrl: String? = null,
        var apiUrl: String? = null,
        var reportUrl: String? = null,
)
