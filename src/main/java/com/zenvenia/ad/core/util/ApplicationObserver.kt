/*
 * Logs each lifecycle event of the owner it is registered on, and ties report sending to
 * visibility: ON_START calls ReportUrlManager.start() and ON_STOP calls ReportUrlManager.stop(),
 * so the two calls alternate as the owner is shown and hidden.
 */
package com.zenvenia.ad.core.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.zenvenia.ad.core.ext.logd
import com.zenvenia.ad.core.manager.ReportUrlManager

class ApplicationObserver : LifecycleObserver {

  /**
   * Fully qualified class name, passed to logd as the log tag.
   */
  private val tag = ApplicationObserver::class.java.name

  @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
  fun onCreate() {
    logd("Lifecycle.Event.ON_CREATE", tag)
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  fun onStart() {
    logd("Lifecycle.Event.ON_START", tag)
    ReportUrlManager.start()
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  fun onResume() {
    logd("Lifecycle.Event.ON_RESUME", tag)
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  fun onPause() {
    logd("Lifecycle.Event.ON_PAUSE", tag)
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  fun onStop() {
    logd("Lifecycle.Event.ON_STOP", tag)
    ReportUrlManager.stop()
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  fun onDestroy() {
    logd("Lifecycle.Event.ON_DESTROY", tag)
  }
}
