/*
 * Collects reporter plugins and their configuration objects, matching each plugin to its config by
 * uppercased class simple name. Plugins register through injectTrackInterface, SupportCrashSdk
 * then supplies configs through setPolymerizationConfig, and initCrashPolymerization starts each
 * plugin whose config was supplied.
 */
package com.mibeno.crash.adapter

import android.content.Context
import com.mibeno.crash.connector.CrashReportInterface
import java.util.concurrent.ConcurrentHashMap

class SupportCrashReportAdapter {

    /**
     * Maps uppercased config class name to config object; an empty string marks a name that is
     * registered but not yet configured.
     */
    private val availableCrashConfig = ConcurrentHashMap<String, Any>(1)

    /**
     * Maps plugin name to the uppercased config class name it needs.
     */
    private val mediationConfig = ConcurrentHashMap<String, String>(1)

    private val availableCrashKeyMediation = ConcurrentHashMap<String, CrashReportInterface<Any>>(1)

    fun initCrashPolymerization(context: Context, debug : Boolean) {
        for (entry in availableCrashKeyMediation.entries) {
            // Skips plugins whose config is still the empty placeholder; return@let only leaves
            // this entry.
            availableCrashConfig[mediationConfig[entry.key]]?.let {
                if (it is String && it.isEmpty()) {
                    return@let
                }
                entry.value.initCrashReportPolymerization(context, debug, it)
            }
        }
    }

    fun injectTrackInterface(
        mediationName: String,
        configClassName: String,
        crashReportInterface: CrashReportInterface<Any>
    ) {
        // The first registration for each key wins, and repeated calls never replace an existing
        // plugin or mapping. For example, "FooConfig" is stored as FOOCONFIG.
        configClassName.uppercase().let {
            if (!availableCrashConfig.containsKey(it)) {
                availableCrashConfig[it] = ""
            }
            if (!availableCrashKeyMediation.containsKey(mediationName)) {
                availableCrashKeyMediation[mediationName] = crashReportInterface
            }
            if (!mediationConfig.containsKey(mediationName)) {
                mediationConfig[mediationName] = it
            }
        }
    }

    fun <T : Any> setPolymerizationConfig(platformConfig: T): Boolean {
        // Only names already registered are accepted, so a config supplied before its plugin
        // registers is dropped and false is returned.
        val configClassName = platformConfig::class.java.simpleName.uppercase()
        if (availableCrashConfig.containsKey(configClassName)) {
            availableCrashConfig[configClassName] = platformConfig
            return true
        }
        return false
    }
}
