/*
 * Pairs an app id with its key; they default to 0 and null.
 */
package com.zenvenia.ad.core.data

class YqInitReq(
        var appId: Int = 0,
        var appKey: String? = null,
)
