/*
 * Shows a splash ad inside the given container of an activity; the listener may be null.
 */
package com.zenvenia.ad.core.loader

import android.app.Activity
import android.view.ViewGroup
import com.zenvenia.ad.core.data.PartnerAdSlotData
import com.zenvenia.ad.core.listener.SplashAdListener

interface ISplashAdLoader: BaseAdLoader {

    fun showSplashAd(activity: Activity, container: ViewGroup,slotData: PartnerAdSlotData,listener: SplashAdListener?)

}
