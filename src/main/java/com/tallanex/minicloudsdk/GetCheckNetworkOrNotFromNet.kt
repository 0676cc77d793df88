package com.tallanex.minicloudsdk

import android.content.Context
import com.mibeno.common.api.RequestCallback
import com.mibeno.common.utils.LogUtils
import com.mibeno.common.utils.SpUtils
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject

/**
 * Reply of the SDK's config.json. Its "check_network" switch is kept under "checkNetwork" for the
 * next launch; either way the network watch is then set up with the value in force.
 */
internal class GetCheckNetworkOrNotFromNet(private val context: Context) : RequestCallback {

    override fun onFailure(errorMessage: String?) {
        LogUtils.e("MinigameSdk", "download config failed errorMessage:$errorMessage")
        MiniGameSdk.initNetworkCheckSetting(context)
    }

    override fun onResponse(success: Boolean, responseBody: ResponseBody?) {
        LogUtils.i("MinigameSdk", "download config onResponse success:$success")
        if (success && responseBody != null) {
            try {
                val config = JSONObject(responseBody.string())
                if (config.has("check_network")) {
                    MiniGameSdk.checkNetwork = config.getBoolean("check_network")
                    SpUtils.put("checkNetwork", MiniGameSdk.checkNetwork)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: java.io.IOException) {
                e.printStackTrace()
            }
        }
        MiniGameSdk.initNetworkCheckSetting(context)
    }
}
