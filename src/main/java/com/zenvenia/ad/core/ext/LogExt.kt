/*
 * Wraps android.util.Log with the default tag "YqAd"; the String extensions log the receiver
 * string itself.
 */
package com.zenvenia.ad.core.ext

import android.util.Log

private const val TAG = "YqAd"

fun logd(msg: String, tag: String = TAG) {
    Log.d(tag, msg)
}

fun loge(msg: String, tag: String = TAG) {
    Log.e(tag, msg)
}

fun logw(msg: String, tag: String = TAG) {
    Log.w(tag, msg)
}

fun String.logd() {
    Log.d(TAG, this)
}

fun String.loge() {
    Log.e(TAG, this)
}
