/*
 * Supplies the GDT module the SDK loads at init: it registers TestLoader for splash, banner and
 * stream and marks GDT ready. TestLoader logs each call in a shared list and answers through the
 * listener. A refused slot fails at once; any other answers on a later main-looper turn, so tests
 * must run the looper before expecting callbacks. calls and lastSplash are companion state shared
 * by every instance, and the test base clears calls before each test.
 */
package com.zenvenia.ad.gdt

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.zenvenia.ad.core.api.YqAdInit
import com.zenvenia.ad.core.data.AdPlatform
import com.zenvenia.ad.core.data.PartnerAdSlotData
import com.zenvenia.ad.core.listener.BannerAdListener
import com.zenvenia.ad.core.listener.BaseAdListener
import com.zenvenia.ad.core.listener.SelfRenderStreamAdListener
import com.zenvenia.ad.core.listener.SplashAdListener
import com.zenvenia.ad.core.listener.StreamAdListener
import com.zenvenia.ad.core.loader.IBannerAdLoader
import com.zenvenia.ad.core.loader.IGdtStreamAdLoader
import com.zenvenia.ad.core.loader.ISplashAdLoader
import com.zenvenia.ad.core.manager.open.YqAdPlatformManager
import java.util.concurrent.CopyOnWriteArrayList

/** The tests' platform module for GDT, which the SDK loads by class name at init. */
class GdtAd : YqAdInit {
    override fun init(context: Context, appId: String?) {
        val loader = TestLoader::class.java.name
        // One class name serves all three kinds, so any state the tests read must live in the
        // companion rather than in an instance.
        YqAdPlatformManager.addPlatform(AdPlatform.GDT, mutableMapOf("splash" to loader, "banner" to loader, "stream" to loader))
        YqAdPlatformManager.updatePlatformStatus(AdPlatform.GDT.type, true)
    }
}

/**
 * Records each call and answers later on the main looper, as after a network request. An ad code
 * whose id holds "fail" fails; one whose id holds "refuse" fails at once, inside the load call;
 * any other is loaded, shown and clicked.
 */
class TestLoader : ISplashAdLoader, IBannerAdLoader, IGdtStreamAdLoader {
    companion object {
        /**
         * A copy-on-write list can take appends from one thread while test code iterates or clears
         * it on another.
         */
        val calls = CopyOnWriteArrayList<String>()
        var lastSplash: Triple<Activity, ViewGroup, PartnerAdSlotData>? = null
    }

    override fun showSplashAd(activity: Activity, container: ViewGroup, slotData: PartnerAdSlotData, listener: SplashAdListener?) {
        // Kept so a test can check which activity, container and slot the splash was shown in.
        lastSplash = Triple(activity, container, slotData)
        answer("splash", slotData, listener) { listener?.onAdViewLoaded() }
    }

    override fun loadBannerAd(activity: Activity, slotData: PartnerAdSlotData, listener: BannerAdListener?) =
        answer("banner", slotData, listener) { listener?.onAdViewLoaded(View(activity)) }

    override fun loadNativeExpressAd(context: Context, slotData: PartnerAdSlotData, listener: StreamAdListener?) =
        answer("stream", slotData, listener) { listener?.onAdViewLoaded(View(context)) }

    override fun loadSelfRenderAd(context: Context, slotData: PartnerAdSlotData, listener: SelfRenderStreamAdListener?) =
        answer("selfRender", slotData, listener) {}

    override fun resume() {
        calls += "resume"
    }

    override fun destroy() {
        calls += "destroy"
    }

    private fun answer(kind: String, slotData: PartnerAdSlotData, listener: BaseAdListener?, loaded: () -> Unit) {
        calls += "$kind ${slotData.placementId}"
        // A "refuse" id fails before anything is posted, so onAdFailed runs inside the load call.
        // An id holding both words, such as "refuse-fail", takes this path.
        if (slotData.placementId!!.contains("refuse")) return listener?.onAdFailed("refused ${slotData.placementId}") ?: Unit
        // Every other id answers on a later main-looper turn, so callbacks arrive only when the
        // test idles the looper.
        Handler(Looper.getMainLooper()).post {
            // A "fail" id is checked only inside the posted task, so its failure also arrives on
            // that later turn.
            if (slotData.placementId!!.contains("fail")) return@post listener?.onAdFailed("no fill ${slotData.placementId}") ?: Unit
            // On success the order is loaded, then exposure, then click.
            loaded()
            listener?.onAdExposure()
            listener?.onAdClicked()
        }
    }
}
