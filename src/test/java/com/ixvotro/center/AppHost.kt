package com.ixvotro.center

import android.content.ContentProvider
import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** What the tests and the start need of the host beyond what Robolectric does. */
object AppHost {
    /**
     * What Android does at a start and Robolectric does not: create the providers the manifest
     * declares (OkDownload takes its context from its own).
     */
    fun installProviders(context: Context) {
        val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PROVIDERS)
        info.providers?.forEach { provider ->
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(provider.name) as Class<ContentProvider>).create(provider)
        }
    }

    /** Runs the main looper until condition holds, for at most timeoutMs of real time. */
    fun await(timeoutMs: Long = 20_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
    }
}
