package com.zenvenia.ad.core.data

/**
 * styleType holds an AdScenesType type; its default 0 matches no scene.
 */
data class AdScenesArgsBean(
    var styleType: Int = 0,//场景的ad_type  AdScenesType  1,2,3等
    var adwords: Int? = null,  // 广告类型
    var clickReportUrl: String? = null,//点击上报url
    var exposureReportUrl: String? = null,//曝光上报url
    var successIssueReportUrl: String? = null,//成功下发url
    var failIssueReportUrl: String? = null//失败下发url
)
