/*
 * Contract for each platform's start class; appId may be null.
 */
package com.zenvenia.ad.core.api

import android.content.Context

/**
 * 广告初始化接口
 */
interface YqAdInit {

    fun init(context: Context, appId: String?)
}
