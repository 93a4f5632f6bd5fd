/*
 * Adds a loaded-view callback, whose view may be null, to the base callbacks.
 */
package com.zenvenia.ad.core.listener

import android.view.View

/**
 * @Describe 信息流广告的回调监听
 */
interface StreamAdListener : BaseAdListener {
    fun onAdViewLoaded(view: View?)
}
