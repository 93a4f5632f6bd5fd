/*
 * Base lifecycle hooks for ad loaders; both default to doing nothing.
 */
package com.zenvenia.ad.core.loader

interface BaseAdLoader{
    fun resume(){}

    fun destroy(){}
}
