/*
 * Mutable app identity whose three fields all default to null.
 */
package com.zenvenia.ad.core.data

data class App(var pkgname: String? = null, var appname: String? = null, var appid: String? = null)
