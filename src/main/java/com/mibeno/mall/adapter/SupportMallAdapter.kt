package com.mibeno.mall.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.mibeno.mall.connector.UpdateInterface
import com.mibeno.mall.listener.MallInitListener
import java.util.concurrent.ConcurrentHashMap

/**
 * Registry of the update platforms by mediation name. Each name points to a config key (the
 * uppercased simple class name of the config); "" marks a slot with no config set yet.
 */
class SupportMallAdapter {

    private val availableUpdateConfig = ConcurrentHashMap<String, Any>(1)

    private val mediationConfig = ConcurrentHashMap<String, String>(1)

    private val availableUpdateKeyMediation = ConcurrentHashMap<String, UpdateInterface<Any>>(1)

    /**
     * The first registration for a name wins; later duplicates are ignored.
     */
    fun injectMallInterface(mediationName: String, configClassName: String, updateInterface: UpdateInterface<Any>) {
        val configKey = configClassName.uppercase()
        if (!availableUpdateConfig.containsKey(configKey)) {
            availableUpdateConfig[configKey] = ""
        }
        if (!availableUpdateKeyMediation.containsKey(mediationName)) {
            availableUpdateKeyMediation[mediationName] = updateInterface
        }
        if (!mediationConfig.containsKey(mediationName)) {
            mediationConfig[mediationName] = configKey
        }
    }

    /**
     * Returns false unless a platform with that config type was injected first.
     */
    fun <T : Any> setPolymerizationConfig(platformConfig: T): Boolean {
        val configKey = platformConfig.javaClass.simpleName.uppercase()
        return if (availableUpdateConfig.containsKey(configKey)) {
            availableUpdateConfig[configKey] = platformConfig
            true
        } else {
            false
        }
    }

    /**
     * Starts only the platforms whose config was set; the others stay idle.
     */
    fun initUpdateSdk(context: Context, mallInitListener: MallInitListener?) {
        for (entry in availableUpdateKeyMediation.entries) {
            val config = availableUpdateConfig[mediationConfig[entry.key]] ?: continue
            if (config is String && config.isEmpty()) {
                continue
            }
            entry.value.initUpdateSdk(context, mallInitListener, config)
        }
    }

    fun checkUpdate(mediationName: String, activity: Activity) {
        availableUpdateKeyMediation[mediationName]?.checkUpdate(activity)
    }

    fun createAlertDialog(mediationName: String, activity: Activity) {
        availableUpdateKeyMediation[mediationName]?.createAlertDialog(activity)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        for (updateInterface in availableUpdateKeyMediation.values) {
            updateInterface.onActivityResult(requestCode, resultCode, data)
        }
    }
}
