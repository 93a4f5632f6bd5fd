package com.zenvenia.ad.core.data

class YqAdConst {

    companion object {

        // application id
        var appId = 0
        var appKey: String? = null

        // third party ad 厂商实现
        const val GDT_INIT_PATH = "com.zenvenia.ad.gdt.GdtAd"
        const val CSJ_INIT_PATH = "com.zenvenia.ad.csj.CsjAd"
        const val API_INIT_PATH = "com.zenvenia.ad.api.ApiAd"

        // self ad 自己后台的广告
        const val AD_TYPE_SPLASH = "splash" // 开屏
        const val AD_TYPE_STREAM = "stream" // 信息流
        const val AD_TYPE_BANNER = "banner" // 横幅

        // header params
        const val HEADER_KEY_PARAMS = "X-YingQiSdk"
        const val HEADER_KEY_AUTHORIZATION = "Authorization"

        const val DOMAIN_NAME = "Domain-Name"
        const val DOMAIN_YQ_SDK = "domain_yq_sdk"           // 初始化 ip
        const val DOMAIN_YQ_API_AD = "domain_yq_api_ad"     // 广告 ip
        const val DOMAIN_YQ_SDK_REPORT = "domain_yq_sdk_report" // 上报 ip

        const val YQ_KEY_TOKEN = "yq_key_token"
        const val YQ_KEY_SCHEMA = "yq_key_schema"
        const val YQ_KEY_APP_LIST = "yq_key_app_list"
        const val YQ_KEY_DOMAIN_SDK = "yq_key_domain_sdk"
        const val YQ_KEY_DOMAIN_API_AD = "yq_key_domain_api_ad"
        const val YQ_KEY_DOMAIN_REPORT = "yq_key_domain_report"

        // style id
        const val STYLE_CUSTOM_RENDER = 1   // 自渲染模版
        const val STYLE_TEMPLATE = 2        // 模版 (v1版本)
        const val STYLE_TEMPLATE_V2 = 3     // 模版 (v2版本)
        const val STYLE_SDK_RENDER = 4      // 模版 (sdk render, 三方广告)
        const val STYLE_SPLASH = 5          // 开屏 (v1版本)
        const val STYLE_SPLASH_V2 = 6       // 开屏 (v2版本)

        // time offset (server - phone)
        var timeOffset = 0L

        var downloadConfirm = false // 运营商网络下载是否再次确认

        var initStatus = false
    }

}
