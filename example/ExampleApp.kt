package example

import android.app.Application
import com.zenvenia.ad.core.api.YqAd
import com.zenvenia.ad.core.data.YqAdConfig
import me.jessyan.retrofiturlmanager.RetrofitUrlManager
import stubs.backend.BackendStandIn
import stubs.host.AndroidHost

/**
 * The example app: starts the back-end stand-in, points the SDK at it and initialises the SDK.
 */
class ExampleApp : Application() {
    lateinit var backend: BackendStandIn
    var initDone = false

    override fun onCreate() {
        super.onCreate()
        AndroidHost.prepare(this)
        backend = BackendStandIn().start()
        // The setting that points the SDK at this machine's stand-in.
        RetrofitUrlManager.getInstance().putDomain("domain_yq_sdk", backend.url)
        val config = YqAdConfig.Builder().setAppId(1001).setAppKey("demo-app-key").build()
        YqAd.init(this, config, object : YqAd.InitCallback {
            override fun onSuccess() {
                println("init: onSuccess, isInitSuccess=${YqAd.isInitSuccess()}")
                initDone = true
            }

            override fun onFailure(errorMessage: String) {
                println("init: onFailure $errorMessage")
                initDone = true
            }
        })
    }
}
