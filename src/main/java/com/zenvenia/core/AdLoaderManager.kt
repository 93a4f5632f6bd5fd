/*
 * Drives ad loading for one placement: loadAd checks its inputs and fetches the placement's ad
 * codes over HTTP, and AdPlacementCallback turns each usable code into a loader and an
 * AdBlockEntity queued under a slot key made from the activity's simple class name and the
 * placement id. loadFromBlocks then runs the first queued entry that is not yet loaded. Loaders
 * are also grouped by activity simple name, so resumeLoaders and destroyLoaders can act on them.
 * Both maps are process-wide and keyed by class name, so two instances of one activity class share
 * entries.
 */
package com.zenvenia.core

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import com.zenvenia.ad.core.data.AdBlockEntity
import com.zenvenia.ad.core.data.AdCodeBean
import com.zenvenia.ad.core.data.AdPlatform
import com.zenvenia.ad.core.data.AdSlotData
import com.zenvenia.ad.core.data.ErrorMessage
import com.zenvenia.ad.core.data.YqPlacementBean
import com.zenvenia.ad.core.ext.isAlive
import com.zenvenia.ad.core.ext.logd
import com.zenvenia.ad.core.ext.loge
import com.zenvenia.ad.core.listener.BaseAdListener
import com.zenvenia.ad.core.listener.WrapperAdListener
import com.zenvenia.ad.core.loader.BaseAdLoader
import com.zenvenia.ad.core.manager.LoaderLifecycleObserver
import com.zenvenia.ad.core.manager.open.YqAdPlatformManager
import com.zenvenia.ad.core.network.impl.YqHttpManager
import java.util.concurrent.ConcurrentHashMap

object AdLoaderManager {

    /**
     * Loaders per activity simple name; the list is created once per name, and at that moment a
     * LoaderLifecycleObserver is attached if the activity is an AppCompatActivity.
     */
    private val loadersByKey: ConcurrentHashMap<String, ArrayList<BaseAdLoader>> = ConcurrentHashMap()

    /**
     * Queued blocks per slot key such as "Main_42", at most 10 per key, rebuilt on every
     * successful placement fetch.
     */
    internal val blocksByKey: ConcurrentHashMap<String, ArrayList<AdBlockEntity<*, *>>> = ConcurrentHashMap()

    fun <T : BaseAdLoader, K : BaseAdListener> loadAd(
        activity: Activity?,
        slotData: AdSlotData?,
        adType: String,
        listener: K?,
        block: (loader: T, adCode: AdCodeBean, listener: K?) -> Unit
    ) {
        // The activity is checked before placementId; either failure sends one generic message to
        // the listener and no request is made.
        val validParams = when {
            (activity == null) -> {
                loge("加载广告的参数activity不能为null")
                false
            }
            (slotData?.placementId.isNullOrEmpty()) -> {
                loge("加载广告的配置数据slotData # placementId 不能为null")
                false
            }
            else -> true
        }

        when {
            (!validParams) -> {
                listener?.onAdFailed("参数配置异常")
                return
            }

            else -> {
                // The request is asynchronous; loader creation and queuing all happen in
                // AdPlacementCallback once the response arrives.
                YqHttpManager.run {
                    getService().getPlacement(buildHeaders(), slotData?.placementId)
                        .enqueue(
                            YqCallback(
                                AdPlacementCallback(
                                    listener, activity, slotData, adType, block
                                )
                            )
                        )
                }
            }
        }
    }

    internal fun <K : BaseAdListener> loadFromBlocks(
        slotKey: String, listener: K?
    ) {
        // Stays false when the key is absent, its list is empty, or every entry already has loaded
        // set, which leads to onAdFailed.
        var executed = false
        logd("$slotKey list size : ${blocksByKey[slotKey]?.size}")
        val blockEntityList = blocksByKey[slotKey]

        if (blocksByKey.containsKey(slotKey) && blockEntityList?.isNotEmpty() == true) {
            // Only the first entry whose loaded is false runs, so each call starts at most one
            // entry.
            blockEntityList.find { !it.loaded }?.apply {
                executed = true
                logd("execute executeExpression")
                executeExpression()
            }
        }

        if (!executed) {
            logd("onAdFailed: 没有可以加载的广告")
            listener?.onAdFailed("下发的广告位数据异常 或 SDK初始化异常")
        }
    }

    /**
     * slotKey here is an activity simple name, the key of loadersByKey; an unknown key does
     * nothing.
     */
    fun resumeLoaders(slotKey: String) {
        loadersByKey[slotKey]?.forEach { loader ->
            logd("ad loader: ${loader.javaClass.simpleName} , hashCode:  ${loader.hashCode()} 调用resume")
            loader.resume()
        }
    }

    fun destroyLoaders(slotKey: String) {
        loadersByKey[slotKey]?.forEach { loader ->
            logd("ad loader: ${loader.javaClass.simpleName} , hashCode:  ${loader.hashCode()} 调用destroy 释放资源")
            loader.destroy()
        }
        logd("$slotKey 对应的ad loader映射被移除")
        // Dropping the list means a later load for this activity name creates a new one and
        // registers a fresh lifecycle observer.
        loadersByKey.remove(slotKey)

        // The key view of a ConcurrentHashMap tolerates removal during this iteration; block keys
        // start with the activity name, so every placement of that activity is removed.
        blocksByKey.keys.forEach {
            if (it.startsWith(slotKey)) {
                blocksByKey.remove(it)
                logd("$it 对应的 ad block 映射被移除")
            }
        }
    }

