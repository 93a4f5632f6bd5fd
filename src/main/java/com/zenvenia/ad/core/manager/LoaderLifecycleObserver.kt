/*
 * Relays a lifecycle owner's resume and destroy events to AdLoaderManager for the loaders grouped
 * under its key.
 */
package com.zenvenia.ad.core.manager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.zenvenia.core.AdLoaderManager

internal class LoaderLifecycleObserver(private val key:String):LifecycleObserver {

    /**
     * Invoked by the lifecycle library through the annotation, so no direct caller exists.
     */
    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume(){
        AdLoaderManager.resumeLoaders(key)
    }

    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(){
        AdLoaderManager.destroyLoaders(key)
    }
}
