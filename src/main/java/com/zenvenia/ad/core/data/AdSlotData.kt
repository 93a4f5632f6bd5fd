/*
 * Collects ad slot settings through a chained builder, whose setters each return the same builder.
 * build() then passes that builder to the constructor, which copies its values into read-only
 * properties.
 */
package com.zenvenia.ad.core.data

import androidx.annotation.Px

class AdSlotData(builder: Builder) {

    /**
     * Each value is read once at construction, so later changes to the builder don't affect an
     * object already built.
     */
    val placementId = builder.placementId
    val width = builder.width
    val height = builder.height
    val timeOut = builder.timeOut
    val refreshInterval = builder.refreshInterval

    class Builder {

        /**
         * This defaults to an empty string, but setPlacementId accepts null, so readers must
         * handle both.
         */
        internal var placementId: String? = ""
        internal var width = 0
        internal var height = 0
        internal var timeOut = 0//超时时间
        internal var refreshInterval = 0//刷新间隔

        fun setPlacementId(id: String?): Builder {
            placementId = id
            return this
        }

        fun setWidth(@Px width: Int): Builder {
            this.width = width
            return this
        }

        fun setHeight(@Px height: Int): Builder {
            this.height = height
            return this
        }

        fun setTimeOut(timeOut: Int): Builder {
            this.timeOut = timeOut
            return this
        }

        fun setRefreshInterval(refreshInterval: Int): Builder {
            this.refreshInterval = refreshInterval
            return this
        }

        fun build(): AdSlotData {
            return AdSlotData(this)
        }
    }

    companion object {
        /**
         * A negative sentinel for height, which setHeight stores unchanged like any other value.
         */
        const val AUTO_HEIGHT = -2
    }
}
