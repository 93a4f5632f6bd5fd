package com.zenvenia.core

import java.security.MessageDigest

object Md5Utils {
    /**
     * Lower-case hex of the MD5 of the UTF-8 bytes.
     */
    fun md5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
