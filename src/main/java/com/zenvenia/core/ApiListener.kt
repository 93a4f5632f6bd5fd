/*
 * A two-way result callback: parsed data on success, or a code and an optional message on failure.
 */
package com.zenvenia.core

interface ApiListener<T : Any> {
    fun onSuccess(data: T)
    fun onFailure(code: Int, msg: String?)
}
