/*
 * Holds a token, a scheme string and an app id, all empty by default.
 */
package com.zenvenia.ad.core.data

data class YqInitTokenBean(
        var token: String? = null,
        var scheme: String? = null,
        var appId: Int = 0,
)
