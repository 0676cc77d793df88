package com.ixvotro.centersdk.utils.glide

import android.annotation.SuppressLint
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.X509Certificate
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient

object UnsafeOkhttpClient {
    // Client that checks certificates against the system trust store and verifies host names
    val unsafeOkHttpClient: OkHttpClient
        @SuppressLint("CustomX509TrustManager")
        get() {
            val defaultTrustManager = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).run {
                init(null as KeyStore?)
                trustManagers.first { it is X509TrustManager } as X509TrustManager
            }
            val trustManager: X509TrustManager = object : X509TrustManager {
                override fun getAcceptedIssuers(): Array<X509Certificate> {
                    return defaultTrustManager.acceptedIssuers
                }

                override fun checkClientTrusted(chain: Array<X509Certificate>?, authType: String?) {
                    defaultTrustManager.checkClientTrusted(chain, authType)
                }

                override fun checkServerTrusted(chain: Array<X509Certificate>?, authType: String?) {
                    defaultTrustManager.checkServerTrusted(chain, authType)
                }
            }

            val trustManagers = arrayOf<TrustManager>(trustManager)
            val sslContext = SSLContext.getInstance("SSL")
            sslContext.init(null, trustManagers, SecureRandom())
            val sslSocketFactory = sslContext.socketFactory
            val builder = OkHttpClient.Builder()

            builder.also {
                it.sslSocketFactory(sslSocketFactory, trustManager)
                it.hostnameVerifier { s, sslSession -> HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession) }
            }

            return builder.build()
        }
}
