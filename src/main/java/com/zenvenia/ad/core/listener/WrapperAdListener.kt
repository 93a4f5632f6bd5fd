/*
 * Wraps a caller's ad listener in a java.lang.reflect.Proxy so every callback first passes through
 * ProxyListenerHandler. A failure is not forwarded: it asks AdLoaderManager to load from the
 * blocks stored under key and reports the failure URL. Any other callback drops the blocks for key
 * and is then forwarded. Clicks, exposures and view loads are also reported to URLs from
 * adCodeBean.
 */
package com.zenvenia.ad.core.listener

import android.text.TextUtils
import com.zenvenia.ad.core.data.AdCodeBean
import com.zenvenia.ad.core.ext.logd
import com.zenvenia.ad.core.network.impl.YqHttpManager
import com.zenvenia.core.AdLoaderManager
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy

/**
 * @Describe 代理模式，监听广告请求结果，当出问题时可以进行其他渠道请求
 */
class WrapperAdListener<T : BaseAdListener>(
    private val key: String, val listener: T?, val adCodeBean: AdCodeBean
) {

    /**
     * ProxyListenerHandler dispatches by method name alone, so these strings must match the
     * interface method names exactly, or that callback's special handling stops.
     */
    companion object {
        private const val failedMethodName = "onAdFailed"
        private const val clickMethodName = "onAdClicked"
        private const val exposureMethodName = "onAdExposure"
        /**
         * Matches onAdViewLoaded in every listener interface, whatever its parameters.
         */
        private const val successMethodName = "onAdViewLoaded"
    }

    /**
     * proxyAdListener
     * 不能用一个proxy去处理所有的情况，可能出现classCastExcept
     * from java.lang.reflect.Proxy cannot be cast to SelfRenderStreamAdListener
     *
     * 避免转型为目标类型时失败，所以需要泛型，代理必须具备目标listener能力
     * */
    private inline fun <reified T : BaseAdListener> getProxyAdListener(): T? {
        return runCatching {
            val classLoader = listener?.javaClass?.classLoader
            Proxy.newProxyInstance(
                classLoader, arrayOf(T::class.java), ProxyListenerHandler(listener)
            ) as T
        }.getOrNull()
    }

    /**
     * Each read builds a new proxy for only the first interface matched, in this order. Casting it
     * to a different listener type fails. Returns null when listener is null, matches none of the
     * four, or proxy creation throws.
     */
    @Suppress("UNCHECKED_CAST")
    val proxyListener: T?
        get() {
            if (listener is StreamAdListener) {
                val streamProxy = runCatching {
                    // Any exception from proxy creation is swallowed by runCatching and yields
                    // null.
                    Proxy.newProxyInstance(
                        listener?.javaClass?.classLoader,
                        arrayOf(StreamAdListener::class.java),
                        ProxyListenerHandler(listener)
                    ) as? StreamAdListener
                }.getOrNull()
                if (streamProxy != null) {
                    return streamProxy as T?
                }
            } else if (listener is BannerAdListener) {
                val bannerProxy = runCatching {
                    Proxy.newProxyInstance(
                        listener?.javaClass?.classLoader,
                        arrayOf(BannerAdListener::class.java),
                        ProxyListenerHandler(listener)
                    ) as? BannerAdListener
                }.getOrNull()
                if (bannerProxy != null) {
                    return bannerProxy as T?
                }
            } else if (listener is SplashAdListener) {
                val splashProxy = runCatching {
                    Proxy.newProxyInstance(
                        listener?.javaClass?.classLoader,
                        arrayOf(SplashAdListener::class.java),
                        ProxyListenerHandler(listener)
                    ) as? SplashAdListener
                }.getOrNull()
                if (splashProxy != null) {
                    return splashProxy as T?
                }
            } else if (listener is SelfRenderStreamAdListener) {
                val streamProxy = runCatching {
                    Proxy.newProxyInstance(
                        listener?.javaClass?.classLoader,
                        arrayOf(SelfRenderStreamAdListener::class.java),
                        ProxyListenerHandler(listener)
                    ) as? SelfRenderStreamAdListener
                }.getOrNull()
                if (streamProxy != null) {
                    return streamProxy as T
                }
            }
            return null
        }


    inner class ProxyListenerHandler(private val obj: Any?) : InvocationHandler {

        override fun invoke(proxy: Any?, method: Method?, args: Array<out Any>?): Any? {
            logd("ProxyListenerHandler invoke: ${method?.name} ")
            // 广告加载失败的时候，尝试重试其他广告渠道，失败回调不直接分发给listener
            if (TextUtils.equals(method?.name, failedMethodName)) {
                // The original listener, not this proxy, is passed on for the next channel, and
                // its onAdFailed is not called here.
                logd("onAdFailed: 检查是否有下一个广告渠道可以进行加载")
                AdLoaderManager.loadFromBlocks(key, listener)

                // ad fail report call
                logd("onAdFailed: report failed data")
                YqHttpManager.reportUrl(adCodeBean.adScenesArgs?.failIssueReportUrl)
            } else {
                // Any non-failure callback, including dismiss and status changes, ends the retry
                // chain for key before being forwarded.
                logd("移除${key} 的广告加载资源")
                // 移除资源
                AdLoaderManager.blocksByKey.remove(key)
                // Null args, as for no-argument callbacks, become an empty array for the spread.
                method?.invoke(obj, *(args ?: arrayOf()))
            }

            // ad click report call
            if (TextUtils.equals(method?.name, clickMethodName)) {
                logd("onAdClicked: report click data")
                YqHttpManager.reportUrl(adCodeBean.adScenesArgs?.clickReportUrl)
            } else if (TextUtils.equals(method?.name, exposureMethodName)) {
                logd("onAdExposure: report exposure data")
                YqHttpManager.reportUrl(adCodeBean.adScenesArgs?.exposureReportUrl)
            } else if (TextUtils.equals(method?.name, successMethodName)) {
                // onAdDataLoaded of the self-render listener matches no branch and is never
                // reported.
                logd("onAdViewLoaded: report success data")
                YqHttpManager.reportUrl(adCodeBean.adScenesArgs?.successIssueReportUrl)
            }


            // Every call yields null, which fits these listeners since all their methods return
            // Unit.
            return null
        }
    }
}
