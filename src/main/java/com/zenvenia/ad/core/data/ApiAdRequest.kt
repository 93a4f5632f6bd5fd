/*
 * Ad request payload whose seven fields are mutable and default to null, so any may be absent.
 */
package com.zenvenia.ad.core.data

data class ApiAdRequest(
    var appkey: String? = null,
    var timestamp: Long? = null,
    var adplace: AdPlaces? = null,
    var media: Media? = null,
    var device: Device? = null,
    var network: Network? = null,
    var geo: Geo? = null
)
