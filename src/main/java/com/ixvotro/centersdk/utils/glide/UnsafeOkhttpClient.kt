/*
 * Builds an OkHttpClient that checks server certificates with the platform's default X509 trust
 * manager and checks host names with HttpsURLConnection's default verifier. The property is a
 * getter with no backing field, so each read builds a new trust manager, SSL context and client.
 */
package com.ixvotro.centersdk.utils.glide

import java.security.KeyStore
import java.security.SecureRandom
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient

object UnsafeOkhttpClient {
    // Client that checks certificates against the system trust store and verifies host names
    val unsafeOkHttpClient: OkHttpClient
        get() {
            val trustManager = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).run {
                // A null KeyStore makes the factory load the system's default CA certificates.
                init(null as KeyStore?)
                // first throws NoSuchElementException if the factory returns no X509TrustManager.
                trustManagers.first { it is X509TrustManager } as X509TrustManager
            }
            val trustManagers = arrayOf<TrustManager>(trustManager)
            val sslContext = SSLContext.getInstance("SSL")
            sslContext.init(null, trustManagers, SecureRandom())
            val sslSocketFactory = sslContext.socketFactory
            val builder = OkHttpClient.Builder()

            builder.also {
                // OkHttp is given the same trust manager that initialised the socket factory, so
                // it can clean certificate chains consistently.
                it.sslSocketFactory(sslSocketFactory, trustManager)
                // The default verifier is looked up on each handshake, so a later
                // HttpsURLConnection.setDefaultHostnameVerifier call also affects this client.
                it.hostnameVerifier { s, sslSession -> HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession) }
            }

            return builder.build()
        }
}
