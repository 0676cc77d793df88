/*
 * Exposes a class together with a request URL, as ApiInfo holds.
 */
package com.tallanex.network.api

interface IApiInfo<T> {
    val clazz: Class<T>
    val requestUrl: String
}
