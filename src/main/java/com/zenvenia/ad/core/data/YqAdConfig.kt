/*
 * Immutable SDK setup values read from a Builder whose setters each return the builder for
 * chaining; build() copies the current values, so later setter calls leave a built config
 * unchanged.
 */
package com.zenvenia.ad.core.data

class YqAdConfig(builder: Builder) {
    val appId: Int = builder.appId
    val appKey: String? = builder.appKey
    val downloadConfirm: Boolean = builder.downloadConfirm

    class Builder {
        /**
         * Defaults: appId 0, appKey empty, download confirmation on.
         */
        internal var appId = 0
        internal var appKey: String? = ""
        internal var downloadConfirm = true
        fun setAppId(id: Int): Builder {
            appId = id
            return this
        }

        fun setAppKey(key: String?): Builder {
            appKey = key
            return this
        }

        fun setAppDownloadConfirm(downloadConfirm: Boolean): Builder {
            this.downloadConfirm = downloadConfirm
            return this
        }

        fun build(): YqAdConfig {
            return YqAdConfig(this)
        }
    }

}
