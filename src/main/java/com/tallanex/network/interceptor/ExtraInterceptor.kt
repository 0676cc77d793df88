/*
 * OkHttp interceptor that adds the stored token to every request as an Authorization header and
 * sends the request on. It then reads the request and response bodies into strings for a debug
 * log. Log lines are written only when isDebug is true, but printResponse reads the bodies on
 * every call.
 */
package com.tallanex.network.interceptor

import android.util.Log
import com.tallanex.network.utils.ApiSpUtils
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okio.Buffer

class ExtraInterceptor(private val isDebug: Boolean) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originRequest = chain.request()
        val newBuilder = originRequest.newBuilder()
        // addHeader appends, so a request that already carries this header ends up with two
        // values.
        newBuilder.addHeader(TOKEN_KEY, ApiSpUtils.getString(TOKEN_KEY))
        val request = newBuilder.build()
        if (isDebug) {
            Log.d(ApiSpUtils.getString(LOG_TAG, TAG), "send Request :$request")
        }
        val response: Response = chain.proceed(request)
        printResponse(request, response)

        return response;
    }

    private fun printResponse(request: Request, response: Response) {
        val requestBody = request.body
        var requestBodyStr: String? = null
        requestBody?.let {
            val buffer = Buffer()
            try {
                it.writeTo(buffer)
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // Falls back to UTF-8 when the body has no content type or charset.
            requestBodyStr = buffer.readString(
                it.contentType()?.charset(Charsets.UTF_8) ?: Charsets.UTF_8
            )

        }
        var responseBodyStr: String? = null
        response.body?.let {
            val source = it.source()
            try {
                // Asks for every byte, so the full body sits in the source's buffer.
                source.request(Long.MAX_VALUE)
            } catch (e: IOException) {
                e.printStackTrace()
            }
            val buffer = source.buffer

            val charset = it.contentType()?.charset(Charsets.UTF_8)
                ?: Charsets.UTF_8

            // Reading from a clone leaves the original buffer unread, so the caller that receives
            // the response can still consume the body.
            val temp = buffer.clone()
            responseBodyStr = temp.readString(charset)
        }
        if (isDebug) {
            Log.d(
                ApiSpUtils.getString(LOG_TAG, TAG), "请求Url:" + request.url + "\n" +
                        "请求body:" + requestBodyStr + "\n" +
                        "收到响应 code:" + response.code + ",message:" + response.message
                        + "\n响应body:" + responseBodyStr
            )
        }
    }


}
