/*
 * Declares the four callbacks shared by every ad listener: failure, dismissal, click and exposure.
 */
package com.zenvenia.ad.core.listener

interface BaseAdListener {

    /**
     * 广告加载失败回调
     */
    fun onAdFailed(message: String?)

    /**
     * 广告关闭
     */
    fun onAdDismiss()

    /**
     * 广告点击
     */
    fun onAdClicked()

    /**
     * 广告曝光
     */
    fun onAdExposure()
}
