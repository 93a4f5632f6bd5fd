package com.zenvenia.ad.core.data

import com.zenvenia.ad.core.listener.BaseAdListener
import com.zenvenia.ad.core.listener.WrapperAdListener
import com.zenvenia.ad.core.loader.BaseAdLoader

class AdBlockEntity<T : BaseAdLoader, K : BaseAdListener>(var loader: T, private var adCodeBean: AdCodeBean, private var wrapperAdListener: WrapperAdListener<K>, var loaded: Boolean = false, var expression: T.(AdCodeBean, K?) -> Unit) {

    /**
     * Runs expression with loader as receiver. The block is marked loaded first, so a failure
     * reported during the call moves on to the next block.
     */
    fun executeExpression() {
        loaded = true
        expression.invoke(loader, adCodeBean, wrapperAdListener.proxyListener)
    }
}
