package com.zenvenia.ad.core.listener

import android.view.View

/**
 * @Describe Banner广告的回调监听
 */
interface BannerAdListener : BaseAdListener {
    /**
     * 广告加载完成
     */
    fun onAdViewLoaded(view: View?)
}
