// Stand-in for Google's User Messaging Platform (com.google.android.ump, the consent-form
// library): no registry serves it. It holds only the members AppLovin's CMP service calls. Google's
// consent server is not reached: an info update succeeds as it does for a user in a consent region
// (consent required, a form available), a form always loads, and showing it ends at once as the
// user's choice would (consent obtained, the dismissed listener called without error).
package com.google.android.ump

import android.app.Activity
import android.content.Context

object UserMessagingPlatform {
    @JvmStatic
    fun getConsentInformation(context: Context): ConsentInformation = Consent

    @JvmStatic
    fun loadConsentForm(context: Context, success: OnConsentFormLoadSuccessListener, failure: OnConsentFormLoadFailureListener) {
        success.onConsentFormLoadSuccess(Consent)
    }

    fun interface OnConsentFormLoadSuccessListener {
        fun onConsentFormLoadSuccess(form: ConsentForm)
    }

    fun interface OnConsentFormLoadFailureListener {
        fun onConsentFormLoadFailure(error: FormError)
    }
}

interface ConsentInformation {
    fun getConsentStatus(): Int
    fun isConsentFormAvailable(): Boolean
    fun reset()
    fun requestConsentInfoUpdate(activity: Activity, parameters: ConsentRequestParameters,
                                 success: OnConsentInfoUpdateSuccessListener, failure: OnConsentInfoUpdateFailureListener)

    fun interface OnConsentInfoUpdateSuccessListener {
        fun onConsentInfoUpdateSuccess()
    }

    fun interface OnConsentInfoUpdateFailureListener {
        fun onConsentInfoUpdateFailure(error: FormError)
    }
}

interface ConsentForm {
    fun show(activity: Activity, listener: OnConsentFormDismissedListener)

    fun interface OnConsentFormDismissedListener {
        fun onConsentFormDismissed(error: FormError?)
    }
}

class FormError(val errorCode: Int, val message: String)

class ConsentRequestParameters {
    class Builder {
        fun setConsentDebugSettings(settings: ConsentDebugSettings?) = this
        fun build() = ConsentRequestParameters()
    }
}

class ConsentDebugSettings {
    class Builder(context: Context) {
        fun setForceTesting(forceTesting: Boolean) = this
        fun setDebugGeography(geography: Int) = this
        fun addTestDeviceHashedId(hashedId: String) = this
        fun build() = ConsentDebugSettings()
    }
}

/** The consent state (UMP's status numbers: 0 unknown, 2 required, 3 obtained) and its one form. */
private object Consent : ConsentInformation, ConsentForm {
    private var status = 0
    private var formAvailable = false

    override fun getConsentStatus() = status
    override fun isConsentFormAvailable() = formAvailable

    override fun reset() {
        status = 0
        formAvailable = false
    }

    override fun requestConsentInfoUpdate(activity: Activity, parameters: ConsentRequestParameters,
                                          success: ConsentInformation.OnConsentInfoUpdateSuccessListener,
                                          failure: ConsentInformation.OnConsentInfoUpdateFailureListener) {
        if (status != 3) status = 2
        formAvailable = true
        success.onConsentInfoUpdateSuccess()
    }

    override fun show(activity: Activity, listener: ConsentForm.OnConsentFormDismissedListener) {
        status = 3
        listener.onConsentFormDismissed(null)
    }
}
