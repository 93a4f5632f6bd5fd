/*
 * Builds an ad loader by reflection: the platform's map from YqAdPlatformManager gives a class
 * name for the ad type, which Class.forName loads and its public no-argument constructor
 * instantiates. A missing platform, ad type, class or constructor, or any exception, prints a
 * stack trace or yields nothing, so the caller gets null.
 */
package com.zenvenia.core

import com.zenvenia.ad.core.data.AdPlatform
import com.zenvenia.ad.core.manager.open.YqAdPlatformManager
import java.lang.reflect.Constructor

object AdLoaderFactory {

    @Suppress("UNCHECKED_CAST")
    fun <T> createLoader(platformType: AdPlatform, adType: String): T? {
        var loader: Any? = null
        try {
            YqAdPlatformManager.getPlatform(platformType)?.let { data ->
                data[adType]?.let { className ->
                    val clazz: Class<*> = try {
                        Class.forName(className)
                    } catch (e: ClassNotFoundException) {
                        e.printStackTrace()
                        null
                    } ?: return@let

                    val constructor: Constructor<*> = try {
                        clazz.getConstructor()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    } ?: return@let

                    loader = constructor.newInstance()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return loader as? T
    }
}
