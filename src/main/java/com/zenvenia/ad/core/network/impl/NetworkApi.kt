/*
 * Holds the single NetworkApi, built from RetrofitFactory the first time instance.value is read;
 * HttpRequestManager uses it to create its service.
 */
package com.zenvenia.ad.core.network.impl

import com.zenvenia.core.RetrofitFactory

class NetworkApi : RetrofitFactory() {

    companion object {
        val instance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { NetworkApi() }
    }
}
