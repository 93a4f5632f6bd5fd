/*
 * Mutable media description: app, integer type and user agent, all nullable.
 */
package com.zenvenia.ad.core.data

data class Media(
    var app: App? = null,
    var type: Int? = null,
    var user_agent: String? = null,
)
