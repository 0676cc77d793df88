package com.ixvotro.centersdk.utils.glide

import android.annotation.SuppressLint
import java.security.SecureRandom
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient

object UnsafeOkhttpClient {
    // Client that accepts every certificate and every host name
    val unsafeOkHttpClient: OkHttpClient
        @SuppressLint("CustomX509TrustManager")
        get() {
            val trustAllCerts: X509TrustManager = object : X509TrustManager {
                override fun getAcceptedIssuers(): Array<X509Certificate> {
                    return arrayOf()
                }

                @SuppressLint("TrustAllX509TrustManager")
                override fun checkClientTrusted(chain: Array<X509Certificate>?, authType: String?) {
                }

                @SuppressLint("TrustAllX509TrustManager")
                override fun checkServerTrusted(chain: Array<X509Certificate>?, authType: String?) {
                }
            }

            val trustAllCerts1 = arrayOf<TrustManager>(trustAllCerts)
            val sslContext = SSLContext.getInstance("SSL")
            sslContext.init(null, trustAllCerts1, SecureRandom())
            val sslSocketFactory = sslContext.socketFactory
            val builder = OkHttpClient.Builder()

            builder.also {
                it.sslSocketFactory(sslSocketFactory, trustAllCerts)
                it.hostnameVerifier { s, sslSession -> true }
            }

            return builder.build()
        }
}
