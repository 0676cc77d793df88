/*
 * Serializable reply envelope in which every field except code has a default, so missing keys
 * still decode.
 */
package com.tallanex.network.response

import kotlinx.serialization.Serializable

@Serializable
data class CommonResponse<T>(
    val code: Int,
    val reason: String = "",
    val message: String = "",
    val data: T? = null,
    val ts: Long = 0L
) {
    /**
     * The printed form leaves out ts.
     */
    override fun toString(): String {
        return "MapiResponse(code=$code, reason=$reason, message=$message, data=$data)"
    }
}