    /**
     * Handles the placement response for one loadAd call, carrying its listener, activity, slot
     * data, ad type and block into each AdBlockEntity it creates.
     */
    class AdPlacementCallback<K : BaseAdListener, T : BaseAdLoader>(
        private val listener: K?,
        private val activity: Activity?,
        private val slotData: AdSlotData?,
        private val adType: String,
        private val block: (loader: T, adCode: AdCodeBean, listener: K?) -> Unit
    ) : ApiListener<YqPlacementBean> {
        override fun onSuccess(data: YqPlacementBean) {
            val adCodeList = data.adCodeList
            if (adCodeList.isNullOrEmpty()) {
                logd("未下发广告位信息")
                listener?.onAdFailed("未下发广告位信息")
                return
            }

            //广告位唯一id
            val slotKey = "${activity?.javaClass?.simpleName}_${slotData?.placementId}"
            // Earlier blocks for this slot are dropped so each fetch starts a fresh queue; for
            // activity Main and placement 42 the key is Main_42.
            blocksByKey.remove(slotKey)

            // A code is skipped when partnerBizId is empty, the platform status is not true, or no
            // loader matches; a skipped code adds nothing to either map.
            adCodeList.forEach { adCode ->
                if (adCode.partnerBizId.isNullOrEmpty()) {
                    logd("下发的广告位id异常")
                    return@forEach
                }

                // == true treats a null status as unavailable.
                val isAvailable =
                    YqAdPlatformManager.getPlatformStatus(adCode.adSdkType) == true
                if (!isAvailable) {
                    return@forEach
                }

                // Only the GDT, CSJ and API sdk types map to a platform; any other type, or a
                // failed reflective creation, logs MATCHING_ERROR and skips the code.
                val adLoader = when (adCode.adSdkType) {
                    AdPlatform.GDT.type -> AdLoaderFactory.createLoader<T>(
                        AdPlatform.GDT, adType
                    )
                    AdPlatform.CSJ.type -> AdLoaderFactory.createLoader<T>(
                        AdPlatform.CSJ, adType
                    )
                    AdPlatform.API.type -> AdLoaderFactory.createLoader<T>(
                        AdPlatform.API, adType
                    )
                    else -> null
                } ?: run {
                    loge(ErrorMessage.MATCHING_ERROR)
                    return@forEach
                }

                // If the activity is not alive, the created loader is dropped and no block is
                // queued.
                if (isAlive(activity)) {

                    // A non-AppCompat activity still gets loaders and blocks, but nothing here
                    // ties them to its lifecycle.
                    val appCompatActivity = activity!! as? AppCompatActivity
                    if (appCompatActivity == null) {
                        logd("当前加载广告的上下文不是AppCompatActivity的子类")
                    }

                    //初始化广告加载器映射
                    val activitySimpleName = activity.javaClass.simpleName

                    // The observer is added only when the list is created, so one activity name
                    // gets one observer until destroyLoaders removes the list.
                    if (!loadersByKey.containsKey(activitySimpleName)) {
                        logd("给activity: ${activitySimpleName} 初始化ad loader map")
                        loadersByKey[activitySimpleName] = ArrayList()

                        //绑定activity的生命周期
                        if (appCompatActivity != null) {
                            logd("给ad loader绑定activity: ${activitySimpleName} 的生命周期")
                            appCompatActivity.lifecycle.addObserver(
                                LoaderLifecycleObserver(activitySimpleName)
                            )
                        }
                    }

                    //保存广告实例的引用
                    loadersByKey[activitySimpleName]?.add(adLoader)
                    logd("添加ad loader: ${adLoader.javaClass.simpleName}")

                    //初始化广告集合
                    if (!blocksByKey.containsKey(slotKey)) {
                        logd("广告位key: $slotKey 初始化ad blockMap")
                        blocksByKey[slotKey] = ArrayList()
                    }

                    //广告回调封装
                    val wrapperListener = WrapperAdListener(
                        slotKey, listener, adCode
                    )

                    //将同一个广告位下的广告集合汇总(limit 10)
                    blocksByKey[slotKey].run {
                        // loaded starts false so that loadFromBlocks can pick this entry.
                        val blockEntity = AdBlockEntity(
                            adLoader,
                            adCode,
                            wrapperListener,
                            false,
                            block
                        )
                        // Entries past ten per slot are not queued, but their loader is already
                        // held in loadersByKey.
                        if ((this?.size ?: 0) < 10) {
                            this?.add(blockEntity)
                        }
                    }
                }
            }

            // Runs even when nothing was queued, in which case the listener gets onAdFailed.
            loadFromBlocks(slotKey, listener)
        }

        /**
         * code and msg are not passed on; the listener always gets GET_PLACEMENT_ERROR.
         */
        override fun onFailure(code: Int, msg: String?) {
            loge(ErrorMessage.GET_PLACEMENT_ERROR)
            listener?.onAdFailed(ErrorMessage.GET_PLACEMENT_ERROR)
        }

    }
}
