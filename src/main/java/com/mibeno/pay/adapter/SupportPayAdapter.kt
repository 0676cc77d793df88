/*
 * Routes pay calls to the platform registered under a mediation name, kept in one map. Entries
 * come from injectPayInterface, and initPayMediation starts one platform with its config.
 * Payments, goods lookups and activity switches go to one named platform. Lifecycle calls and
 * activity results go to every registered platform. An unknown name makes a call do nothing or
 * return null.
 */
package com.mibeno.pay.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.mibeno.pay.config.pay.SupportAvailableGoods
import com.mibeno.pay.connector.PayInterface
import com.mibeno.pay.listener.SupportPayInitListener
import com.mibeno.pay.listener.SupportPayListener
import java.util.concurrent.ConcurrentHashMap

/**
 * Registry of the pay platforms by mediation name; each call goes to the named platform, or to all
 * of them when no name is given.
 */
class SupportPayAdapter {

    /**
     * ConcurrentHashMap allows reads and writes from several threads without extra locking. The
     * capacity of 2 only sizes the first table; more entries still fit.
     */
    private val availablePayKeyMediation = ConcurrentHashMap<String, PayInterface<Any>>(2)

    /**
     * The first registration for a name wins; later duplicates are ignored.
     */
    fun injectPayInterface(mediationName: String, payInterface: PayInterface<Any>) {
        if (!availablePayKeyMediation.containsKey(mediationName)) {
            availablePayKeyMediation[mediationName] = payInterface
        }
    }

    /**
     * Whether a platform of that name was injected (its SDK is in the app).
     */
    fun isEnable(mediationName: String): Boolean {
        return availablePayKeyMediation[mediationName] != null
    }

    fun initPayMediation(
        mediationName: String,
        context: Context,
        payServerPath: String,
        payInitListener: SupportPayInitListener,
        payListener: SupportPayListener,
        platformConfig: Any?
    ) {
        // A platform with no config block is never started, and no listener is told about it here.
        // The config is passed on as Any, so the platform handles its own type.
        if (platformConfig == null) {
            return
        }
        availablePayKeyMediation[mediationName]?.initPayMediation(
            context, payServerPath, payInitListener, payListener, platformConfig
        )
    }

    fun changeActivity(mediationName: String?, currentActivity: Activity, remove: Boolean) {
        // Null or "" reaches every registered platform; a name reaches only that platform, and an
        // unknown name reaches none.
        if (mediationName.isNullOrEmpty()) {
            for (payInterface in availablePayKeyMediation.values) {
                payInterface.changeActivity(currentActivity, remove)
            }
        } else {
            availablePayKeyMediation[mediationName]?.changeActivity(currentActivity, remove)
        }
    }

    fun getAvailableGoods(mediationName: String): List<SupportAvailableGoods>? {
        // Null means no platform has that name, unlike a registered platform's list, which may be
        // empty.
        return availablePayKeyMediation[mediationName]?.getAvailableGoods()
    }

    fun getGoodByGoodsId(mediationName: String, goodsId: String): SupportAvailableGoods? {
        return availablePayKeyMediation[mediationName]?.getGoodByGoodsId(goodsId)
    }

    fun initiatePayment(mediationName: String?, goodInfo: SupportAvailableGoods) {
        // A null or unknown name starts nothing and triggers no listener callback.
        mediationName ?: return
        availablePayKeyMediation[mediationName]?.initiatePayment(goodInfo)
    }

    fun onResume() {
        for (payInterface in availablePayKeyMediation.values) {
            payInterface.onResume()
        }
    }

    fun onPause() {
        for (payInterface in availablePayKeyMediation.values) {
            payInterface.onPause()
        }
    }

    /**
     * Every platform gets every result with no filtering by requestCode, so each must ignore codes
     * it did not start.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        for (payInterface in availablePayKeyMediation.values) {
            payInterface.onActivityResult(requestCode, resultCode, data)
        }
    }
}
