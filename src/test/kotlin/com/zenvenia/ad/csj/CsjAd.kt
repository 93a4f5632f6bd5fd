/*
 * Registers CSJ with a single stream loader class name and marks the platform ready. Its loader
 * only records "csj stream" and the placement id in TestLoader.calls and calls no listener method,
 * so a CSJ stream load never completes.
 */
package com.zenvenia.ad.csj

import android.content.Context
import com.zenvenia.ad.core.api.YqAdInit
import com.zenvenia.ad.core.data.AdPlatform
import com.zenvenia.ad.core.data.PartnerAdSlotData
import com.zenvenia.ad.core.listener.StreamAdListener
import com.zenvenia.ad.core.loader.IStreamAdLoader
import com.zenvenia.ad.core.manager.open.YqAdPlatformManager
import com.zenvenia.ad.gdt.TestLoader

/** The tests' platform module for CSJ: a stream loader only, and not a self-render one. */
class CsjAd : YqAdInit {
    override fun init(context: Context, appId: String?) {
        // Only "stream" is mapped, so CSJ has no loader for any other ad kind.
        YqAdPlatformManager.addPlatform(AdPlatform.CSJ, mutableMapOf("stream" to CsjStreamLoader::class.java.name))
        YqAdPlatformManager.updatePlatformStatus(AdPlatform.CSJ.type, true)
    }
}

class CsjStreamLoader : IStreamAdLoader {
    override fun loadNativeExpressAd(context: Context, slotData: PartnerAdSlotData, listener: StreamAdListener?) {
        TestLoader.calls += "csj stream ${slotData.placementId}"
    }
}
