package com.zenvenia.ad.core.ext

import android.app.Activity
import android.content.Context

/**
 * An activity that is null, finishing or destroyed can no longer host an ad.
 */
fun isAlive(activity: Activity?): Boolean =
    activity != null && !activity.isFinishing && !activity.isDestroyed

fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

fun px2dp(context: Context, px: Int): Int =
    (px / context.resources.displayMetrics.density + 0.5f).toInt()
