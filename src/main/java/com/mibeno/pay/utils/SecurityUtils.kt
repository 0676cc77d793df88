/*
 * Signs and packs a mutable parameter map for a payment request. encoderParams first computes an
 * MD5 signature over the sorted key=value pairs plus a fixed secret and stores it under "hash". It
 * then serializes the whole map as JSON and Base64-encodes it without line wraps. The signature is
 * taken before "hash" is added, so it never covers itself.
 */
package com.mibeno.pay.utils

import android.util.Base64
import com.mibeno.common.utils.LogUtils
import org.json.JSONObject
import java.math.BigInteger
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import java.util.TreeMap

class SecurityUtils {

    private val secret = "YOUR_SIGN_SECRET"

    private fun signParams(params: Map<String, Any>): String {
        // Copying into a TreeMap sorts keys in natural String order, e.g. {b=2, a=1} is joined as
        // "a=1&b=2".
        val sGatewayParams: MutableMap<String, Any> = TreeMap(params)
        try {
            // 将Map中的第一层按照key值正序拼接
            val result = StringBuilder()
            var index = 0
            for ((key, value) in sGatewayParams) {
                if (index > 0) {
                    result.append("&")
                }
                result.append(key)
                result.append("=")
                result.append(value)
                ++index
            }
            LogUtils.i("SupportPay", "sign params:$result")
            result.append(secret)

            // 调用MD5计算签名
            val digest = MessageDigest.getInstance("MD5")
            val digestBytes = digest.digest(result.toString().toByteArray(StandardCharsets.UTF_8))
            // Signum 1 keeps the number positive; toString(16) drops leading zeros, so the hex
            // string can be shorter than 32 characters.
            return BigInteger(1, digestBytes).toString(16).uppercase(Locale.getDefault())
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            return ""
        }
    }

    fun encoderParams(
        params: MutableMap<String, Any>
    ): String {
        val sign = signParams(params)
        LogUtils.i("SupportPay", "signParams:$sign")

        // Overwrites any hash the caller supplied and mutates the caller's own map.
        params["hash"] = sign

        // 将参数列表转换为 JSONObject
        val gatewayParams = JSONObject(params as Map<*, *>)
        val jsonParamsString = gatewayParams.toString()
        LogUtils.i("SupportPay", "jsonParamsString:$jsonParamsString")

        // 将 JSONObject 转换为字节数组，并进行 Base64 编码
        val bytes = jsonParamsString.toByteArray(StandardCharsets.UTF_8)
        val base64Params = Base64.encodeToString(bytes, Base64.NO_WRAP)
        LogUtils.i("SupportPay", "base64Params:$base64Params")

        return base64Params
    }


}
