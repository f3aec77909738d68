/*
 * Maps a network failure to a Chinese message for the user based on the exception type. A null
 * throwable, or any type not matched, gets the generic unknown-error text.
 */
package com.zendelin.owner.util

import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

object ResponseHandler {

    fun getFailureTips(e: Throwable?): String = when (e) {
        is ConnectException, is UnknownHostException -> "网络连接异常，请检查网络"
        is SocketTimeoutException -> "网络连接超时，请稍后重试"
        is NoRouteToHostException -> "无法连接到服务器"
        else -> "未知错误"
    }
}
