/*
 * Builds a vertical feed whose first child is a FrameLayout for the splash ad, then requests a
 * splash, a banner and a stream ad in onCreate. Banner and stream views are appended to the feed
 * as each arrives. Each kind is recorded in `loaded`, so a caller can tell when all three have
 * loaded. Printer prints the shared callbacks under each ad's kind, and each anonymous listener
 * adds only that kind's onAdViewLoaded. onResume and onDestroy forward the activity to YqAd, so
 * the SDK can resume and release its loaders.
 */
package example

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.zenvenia.ad.core.data.AdSlotData
import com.zenvenia.ad.core.listener.BannerAdListener
import com.zenvenia.ad.core.listener.BaseAdListener
import com.zenvenia.ad.core.listener.SplashAdListener
import com.zenvenia.ad.core.listener.StreamAdListener
import com.zenvenia.ad.core.api.YqAd
import com.zenvenia.ad.core.manager.open.YqBannerAdManager
import com.zenvenia.ad.core.manager.open.YqSplashAdManager
import com.zenvenia.ad.core.manager.open.YqStreamAdManager

/**
 * Shows a splash ad, then loads a banner and a stream ad, printing each callback.
 */
class ExampleActivity : Activity() {
    /**
     * Public so a test can wait until it holds three kinds; the order is whichever ad finished
     * first.
     */
    val loaded = mutableListOf<String>()
    private lateinit var feed: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        feed = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        val splashContainer = FrameLayout(this)
        feed.addView(splashContainer)
        setContentView(feed)

        // The splash callback passes no view, so the loaded view is read back as the container's
        // first child.
        YqSplashAdManager.showSplashAd(this, splashContainer, slot("splash-home"), object : Printer("splash"), SplashAdListener {
            override fun onAdViewLoaded() = loaded("splash", splashContainer.getChildAt(0))
        })
        YqBannerAdManager.loadBannerAd(this, slot("banner-home"), object : Printer("banner"), BannerAdListener {
            // The view is appended below the splash container, and earlier views, in arrival
            // order.
            override fun onAdViewLoaded(view: View?) = loaded("banner", view).also { feed.addView(view) }
        })
        YqStreamAdManager.loadStreamAd(this, slot("stream-feed"), object : Printer("stream"), StreamAdListener {
            override fun onAdViewLoaded(view: View?) = loaded("stream", view).also { feed.addView(view) }
        })
    }

    override fun onResume() {
        super.onResume()
        // Called after super.onResume, on every resume of the activity.
        YqAd.resume(this)
    }

    override fun onDestroy() {
        // The SDK is told before the superclass runs its own onDestroy.
        YqAd.destroy(this)
        super.onDestroy()
    }

    /**
     * Every slot asks for width 1080 and AdSlotData.AUTO_HEIGHT; only the placement id differs
     * between the three ads.
     */
    private fun slot(placementId: String) =
        AdSlotData.Builder().setPlacementId(placementId).setWidth(1080).setHeight(AdSlotData.AUTO_HEIGHT).build()

    private fun loaded(kind: String, view: View?) {
        // Prints the text of a TextView; any other view, or a null one, prints "null".
        println("$kind: onAdViewLoaded ${(view as? android.widget.TextView)?.text}")
        loaded += kind
    }

    /**
     * Open so each anonymous listener can extend it and add its own kind's onAdViewLoaded.
     */
    private open class Printer(val kind: String) : BaseAdListener {
        override fun onAdFailed(message: String?) = println("$kind: onAdFailed $message")
        override fun onAdDismiss() = println("$kind: onAdDismiss")
        override fun onAdClicked() = println("$kind: onAdClicked")
        override fun onAdExposure() = println("$kind: onAdExposure")
    }
}
