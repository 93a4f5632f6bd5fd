/*
 * Registers three example loaders for the API platform and marks that platform usable. Each loader
 * fetches one material and shows its title as a TextView. When the SDK asks a loader for an ad,
 * requestMaterial sends the request through HttpRequestManager. On success it takes the first
 * material, runs the loader's show lambda, reports the impression urls and calls onAdExposure. On
 * failure, or when no material comes back, it calls onAdFailed with the code and message. The
 * loaders share no state; DemoLoader only prints the lifecycle calls the SDK makes.
 */
package com.zenvenia.ad.api

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.zenvenia.ad.core.api.YqAdInit
import com.zenvenia.ad.core.data.AdPlatform
import com.zenvenia.ad.core.data.ApiAdResponse
import com.zenvenia.ad.core.data.MaterialBean
import com.zenvenia.ad.core.data.PartnerAdSlotData
import com.zenvenia.ad.core.listener.BannerAdListener
import com.zenvenia.ad.core.listener.BaseAdListener
import com.zenvenia.ad.core.listener.SplashAdListener
import com.zenvenia.ad.core.listener.StreamAdListener
import com.zenvenia.ad.core.loader.BaseAdLoader
import com.zenvenia.ad.core.loader.IBannerAdLoader
import com.zenvenia.ad.core.loader.ISplashAdLoader
import com.zenvenia.ad.core.loader.IStreamAdLoader
import com.zenvenia.ad.core.manager.open.YqAdPlatformManager
import com.zenvenia.ad.core.network.impl.ApiCallback
import com.zenvenia.ad.core.network.impl.HttpRequestManager

/**
 * The example's platform module: the SDK loads it by class name for the API platform, and it
 * registers its demo loaders.
 */
class ApiAd : YqAdInit {
    override fun init(context: Context, appId: String?) {
        // Keys are the ad kinds "splash", "banner" and "stream". The values are fully qualified
        // class names, not loader instances.
        YqAdPlatformManager.addPlatform(
            AdPlatform.API, mutableMapOf(
                "splash" to DemoSplashLoader::class.java.name,
                "banner" to DemoBannerLoader::class.java.name,
                "stream" to DemoStreamLoader::class.java.name
            )
        )
        // Marks the platform usable by its type value, after its loaders have been registered
        // above.
        YqAdPlatformManager.updatePlatformStatus(AdPlatform.API.type, true)
    }
}

/** Asks the ad API for a material; shows its title, tracks its impression, or fails. */
private fun requestMaterial(isSplash: Boolean, slotData: PartnerAdSlotData, listener: BaseAdListener?, show: (MaterialBean) -> Unit) {
    HttpRequestManager.getApiAds(isSplash, slotData, object : ApiCallback<ApiAdResponse> {
        override fun onSuccess(t: ApiAdResponse) {
            // A null or empty batch_ma goes to onFail(0, "no material"), so the listener receives
            // "0 no material" and show never runs; this works as a return because onFail returns
            // Unit.
            val material = t.batch_ma?.firstOrNull() ?: return onFail(0, "no material")
            // The view is shown before the impression urls are reported and before onAdExposure,
            // so exposure always follows a visible view.
            show(material)
            HttpRequestManager.reportData(material.impr_url)
            listener?.onAdExposure()
        }

        override fun onFail(errorCode: Int, errorMessage: String) {
            // The code and message are joined with a space, so code 1004 with message m reaches
            // the listener as "1004 m".
            listener?.onAdFailed("$errorCode $errorMessage")
        }
    })
}

private fun titleView(context: Context, material: MaterialBean) = TextView(context).apply { text = material.title }

/** Prints what the SDK asks of each loader over the activity's life. */
abstract class DemoLoader : BaseAdLoader {
    /**
     * javaClass is the concrete subclass, so a banner loader prints "DemoBannerLoader.resume".
     */
    override fun resume() = println("${javaClass.simpleName}.resume")
    override fun destroy() = println("${javaClass.simpleName}.destroy")
}

class DemoSplashLoader : DemoLoader(), ISplashAdLoader {
    /**
     * The splash loader passes isSplash true and adds the view to the caller's container itself,
     * so its onAdViewLoaded carries no view; the banner and stream loaders hand their view to the
     * listener instead.
     */
    override fun showSplashAd(activity: Activity, container: ViewGroup, slotData: PartnerAdSlotData, listener: SplashAdListener?) =
        requestMaterial(true, slotData, listener) {
            container.addView(titleView(activity, it))
            listener?.onAdViewLoaded()
        }
}

class DemoBannerLoader : DemoLoader(), IBannerAdLoader {
    override fun loadBannerAd(activity: Activity, slotData: PartnerAdSlotData, listener: BannerAdListener?) =
        requestMaterial(false, slotData, listener) { listener?.onAdViewLoaded(titleView(activity, it)) }
}

class DemoStreamLoader : DemoLoader(), IStreamAdLoader {
    /**
     * The stream loader builds its view from a plain Context, while splash and banner use the
     * Activity.
     */
    override fun loadNativeExpressAd(context: Context, slotData: PartnerAdSlotData, listener: StreamAdListener?) =
        requestMaterial(false, slotData, listener) { listener?.onAdViewLoaded(titleView(context, it)) }
}
