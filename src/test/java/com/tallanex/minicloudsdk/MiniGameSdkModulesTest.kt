/*
 * Checks which adapters each module facade injected into its router after MiniGameSdk.init,
 * reading private fields by reflection. It waits on the SDK's miniGameSdkInit flag before reading
 * any router. It then sends one tracking event and waits until the single track adapter has cached
 * it.
 */
package com.tallanex.minicloudsdk

import com.ixvotro.center.AppHost
import com.ixvotro.center.StandInTest
import com.mibeno.advertise.SupportAdvertiseSdk
import com.mibeno.crash.SupportCrashSdk
import com.mibeno.login.SupportLoginSdk
import com.mibeno.mall.SupportMallSdk
import com.mibeno.pay.SupportPaySdk
import com.mibeno.share.SupportShareSdk
import com.mibeno.track.SupportTrackSdk
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode

/**
 * MiniGameSdk.init, as GameCenterApplication's start calls it, starts every module: each facade
 * creates the platform adapters its supportlib_*_sdk resource names and injects them into its
 * router; an event then reaches the Facebook app-events adapter.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class MiniGameSdkModulesTest : StandInTest() {
    /** A private field of the app's own objects, which keep their routers to themselves. */
    private fun field(owner: Any, name: String): Any? =
        owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)

    /**
     * Reduces a router's mediation map to the set of its values' simple class names, so keys and
     * order do not matter. Two instances of one class collapse into one entry, and a null value
     * fails at the !!.
     */
    private fun injected(router: Any, map: String) = (field(router, map) as Map<*, *>).values.map { it!!.javaClass.simpleName }.toSet()

    @Test
    fun everyModuleInjectsTheAdaptersItsResourceNames() {
        AppHost.await { field(MiniGameSdk, "miniGameSdkInit") == true }
        assertEquals(setOf("MaxAdapter"), injected(field(SupportAdvertiseSdk, "supportPolymerizationAdAdapter")!!, "availablePolymerizationKeyMediation"))
        val track = field(SupportTrackSdk, "supportTrackAdapter")!!
        assertEquals(setOf("FacebookAppEventsAdapter"), injected(track, "availableTrackKeyMediation"))
        // The pay router sits one level deeper than the others, inside the facade's payHelper.
        assertEquals(setOf("GooglePayAdapter"), injected(field(field(SupportPaySdk, "payHelper")!!, "supportPayAdapter")!!, "availablePayKeyMediation"))
        assertEquals(setOf("GoogleLoginAdapter", "FacebookLoginAdapter"), injected(field(SupportLoginSdk, "supportLoginAdapter")!!, "availableLoginKeyMediation"))
        assertEquals(setOf("ShareSheetAdapter", "FacebookShareAdapter"), injected(field(SupportShareSdk, "supportShareAdapter")!!, "availableShareKeyMediation"))
        assertEquals(setOf("GoogleUpdateAdapter"), injected(field(SupportMallSdk, "supportMallAdapter")!!, "availableUpdateKeyMediation"))
        assertEquals(setOf("BuglyAdapter"), injected(field(SupportCrashSdk, "supportCrashReportAdapter")!!, "availableCrashKeyMediation"))

        MiniGameSdk.trackEvent("appStart")
        // single() also asserts that the track router holds exactly one adapter, the Facebook one
        // checked above.
        val facebook = (field(track, "availableTrackKeyMediation") as Map<*, *>).values.single()!!
        // The event is not expected to land at once, so this polls until the adapter's
        // cacheTrackEvent map holds the key appStart.
        AppHost.await { (field(facebook, "cacheTrackEvent") as Map<*, *>).containsKey("appStart") }
    }
}
