/*
 * Pairs error keys with messages; UNKNOWN, key 0, is the only entry.
 */
package com.zenvenia.ad.core.network

import com.zenvenia.ad.core.data.ErrorMessage

enum class Error(val key: Int, val value: String) {
    UNKNOWN(0, ErrorMessage.UNKNOWN_ERROR)
}
