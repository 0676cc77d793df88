/*
 * Adds the stored user token as an Authorization header to requests whose path matches one of two
 * operate endpoints, sends them, and inspects the JSON reply. When the reply has reason
 * UNAUTHORIZED and a message containing "expired", one thread wins the refreshingToken flag, posts
 * the uid to the token endpoint through the same chain, and stores any new token on the user info
 * and in the local database. Other threads poll the flag until it clears. Every thread then
 * resends once if the current token differs from the one it sent. Request and response bodies are
 * read from buffered copies for logging.
 */
package com.ixvotro.centersdk.repository.interceptor

import com.ixvotro.centersdk.MinigameCenterSdk
import com.ixvotro.centersdk.constants.ApiConstant
import com.ixvotro.centersdk.controller.DataController
import com.ixvotro.centersdk.controller.UserController
import com.ixvotro.centersdk.repository.local.AbstractGameCenterLocalDatabase
import com.ixvotro.centersdk.repository.local.LocalDataDaoImpl
import com.mibeno.common.utils.LogUtils
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Pattern
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import kotlin.text.Charsets

class ApiInterceptor : Interceptor {
    //判断refreshToken 是否已更新，true-其他线程正在更新，后续请求停止发送，等待刷新成功后再发送请求
    internal val refreshingToken = AtomicBoolean(false)
    /**
     * Writes the body into a fresh okio Buffer and decodes it with the content type's charset,
     * falling back to UTF-8; a null body or an IOException gives "".
     */
    private fun getRequestBodyString(requestBody: RequestBody?): String {
        requestBody?.let {
            try {
                val bodyBuffer = okio.Buffer()
                requestBody.writeTo(bodyBuffer)

                return bodyBuffer.readString(
                    (requestBody.contentType()?.charset() ?: Charsets.UTF_8)
                )
            } catch (e: java.io.IOException) {
                e.printStackTrace()
            }
        }

        return ""
    }

    private fun getResponseBodyString(
        responseBody: ResponseBody?
    ): String {
        responseBody?.let { body ->
            val source = body.source()
            try {
                // Reading the whole body into the source's buffer and decoding a clone leaves the
                // buffered bytes in place, so whoever consumes the response later still gets the
                // full body.
                source.request(java.lang.Long.MAX_VALUE) // Buffer the entire body.
                return source.buffer.clone().readString(
                    (body.contentType()?.charset() ?: Charsets.UTF_8)
                )
            } catch (e: java.io.IOException) {
                e.printStackTrace()
            }
        }

        return ""
    }

    //需要校验的接口url表达式
    private val checkTokenInterfacePattern = arrayListOf(
        Pattern.compile(
            ApiConstant.patternHeader + "/v2/api/users/[^/]*/games/[^/]*/operate"
        ),
        Pattern.compile(
            ApiConstant.patternHeader  + "/v2/api/users/[^/]*/games/operate"
        )
    )

//获取токен
    internal fun refreshToken(chain: Interceptor.Chain) : String{
        val refreshChain = chain
        var newToken = ""
        // Without a uid no request is sent and the method returns "".
        UserController.userInfo?.uid?.let { uid ->
            val refreshTokenUrl =
                refreshChain.request().url.scheme +
                        "://" +
                        refreshChain.request().url.host +
                        ":" +
                        refreshChain.request().url.port +
                        ApiConstant.patternHeader +
                        "/v2/app/user/auth/token"

            // The URL reuses the scheme, host and port of the request being handled; OkHttp
            // reports the scheme default, for example 443 for https, so a port always appears in
            // the URL.
            var request = Request.Builder()
                .url(refreshTokenUrl)
                .addHeader(
                    authHeaderKey, UserController.userInfo?.token ?: ""
                )
                .post(
                    buildJsonObject {
                        put(
                            "uid", JsonPrimitive(
                                uid
                            )
                        )
                    }.toString().toRequestBody("application/json;charset=UTF-8".toMediaType())
                ).build()
            try {
                // The refresh call goes through the same chain, so it runs through the
                // interceptors after this one, not through this one.
                val response = refreshChain.proceed(request)
                val bodyStr = getRequestBodyString(request.body)
                LogUtils.i(
                    "centerrequestlog",
                    "threadId:${Thread.currentThread().id} refreshToken\nrequest:${request.method} ${request.url}\nrequestBody:${bodyStr}\nresponse:${response}\nresponseBody:<hidden>"
                )
                getResponseBodyString(response.body)
                    .takeIf { it.isNotEmpty() }?.let { notNullRes ->
                        DataController.json.parseToJsonElement(notNullRes).run {
                            // A token is accepted only when code is 200 and data.token is present;
                            // any other reply leaves newToken as "".
                            if (jsonObject["code"]?.jsonPrimitive?.int == 200) {
                                (jsonObject["data"]?.jsonObject?.get("token")?.jsonPrimitive?.content)?.let {
                                    newToken = it
                                }
                            }
                        }
                    }
            } catch (e: Exception) {
                // Network, JSON or number-conversion failures are all caught here, so callers only
                // ever see an empty string on failure.
                e.printStackTrace()
                LogUtils.i(
                    "centerrequestlog",
                    "threadId:${Thread.currentThread().id} refresh token error message:${e.localizedMessage}"
                )
            }
        }
        // the token itself is not written to the log
        LogUtils.i(
            "centerrequestlog",
            "threadId:${Thread.currentThread().id} refreshToken newToken:${if (newToken.isNotEmpty()) "<hidden>" else ""}"
        )
        return newToken
    }

