/*
 * Holds the init result: token data, base URLs and a success flag.
 */
package com.zenvenia.ad.core.data

data class YqInitBean(

        var tokenBody: YqInitTokenBean? = null,

        var baseUrl: YqInitUrlBean? = null,

        var isSuccess: Boolean = false,
)
