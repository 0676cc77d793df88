/*
 * Header name and log tag values used by ExtraInterceptor.
 */
package com.tallanex.network.interceptor

const val TOKEN_KEY = "Authorization"

const val TAG = "OkHttpClient"

const val LOG_TAG = "logTag"
