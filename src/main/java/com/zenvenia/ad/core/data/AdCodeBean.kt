/*
 * Describes one ad code: slot id, third-party app id and key, platform type and scene data. Every
 * field has a default, so an instance can be built with no arguments and filled in later.
 */
package com.zenvenia.ad.core.data

data class AdCodeBean(var id: Int = 0,

                      /** 广告代码位id */
                      var partnerBizId: String? = null,

                      /** 第三方广告id */
                      var partnerBizAppId: String? = null,

                      /** appKey */
                      var partnerBizAppKey: String? = null,

                      /** 广告平台 */
                      var adSdkType: Int = 0,

                      var adScenesId: Int = 0,

                      /** 广告上下文信息 */
                      var adScenesArgs: AdScenesArgsBean? = null
)
