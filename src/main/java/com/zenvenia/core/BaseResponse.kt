/*
 * Abstract contract for response wrappers: a success flag, a code, a message and nullable data of
 * type T.
 */
package com.zenvenia.core

abstract class BaseResponse<T> {
    abstract val isSuccess: Boolean
    abstract val responseCode: Int
    abstract val responseMsg: String
    abstract val responseData: T?
}
