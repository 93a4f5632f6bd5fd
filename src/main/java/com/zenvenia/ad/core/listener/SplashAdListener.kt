package com.zenvenia.ad.core.listener

/**
 * @Describe 开屏广告的回调监听
 */
interface SplashAdListener : BaseAdListener {
    /**
     * 开屏广告加载完成
     */
    fun onAdViewLoaded()
}
