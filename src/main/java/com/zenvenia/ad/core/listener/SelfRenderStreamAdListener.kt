/*
 * Extends the base callbacks for self-rendered stream ads with loaded data, a created view paired
 * with that data, and status changes.
 */
package com.zenvenia.ad.core.listener

import android.view.View
import com.zenvenia.ad.core.data.StreamAdData

interface SelfRenderStreamAdListener : BaseAdListener {


    /**
     * * 广告数据加载完成
     */
    fun onAdDataLoaded(adData: StreamAdData)


    /**
     * 广告View创建完毕
     */
    fun onAdViewLoaded(view: View, adData: StreamAdData)


    /**
     *  广告的状态修改监听
     */
    fun onAdStatusChanged(adData: StreamAdData)


}
