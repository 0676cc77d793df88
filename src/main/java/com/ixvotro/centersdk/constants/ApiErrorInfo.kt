/*
 * Server error reason codes and message text used to spot expired logins and failed logins.
 */
package com.ixvotro.centersdk.constants

internal object ApiErrorInfo {
    //登录失效相关
    const val ERROR_REASON_LOGIN_INVALID = "UNAUTHORIZED"
    const val ERROR_MESSAGE_EXPIRED = "expired"

    //登录失败原因
    const val ERROR_REASON_LOGIN_FAILED = "USER_LOGIN_FAIL"
}
