package com.zenvenia.ad.core.data

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.zenvenia.ad.core.listener.SelfRenderStreamAdMediaListener

/**
 * @description 信息流数据接口，一定是需要注册,才能进行正确的事件回传
 */
interface StreamAdData {

    /**
     * 获取标题
     * @return 新闻标题，如果本条广告没有标题则返回空字符串
     */
    val title: String?

    /**
     * 获取描述
     * @return 描述
     */
    val desc: String?

    /**
     * 获取小图地址（icon）
     * @return 图地址
     */
    val iconUrl: String?

    /**
     * 获取素材类型
     * @return 视频类型
     * @see SelfRenderType
     */
    val adPatternType: Int

    /**
     * 是否为下载广告
     * @return 是否为下载广告
     */
    val isAppAd: Boolean

    /**
     * 获取应用信息
     * @return 应用信息
     */
    val appStatus: Int

    /**
     * 进行视频播放
     */
    fun startVideo()

    /**
     * 暂停视频播放
     */
    fun pauseVideo()

    /**
     * 继续视频播放
     */
    fun resumeVideo()

    /**
     * 结束视频播放
     */
    fun stopVideo()

    /**
     * 设置视频是否静音
     * @param mute true为开启，false为不开启
     */
    fun setVideoMute(mute: Boolean)

    /**
     * 获取播放进度
     * @return 进度值
     */
    fun getProgress(): Int


    /**
     * 获取视频总时长 单位ms 如果是0即不是视频
     */
    fun getVideoDuration(): Int

    /**
     * 获取视频播放当前时间  单位ms
     * @return 进度值
     */
    fun getVideoCurrentPosition(): Int


    /**
     * 获取大图宽
     * @return 图片宽
     */
    fun getPictureWidth(): Int

    /**
     * 获取大图高
     * @return 图片高
     */
    fun getPictureHeight(): Int

    /**
     * 暂停应用的下载
     */
    fun pauseAppDownload()

    /**
     * 继续应用的下载
     */
    fun resumeAppDownload()

    /**
     * 注册渲染view
     * @param context 上下文对象
     * @param adContainer 信息流根view
     * @param clickViews 可点击区域列表 这里最好把所有能点击的区域都设置进来
     * @param customClickViews 自定义点击区域,可设置为null
     */
    fun registerRenderView(
        context: Context?,
        adContainer: View?,
        clickViews: List<View>?,
        customClickViews: List<View>? = null
    )

    /**
     * 注册素材view
     * @param adImageViews 图片素材view集合
     * @param defaultImg 默认图片（占位图）
     */
    fun registerAdImageViews(adImageViews: List<ImageView>?, defaultImg: Int)

    /**
     * 注册素材view
     * @param mediaContainerView 视频素材view
     * @param adMediaListener 视频播放过程监听
     */
    fun registerAdMediaView(
        mediaContainerView: View?,
        adMediaListener: SelfRenderStreamAdMediaListener?
    )

}
