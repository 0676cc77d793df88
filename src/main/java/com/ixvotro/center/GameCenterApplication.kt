/*
 * Routes the application's lifecycle callbacks to the minigame SDK, so it receives the base
 * context, memory-trim levels and startup initialization alongside the framework's own handling.
 */
package com.ixvotro.center

import android.app.Application
import android.content.Context
import android.support.multidex.MultiDex

import com.ixvotro.centersdk.MinigameCenterSdk
import com.safedk.android.internal.DexBridge
import com.safedk.android.utils.Logger

import kotlinx.coroutines.DelicateCoroutinesApi

class GameCenterApplication : Application() {

    override fun attachBaseContext(base: Context?) {
        MinigameCenterSdk.attachBaseContext(base)
        super.attachBaseContext(base)
        // Runs after super.attachBaseContext because installing the extra dex files needs the
        // attached base context.
        MultiDex.install(this)
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        MinigameCenterSdk.onTrimMemory(level)
    }

    @DelicateCoroutinesApi
    override fun onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/ixvotro/center/GameCenterApplication;->onCreate()V")
        DexBridge.appClassOnCreateBefore(this)
        super.onCreate()
        // The SDK is initialized only after the framework's onCreate has completed.
        MinigameCenterSdk.init(this)

    }


}