    /**
     * Header name shared by the added token header, the refresh request and the comparisons that
     * decide whether a retry is needed.
     */
    internal val authHeaderKey = "Authorization"


    /**
     * Suspends in one-second steps, recursing until the flag clears; it has no timeout and only
     * ever returns true.
     */
    internal suspend fun stopRefreshingToken() : Boolean{
        return if (!refreshingToken.get()) {
            true
        } else {
            delay(1000)
            stopRefreshingToken()
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        // Patterns must match the whole encoded path; each [^/]* segment accepts any id, including
        // an empty one.
        val checkTokenPatternPrams = checkTokenInterfacePattern.find {
                it.matcher(chain.request().url.encodedPath).matches()
            }
        val needCheckToken = checkTokenPatternPrams != null
        var request = chain.request()
        if (needCheckToken) {
            // The token header is attached only to matching requests; other requests pass through
            // unchanged and are not checked for expiry.
            request = chain.request().newBuilder().addHeader(
                authHeaderKey,
                UserController.userInfo?.token ?: ""
            ).build()
        }
        var response: Response = chain.proceed(request)

        //校验请求不成功，刷新Token，刷新成功重新请求
        if (needCheckToken) {
            response.body?.let { responseBody ->
                try {
                    // The body is read from a buffered clone, so the response can still be
                    // returned and logged after this check.
                    DataController.json.parseToJsonElement(
                        getResponseBodyString(responseBody)
                    ).run {
                        val reason = jsonObject["reason"]?.jsonPrimitive?.content ?: ""
                        if (reason == "UNAUTHORIZED") {
                            val message = jsonObject["message"]?.jsonPrimitive?.content ?: ""
                            if (message.contains("expired")) {
                                runBlocking {
                                    //轮询判断当前线程是否是最新的线程，不是的话重新发起请求

                                    //如果是当前线程发起的请求 token失效,并未更进行新
                                    if (request.header(authHeaderKey) == UserController.userInfo?.token && refreshingToken.compareAndSet(
                                            false, true
                                        )
                                    ) {
                                        // Refresh only when the header this request sent still
                                        // equals the current token and this thread wins the
                                        // compare-and-set. A thread that sent an older token skips
                                        // the refresh and only waits.
                                        refreshToken(chain).also { newToken ->
                                            if(newToken.isNotEmpty() && newToken.isNotBlank()){
                                                // A blank or empty token keeps the old token and
                                                // writes nothing to the database.
                                                UserController.userInfo?.run {
                                                    token = newToken
                                                    MinigameCenterSdk.applicationContext?.let{application ->
                                                        LocalDataDaoImpl.getCreateInstance(
                                                            AbstractGameCenterLocalDatabase.getInstance(application).localDataDao()
                                                        ).insertUserInfoToLocalDb(this)
                                                    }
                                                }
                                            }
                                        }
                                        // Cleared even when the refresh failed, so waiting threads
                                        // are released.
                                        refreshingToken.set(false)
                                    }
                                    // Retry only when the token changed since this request was
                                    // sent. If the refresh failed, the token is unchanged and the
                                    // original expired response is returned.
                                    async {  stopRefreshingToken() }.await().also { canRetryRequest ->
                                        if(canRetryRequest && request.header(authHeaderKey) != UserController.userInfo?.token){
                                            // Rebuilt from chain.request(), which never carries
                                            // the added header, so the retry sends exactly one
                                            // Authorization header.
                                            request = chain.request().newBuilder().addHeader(
                                                authHeaderKey,
                                                UserController.userInfo?.token ?: ""
                                            ).build()
                                            response = chain.proceed(request)
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    // A body that is not a JSON object, for example an empty or HTML reply, lands
                    // here, and the response is returned as received.
                    e.printStackTrace()
                }
            }
        }
        val bodyStr = getRequestBodyString(request.body)

        // Uses the buffered-clone read, so the body stays unread for the caller after logging.
        val responseStr = getResponseBodyString(response.body)

        LogUtils.i(
            "centerrequestlog",
            "send request:${request}\nrequestBody:${bodyStr}\nresponse:${response}\nresponseBody:${responseStr}"
        )
        return response
    }

}
