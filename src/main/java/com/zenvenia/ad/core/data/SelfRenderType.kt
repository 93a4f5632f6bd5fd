/*
 * Integer codes for self-rendered feed material layouts; the numbers do not follow image count.
 */
package com.zenvenia.ad.core.data

interface SelfRenderType {
    companion object{
        //仅一张大图
        const val STREAM_1IMAGE=4
        //2张大图
        const val STREAM_2IMAGE=1
        //3张小图
        const val STREAM_3IMAGE=3
        //视屏广告
        const val STREAM_VIDEO=2
    }
}
