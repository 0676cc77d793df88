/*
 * Builds and caches Retrofit service instances on top of OkHttp, and wraps suspend request calls
 * in flows that report start, success, failure and error to a RequestCallback. init must run
 * before anything reads the lateinit json field, since makeRetrofit and sendResponseBodyFlowCall
 * both use it. init also stores the timeouts, debug flag and interceptors. getMapiService builds a
 * client from those settings only on the first request for a key, so later settings do not reach
 * services already cached. Both flow helpers treat only code 200 as success.
 */
package com.tallanex.network.api

import android.content.Context
import android.util.ArrayMap
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.tallanex.network.callback.RequestCallback
import com.tallanex.network.interceptor.ExtraInterceptor
import com.tallanex.network.response.CommonResponse
import com.tallanex.network.utils.ApiSpUtils
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * The private constructor means the single shared instance comes only from get().
 */
class ApiHelper private constructor() {
    // ApiInfo作为Key，ApiService作为Value映射的Map
    private val serviceMap = ArrayMap<ApiInfo<*>, Any>()

    // 统一配置超时时间
    private var timeout: Int = -1

    // 连接超时时间
    private var connectionTimeout: Int = -1

    // 调用超时时间
    private var callTimeout: Int = -1

    // 读取超时时间
    private var readTimeout: Int = -1

    // 写入超时时间
    private var writeTimeout: Int = -1

    // 是否开启调试模式
    private var isDebug: Boolean = false

    // Json解析器
    internal lateinit var json: Json

    // 自定义拦截器
    private val interceptors = ArrayList<Interceptor>()

    companion object {
        // Volatile makes the assignment in get() visible to other threads without taking the lock.
        @Volatile
        private var instance: ApiHelper? = null

        @JvmStatic
        fun get(): ApiHelper {
            if (instance == null) {
                synchronized(ApiHelper::class.java) {
                    // This second check inside the lock stops two threads that both passed the
                    // outer check from each creating an instance.
                    if (instance == null) {
                        instance = ApiHelper()
                    }
                }
            }
            return instance!!
        }

        /**
         * 请求流式调用
         *
         * @param requestCall 请求调用
         * @param requestCallback 请求回调
         * @param context 协程上下文
         */
        @JvmStatic
        suspend fun <T> sendFlowCall(
            requestCall: suspend () -> CommonResponse<T>,
            requestCallback: RequestCallback<T>,
            context: CoroutineContext? = null,
        ) {
            // The flow is cold, so requestCall runs only once collect starts, after onStart has
            // fired.
            var requestFlow = flow {
                emit(requestCall())
            }
            // flowOn moves only the upstream requestCall onto the given context; onStart, catch
            // and collect still run in the caller's context.
            context?.let { requestFlow = requestFlow.flowOn(it) }
            requestFlow
                .onStart { requestCallback.onStart() }
                .catch { requestCallback.onError(it) }
                .collect {
                    // Any other code, including other 2xx values, goes to onFailure.
                    if (it.code == 200) {
                        requestCallback.onSuccess(it)
                    } else {
                        requestCallback.onFailure(it)
                    }
                }
        }

        /**
         * 请求流式调用
         *
         * @param requestCall 请求调用
         * @param requestCallback 请求回调
         * @param context 协程上下文
         */
        @JvmStatic
        suspend fun sendResponseBodyFlowCall(
            requestCall: suspend () -> ResponseBody,
            requestCallback: RequestCallback<String>,
            context: CoroutineContext? = null,
        ) {
            var requestFlow = flow {
                emit(requestCall())
            }
            context?.let { requestFlow = requestFlow.flowOn(it) }
            requestFlow
                .onStart { requestCallback.onStart() }
                .catch {
                    requestCallback.onError(it)
                }
                .collect {
                    // Parsing happens in collect, downstream of catch, so a malformed body throws
                    // out of this function instead of reaching onError.
                    val json = get().json
                    // string() reads the whole body and closes it, so it can be read only once.
                    val jsonElement = json.parseToJsonElement(it.string())

                    // Missing keys fall back to defaults. For example, {"code":500,"message":"x"}
                    // gives code 500, message "x", reason "", data "" and ts 0, which goes to
                    // onFailure.
                    val code = jsonElement.jsonObject["code"]?.jsonPrimitive?.int ?: -1
                    val message = jsonElement.jsonObject["message"]?.jsonPrimitive?.content ?: ""
                    val reason = jsonElement.jsonObject["reason"]?.jsonPrimitive?.content ?: ""
                    // data keeps the raw JSON text, so an object stays serialized and a string
                    // value keeps its quotes.
                    val data = jsonElement.jsonObject["data"]?.toString() ?: ""
                    val ts = jsonElement.jsonObject["ts"]?.jsonPrimitive?.long ?: 0

                    val commonResponse = CommonResponse<String>(
                        code = code,
                        message = message,
                        reason = reason,
                        data = data,
                        ts = ts
                    )

                    if (code == 200) {
                        requestCallback.onSuccess(commonResponse)
                    } else {
                        requestCallback.onFailure(commonResponse)
                    }
                }
        }
    }

