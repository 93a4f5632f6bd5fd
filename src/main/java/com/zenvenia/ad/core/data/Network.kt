/*
 * Mutable network description; type defaults to 0, other fields to null.
 */
package com.zenvenia.ad.core.data

data class Network(
    var ip: String? = null,
    var nop: String? = null,
    var type: Int?=0,
    var ssid:String?=null,
)
