/*
 * Holds one ad material's fields as mutable properties, and every property defaults to null or
 * zero, so an instance can be built with no arguments and filled in later.
 */
package com.zenvenia.ad.core.data

/**
 * As a data class, equals, hashCode and copy use every listed property, including the URL lists,
 * so two beans whose lists hold equal contents are equal.
 */
data class MaterialBean(
    var adplace_id: String? = null,
    var ad_source_mark: String? = null,
    var adw: Int = 0,
    var adh: Int = 0,
    var adtype: String? = null,
    var adwords: Int = 0,
    var click_text: String? = null,
    var click_url: ArrayList<String>? = null,
    var client_report: Int = 0,
    var is_support_deeplink: Int = 0,
    var deeplink_url: String? = null,
    var html: String? = null,
    var image_urls: ArrayList<String>? = null,
    var impr_url: ArrayList<String>? = null,
    var inst_downstart_url: ArrayList<String>? = null,
    var inst_downsucc_url: ArrayList<String>? = null,
    var inst_installstart_url: ArrayList<String>? = null,
    var inst_installsucc_url: ArrayList<String>? = null,
    var inst_open_url: ArrayList<String>? = null,
    var landing_url: String? = null,
    var package_name: String? = null,
    var title: String? = null,
    var sub_title: String? = null
)
