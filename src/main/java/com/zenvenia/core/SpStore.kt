/*
 * Reads and writes strings in the private preferences file yqAdSdk_prefs, opened from
 * YqAd.appContext when SpStore is first used.
 */
package com.zenvenia.core

import android.content.Context
import android.content.SharedPreferences
import com.zenvenia.ad.core.api.YqAd

object SpStore {
    val prefs: SharedPreferences =
        YqAd.appContext.getSharedPreferences("yqAdSdk_prefs", Context.MODE_PRIVATE)

    fun getString(key: String, default: String? = null): String? {
        return prefs.getString(key, default)
    }

    fun putString(key: String, value: String?) {
        // apply() writes asynchronously; a null value removes the key.
        prefs.edit().putString(key, value).apply()
    }
}
