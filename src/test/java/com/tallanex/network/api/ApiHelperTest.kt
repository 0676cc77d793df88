/*
 * Sends a real HTTP request from the network library to a local JDK HttpServer, and checks two
 * outcomes of sendFlowCall. The server always answers HTTP 200 and reports the result only in its
 * JSON body. When the TOKEN_KEY header is set, the body has code 200 with the header's value as
 * data; when it is missing or empty, the body has code 401. call builds the service for the
 * server's port, runs one request blocking, and returns what the callback recorded. The 401 body
 * therefore shows up as onFailure, not as an HTTP error.
 */
package com.tallanex.network.api

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import com.tallanex.network.callback.RequestCallback
import com.tallanex.network.interceptor.TOKEN_KEY
import com.tallanex.network.response.CommonResponse
import com.tallanex.network.utils.ApiSpUtils
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.http.GET

/**
 * A single GET on v2/echo, resolved against the base URL that call supplies. It is a suspend
 * function, so sendFlowCall can run it as a suspending block.
 */
interface EchoService {
    @GET("v2/echo")
    suspend fun echo(): CommonResponse<String>
}

/** The network library's request path: Retrofit built by ApiHelper, ExtraInterceptor, sendFlowCall. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApiHelperTest {
    /**
     * Port 0 lets the system pick a free port. call reads it back through server.address.port.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    @Before
    fun startServer() {
        // Echoes the request's token header back as data, so the test sees exactly the token the
        // request carried.
        server.createContext("/v2/echo") { exchange ->
            val token = exchange.requestHeaders.getFirst(TOKEN_KEY)
            val body = if (token.isNullOrEmpty()) """{"code":401,"reason":"UNAUTHORIZED"}"""
            else """{"code":200,"data":"$token","extra":1}"""
            val bytes = body.toByteArray()
            // The content length is the body's byte count, written before the body itself.
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    @After
    fun stopServer() = server.stop(0)

    private fun call(): Pair<CommonResponse<*>?, String> {
        val helper = ApiHelper.get()
        val service = helper.getMapiService(object : IApiInfo<EchoService> {
            override val clazz = EchoService::class.java
            override val requestUrl = "http://127.0.0.1:${server.address.port}/"
        })
        var result: CommonResponse<*>? = null
        var outcome = ""
        // The callback fields are read right after this block, so the test relies on sendFlowCall
        // having called back before runBlocking returns.
        runBlocking {
            ApiHelper.sendFlowCall({ service.echo() }, object : RequestCallback<String> {
                override fun onStart() {}
                override fun onSuccess(response: CommonResponse<String>?) { result = response; outcome = "success" }
                override fun onFailure(errorResponse: CommonResponse<*>) { result = errorResponse; outcome = "failure" }
                // onError leaves result null and records the throwable's text, so an error fails
                // the outcome assertions with that text shown.
                override fun onError(throwable: Throwable) { outcome = "error: $throwable" }
            })
        }
        return result to outcome
    }

    @Test
    fun storedTokenIsSentAndAnswerIsDecoded() {
        // Runs with the application context before the token is stored through ApiSpUtils.
        ApiHelper.get().init(ApplicationProvider.getApplicationContext(), false)
        // The token is stored before each call, and the two calls expect different headers, so it
        // must be read again for every request.
        ApiSpUtils.putString(TOKEN_KEY, "token-1")
        val (response, outcome) = call()
        assertEquals("success", outcome)
        assertEquals("token-1", response?.data)

        // The server's isNullOrEmpty check treats an empty token like a missing header, so it
        // answers with the 401 UNAUTHORIZED body.
        ApiSpUtils.putString(TOKEN_KEY, "")
        val (failed, failure) = call()
        assertEquals("failure", failure)
        assertEquals("UNAUTHORIZED", failed?.reason)
    }
}
