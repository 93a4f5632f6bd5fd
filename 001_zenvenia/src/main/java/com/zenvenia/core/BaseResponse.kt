package com.zenvenia.core

/**
 * Subclasses adapt a concrete server envelope to a success flag, code, message and nullable data.
 */
abstract class BaseResponse<T> {
    abstract fun isSuccess(): Boolean
    abstract fun getResponseCode(): Int
    abstract fun getResponseMsg(): String
    abstract fun getResponseData(): T?
}
