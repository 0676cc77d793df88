/*
 * Adds the cached Authorization value as a header when one is stored, sends the request, then logs
 * the exchange before returning the response. printRequestAndResponse copies the request body into
 * its own buffer and buffers the whole response body, so each response is read into memory before
 * the caller sees it.
 */
package com.mibeno.common.api

import com.mibeno.common.utils.LogUtils
import com.mibeno.common.utils.SpUtils

import java.io.EOFException
import java.io.IOException
import java.nio.charset.StandardCharsets

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

import okio.Buffer
import okio.BufferedSource

/**
 * @Description:  通用拦截器,用于记录请求并且增加一个header参数Authorization
 */
class CommonExtraInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        //1、在此添加缓存Authorization
        val builder = chain.request().newBuilder()
        // Skips the lookup when preferences are not initialised, so requests still go out, just
        // without the header.
        if (SpUtils.isInit()) {
            val authorization =
                SpUtils.getString("Authorization");//如果存在Authorization
            // Only a non-null, non-blank value is added; an empty or whitespace-only string leaves
            // the request unchanged.
            if (authorization != null && authorization.length > 0 && !authorization.isBlank()) {
                builder.addHeader("Authorization", authorization)
            }
        }
        val request = builder.build()
        //2、发送请求
        val response = chain.proceed(request).apply {
            //日志中不输出Authorization
            LogUtils.i("OkHttpClient", "send Request:${request.newBuilder().removeHeader("Authorization").build()}")
            printRequestAndResponse(request, this)
        }
        //3、返回数据，用于处理逻辑
        return response
    }


    /*打印请求及响应数据*/
    @Throws(EOFException::class)
    private fun printRequestAndResponse(request: Request, response: Response) {
        val requestString: String?
        val responseString: String?
        val requestBody = request.body
        //获取响应body
        val responseBody: ResponseBody? = response.body
        //获取请求body
        requestString = if ("GET" == request.method) {
            //GET 请求直接查看url
            request.url.query
        } else {
            if (requestBody != null) {
                val requestBuffer = Buffer();
                try {
                    // Writing into a private Buffer leaves requestBody itself unconsumed; on
                    // IOException the buffer is read as far as it was filled.
                    requestBody.writeTo(requestBuffer);
                } catch (e: IOException) {
                    e.printStackTrace();
                }
                val type = requestBody.contentType()
                val charset = type?.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8
                if (charset != null) {
                    requestBuffer.readString(charset);
                } else {
                    null
                }
            } else {
                null
            }
        }
        //读取响应返回数据
        val source: BufferedSource
        if (responseBody != null) {
            source = responseBody.source()
            try {
                // Asking for up to Long.MAX_VALUE bytes buffers the whole body; a failure leaves
                // whatever was already buffered.
                source.request(Long.MAX_VALUE);
            } catch (e: IOException) {
                e.printStackTrace();
            }

            // Reading a clone keeps the source buffer intact, so the caller still receives the
            // complete body.
            val responseBuffer = source.buffer.clone()
            // 获取返回的字符串
            val type = responseBody.contentType()
            // Falls back to UTF-8 when the content type is missing or names no charset.
            val charset = type?.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8
            responseString = if (charset == null) {
                null
            } else {
                responseBuffer.readString(charset)
            }
        } else {
            responseString = null
        }

        LogUtils.i("OkHttpClient", "request url:${request.url}")
        LogUtils.i("OkHttpClient", "request body:${requestString ?:"-"}")
        LogUtils.i("OkHttpClient", "response body:${responseString ?:"-"}")
    }
}
