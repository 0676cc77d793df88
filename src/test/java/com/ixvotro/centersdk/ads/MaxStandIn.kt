package com.ixvotro.centersdk.ads

import android.app.Activity
import android.content.Context
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.mediation.ads.MaxRewardedAdImpl
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.sdk.AppLovinSdk
import com.mibeno.advertise.SupportAdvertiseSdk
import androidx.test.core.app.ApplicationProvider
import com.ixvotro.center.AppHost
import com.ixvotro.center.GameCenterApplication
import com.ixvotro.centersdk.controller.DataController
import com.ixvotro.centersdk.ui.main.MainActivity
import com.mibeno.common.utils.LogUtils
import com.tallanex.minicloudsdk.MiniGameSdk
import java.lang.reflect.Proxy
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLog

/**
 * AppLovin's full-screen ad without its ad servers: the MAX ad object that MaxAdapter made keeps
 * its public face, and its inner SDK object is replaced by this one, which counts loads, records
 * shows and is ready once the test answers a load as the servers would (then MaxAdapter's own
 * listeners get onAdLoaded, onAdDisplayed, ...).
 */
class StandInAdImpl(unit: String, owner: MaxFullscreenAdImpl.a, context: Context) :
    MaxRewardedAdImpl(unit, MaxAdFormat.REWARDED, owner, "StandIn", AppLovinSdk.getInstance(context).a(), context) {
    var ready = false
    var loads = 0
    val shows = ArrayList<String?>()

    override fun isReady() = ready
    override fun loadAd() { loads++ }
    override fun showAd(placement: String?, customData: String?, activity: Activity?) { shows.add(placement); ready = false }
    override fun destroy() {}
}

object MaxStandIn {
    /** A later start, once the SDK's modules and AppLovin are up; the modules log. */
    fun startApp(): GameCenterApplication {
        val application = ApplicationProvider.getApplicationContext<GameCenterApplication>()
        AppHost.setFlags(application, "viewGuide", "chosenTag")
        AppHost.installProviders(application)
        AppHost.await { field(MiniGameSdk, "miniGameSdkInit") == true && DataController.advertiseSettingsSet && AppLovinSdk.getInstance(application).isInitialized }
        LogUtils.setLogEnable(true)
        return application
    }

    /** The same start on the home tab. */
    fun startHome(): MainActivity = startApp().let { Robolectric.buildActivity(MainActivity::class.java).setup().get() }

    /** What the modules logged with text in it. */
    fun logged(text: String) = ShadowLog.getLogs().filter { text in it.msg }.map { it.msg }

    /** A private field of the app's own objects (the ad module keeps its adapter to itself). */
    fun field(owner: Any, name: String): Any? =
        owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)

    /** The MaxAdapter the ad module injected. */
    fun adapter(): Any = (field(field(SupportAdvertiseSdk, "supportPolymerizationAdAdapter")!!, "availablePolymerizationKeyMediation") as Map<*, *>).values.single()!!

    /** The adapter's current ad in adField, answered from now on by a StandInAdImpl. */
    fun standIn(adField: String, context: Context): StandInAdImpl {
        val ad = field(adapter(), adField)!!
        val owner = ad as? MaxFullscreenAdImpl.a ?: MaxFullscreenAdImpl.a { null } // the app-open ad has no activity of its own
        val impl = StandInAdImpl(ad.javaClass.getMethod("getAdUnitId").invoke(ad) as String, owner, context)
        ad.javaClass.getDeclaredField("a").apply { isAccessible = true }.set(ad, impl)
        return impl
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> listener(name: String): T = field(adapter(), name) as T

    /** The listener the app set on a native ad loader (kept by the loader's inner SDK object). */
    fun nativeListener(loader: MaxNativeAdLoader): MaxNativeAdListener {
        val impl = field(loader, "a")!!
        return impl.javaClass.declaredFields.single { it.type == MaxNativeAdListener::class.java }.apply { isAccessible = true }.get(impl) as MaxNativeAdListener
    }

    /** The revenue listener the app set on a native ad loader. */
    fun nativeRevenueListener(loader: MaxNativeAdLoader): MaxAdRevenueListener {
        val impl = field(loader, "a")!!
        return impl.javaClass.superclass.getDeclaredField("revenueListener").apply { isAccessible = true }.get(impl) as MaxAdRevenueListener
    }
}

/** An ad as AppLovin's callbacks hand it over. */
fun maxAd(unit: String, placement: String?, revenue: Double = 0.0, nativeAd: MaxNativeAd? = null): MaxAd =
    Proxy.newProxyInstance(MaxAd::class.java.classLoader, arrayOf(MaxAd::class.java)) { proxy, method, args ->
        when (method.name) {
            "getAdUnitId" -> unit
            "getPlacement" -> placement
            "getRevenue" -> revenue
            "getNetworkName" -> "AppLovin"
            "getNativeAd" -> nativeAd
            "getRequestLatencyMillis" -> 0L
            "hashCode" -> System.identityHashCode(proxy)
            "equals" -> proxy === args[0]
            "toString" -> "MaxAd($unit)"
            else -> if (method.returnType == String::class.java) "" else null
        }
    } as MaxAd