    /**
     * 初始化创建Retrofit
     *
     * @param apiInfo Api信息
     * @return Retrofit
     */
    private fun makeRetrofit(
        apiInfo: IApiInfo<*>,
    ): Retrofit {
        val builder = OkHttpClient.Builder()
        // These locals shadow the fields. Each value of -1 falls back to timeout, and if that is
        // also -1 the OkHttp default stays. For example, timeout 15 with readTimeout 60 gives 15
        // seconds for connect, call and write, and 60 seconds for read.
        var connTimeout = connectionTimeout
        var callTimeout = callTimeout
        var readTimeout = readTimeout
        var writeTimeout = writeTimeout
        if (connTimeout == -1) {
            connTimeout = timeout
        }
        if (callTimeout == -1) {
            callTimeout = timeout
        }
        if (readTimeout == -1) {
            readTimeout = timeout
        }
        if (writeTimeout == -1) {
            writeTimeout = timeout
        }
        if (connTimeout != -1) builder.connectTimeout(connTimeout.toLong(), TimeUnit.SECONDS)
        if (callTimeout != -1) builder.callTimeout(callTimeout.toLong(), TimeUnit.SECONDS)
        if (readTimeout != -1) builder.readTimeout(readTimeout.toLong(), TimeUnit.SECONDS)
        if (writeTimeout != -1) builder.writeTimeout(writeTimeout.toLong(), TimeUnit.SECONDS)
        if (isDebug) {
            // The logger is added before any other interceptor, so it logs the request before
            // later interceptors change it.
            builder.addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
        }
        // Passing any custom interceptors replaces ExtraInterceptor entirely; it is added only
        // when the list is empty.
        if (interceptors.isNotEmpty()) {
            for (interceptor in interceptors) {
                builder.addInterceptor(interceptor)
            }
        } else {
            builder.addInterceptor(ExtraInterceptor(isDebug))
        }
        // Retrofit tries converters in the order they are added, so scalars handles String and
        // primitive types before the JSON converter.
        val retrofitBuilder = Retrofit.Builder()
            .baseUrl(apiInfo.requestUrl)
            .client(builder.build())
            // 支持简单类型
            .addConverterFactory(ScalarsConverterFactory.create())
        // 支持JSON格式: kotlinx-serialization-json
        return retrofitBuilder.addConverterFactory(
            json.asConverterFactory(
                "application/json".toMediaType()
            )
        ).build()
    }

    /**
     * 获取ApiService
     *
     * @param apiInfo Api信息
     * @param <T> Service类型
     */
    fun <T> getMapiService(apiInfo: IApiInfo<T>): T {
        // The key is built from only the class and request URL.
        val infoKey = ApiInfo(apiInfo.clazz, apiInfo.requestUrl)
        if (!serviceMap.containsKey(infoKey)) {
            // The Retrofit instance is built with the settings current at this first call.
            val apiService = makeRetrofit(apiInfo).create(apiInfo.clazz)
            serviceMap[infoKey] = apiService
        }
        return serviceMap[infoKey] as T
    }

    /**
     * 初始化
     *
     * @param context 全局上下文
     * @param isDebug 是否开启调试模式
     * @param json Json解析器
     * @param interceptors 自定义拦截器
     * @param timeout 全局配置超时时间
     * @param connectionTimeout 连接超时时间
     * @param callTimeout 调用超时时间
     * @param readTimeout 读取超时时间
     * @param writeTimeout 写入超时时间
     */
    fun init(
        context: Context,
        isDebug: Boolean,
        json: Json? = null,
        interceptors: ArrayList<Interceptor>? = null,
        timeout: Int = -1,
        connectionTimeout: Int = -1,
        callTimeout: Int = -1,
        readTimeout: Int = -1,
        writeTimeout: Int = -1,
    ) {
        ApiSpUtils.init(context)
        this.isDebug = isDebug
        // The default parser maps invalid or null values to property defaults and skips fields it
        // does not know.
        this.json = json ?: Json {
            coerceInputValues = true
            ignoreUnknownKeys = true
        }
        // -1 marks a timeout as unset.
        this.timeout = timeout
        this.connectionTimeout = connectionTimeout
        this.callTimeout = callTimeout
        this.readTimeout = readTimeout
        this.writeTimeout = writeTimeout
        // addAll appends, so calling init again adds to the earlier interceptors rather than
        // replacing them.
        interceptors?.let { this.interceptors.addAll(it) }
    }
}
