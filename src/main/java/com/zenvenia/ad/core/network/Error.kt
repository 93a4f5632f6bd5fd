package com.zenvenia.ad.core.network

enum class Error(val key: Int, val value: String) {
    UNKNOWN(0, "未知错误")
}
