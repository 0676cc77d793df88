/*
 * Downloads a JSON config for this app's package name through the view model's repository and
 * writes it to internal storage as minigame_center_config.json when it is non-blank and differs
 * from MinigameCenterSdk.centerConfigFromStorage. The raw Result goes back to the caller whether
 * or not anything was saved.
 */
package com.ixvotro.centersdk.ui.main

import android.app.Application
import android.text.TextUtils
import com.ixvotro.centersdk.MinigameCenterSdk
import com.mibeno.common.utils.InnerFileUtils
import com.mibeno.common.utils.StringUtils
import okhttp3.ResponseBody

suspend fun syncCenterSdkConfigTask(model: MainViewModel): Result<ResponseBody>? {
    // Without a repository no request is made, and callers get null rather than a failure Result.
    val repository = model.model ?: return null
    val application = model.getApplication<Application>()
    val url = String.format(
        "https://sdk.center-config.example/api/android/%s/%s.json",
        application.applicationContext.packageName,
        "minigame_center_config",
    )
    val responseBodyResult = repository.syncCenterSdkConfig(url)
    responseBodyResult.getOrNull()?.let { responseBody ->
        if (responseBodyResult.isSuccess) {
            try {
                // string() consumes the OkHttp body, so the returned Result's body cannot be read
                // again.
                val configStr = StringUtils.replaceStringBlank(responseBody.string())
                if (configStr != null) {
                    // 如果前后的配置一样，则不需要进行保存操作
                    if (!TextUtils.isEmpty(configStr)
                        && configStr != MinigameCenterSdk.centerConfigFromStorage
                    ) {
                        InnerFileUtils.saveFileToInnerSpace(
                            application.applicationContext,
                            fileName = "minigame_center_config.json",
                            content = configStr,
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    return responseBodyResult
}
