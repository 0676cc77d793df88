/*
 * Wraps one shared OkHttpClient for asynchronous calls. init must run first: until then
 * okHttpClient is null and sendRequest drops every request. sendGetRequest puts params into the
 * query string and sendPostRequest into a JSON body; both end in sendRequest, which enqueues the
 * call and reports through RequestCallback on an OkHttp worker thread.
 */
package com.mibeno.common.api

import java.io.IOException
import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

object OkHttpHelper {
    /**
     * Set once by init and shared by all requests, so every call passes through
     * CommonExtraInterceptor.
     */
    private var okHttpClient: OkHttpClient? = null
    private val jsonMediaType = "application/json;charset=UTF-8".toMediaTypeOrNull()

    @JvmStatic
    fun convertJsonToRequestBody(jsonString:String):RequestBody{
        return jsonString.toRequestBody(jsonMediaType)
    }

    //初始化
    @JvmStatic
    @JvmOverloads
    fun init(connectTimeout:Long=5,callTimeout:Long=10,readTimeout:Long=10){
        // Only the first call builds the client; later calls ignore their timeouts, so init(3)
        // after init() keeps 5, 10 and 10 seconds.
        if(null==okHttpClient){
            okHttpClient = OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .callTimeout(callTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .addInterceptor(CommonExtraInterceptor())   //全局默认添加一个通用拦截器
                .build();
        }
    }

    //向url发送get请求
    @JvmStatic
    fun sendGetRequest(url: String, params: Map<String, Any>, requestCallback: RequestCallback?) {
        val url = url.toHttpUrlOrNull()
        // An unparseable url sends nothing and never calls requestCallback.
        if (null!=url) {
            val urlBuilder = url.newBuilder()
            for (param in params.entries) {
                // Values go in as their string form, so 3 becomes "3" and true becomes "true".
                urlBuilder.addQueryParameter(param.key, "${param.value}")
            }
            val request = Request.Builder().get().url(urlBuilder.build()).build()
            sendRequest(request, requestCallback)
        }
    }

    @JvmStatic
    fun sendPostRequest(
        url: String,
        params: Map<String, Any>,
        requestCallback: RequestCallback?
    ) {
        try {
            val requestJson = JSONObject()
            //组装请求参数
            for (param in params.entries) {
                // A JSONException here, such as from a non-finite Double value, skips the request
                // and leaves requestCallback uncalled.
                requestJson.put(param.key, param.value)
            }
            sendRequest(Request.Builder().post(convertJsonToRequestBody(requestJson.toString())).url(url).build(), requestCallback)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    //发送请求数据
    @JvmStatic
    fun sendRequest(request: Request, requestCallback: RequestCallback?) {
        okHttpClient?.newCall(request)?.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // The exception message passed on may be null.
                requestCallback?.onFailure(e.message)
            }
            override fun onResponse(call: Call, response: Response) {
                // Runs on an OkHttp worker thread. The body is handed over unread and unclosed, so
                // the receiver must close it. With no receiver, the response is closed here.
                if (null == requestCallback) {
                    response.close()
                } else {
                    // isSuccessful means a 2xx status; the body passed along may itself be null.
                    requestCallback.onResponse(response.isSuccessful, response.body)
                }
            }
        })
    }

    //是否初始化
    @JvmStatic
    fun isInit() = okHttpClient != null
}
