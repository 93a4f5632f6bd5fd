/*
 * Receives video playback lifecycle events for a self-rendered stream ad, from init through
 * loading, playback, pause and stop, plus errors.
 */
package com.zenvenia.ad.core.listener

/**
 * @Describe 自渲染信息流广告的回调监听
 */
interface SelfRenderStreamAdMediaListener {
    /**
     * 广告视频生命周期监听
     */
    fun onVideoInit();

    fun onVideoLoading();

    fun onVideoReady();

    fun onVideoLoaded(duration: Int);

    fun onVideoStart();

    fun onVideoPause();

    fun onVideoResume();

    fun onVideoCompleted();

    fun onVideoStop();

    fun onVideoError(code: Int, message: String?);

}
