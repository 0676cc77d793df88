package com.ixvotro.centersdk.ads

import android.app.Activity
import android.content.Context
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.mediation.ads.MaxRewardedAdImpl
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.sdk.AppLovinSdk
import com.mibeno.advertise.SupportAdvertiseSdk
import java.lang.reflect.Proxy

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
    /** A private field of the app's own objects (the ad module keeps its adapter to itself). */
    fun field(owner: Any, name: String): Any? =
        owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)

    /** The MaxAdapter the ad module injected. */
    fun adapter(): Any = (field(field(SupportAdvertiseSdk, "supportPolymerizationAdAdapter")!!, "availablePolymerizationKeyMediation") as Map<*, *>).values.single()!!

    /** The adapter's current ad in adField, answered from now on by a StandInAdImpl. */
    fun standIn(adField: String, context: Context): StandInAdImpl {
        val ad = field(adapter(), adField)!!
        val impl = StandInAdImpl(ad.javaClass.getMethod("getAdUnitId").invoke(ad) as String, ad as MaxFullscreenAdImpl.a, context)
        ad.javaClass.getDeclaredField("a").apply { isAccessible = true }.set(ad, impl)
        return impl
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> listener(name: String): T = field(adapter(), name) as T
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
