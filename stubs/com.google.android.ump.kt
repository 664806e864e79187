// Stand-in for Google's User Messaging Platform: a consent info update succeeds and finds that no form is
// needed, after which ads may be requested.
package com.google.android.ump

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

class ConsentRequestParameters private constructor() {
    class Builder {
        fun build() = ConsentRequestParameters()
    }
}

class FormError(val errorCode: Int, val message: String)

class ConsentInformation internal constructor() {
    fun interface OnConsentInfoUpdateSuccessListener {
        fun onConsentInfoUpdateSuccess()
    }

    fun interface OnConsentInfoUpdateFailureListener {
        fun onConsentInfoUpdateFailure(error: FormError)
    }

    private var updated = false
    var updates = 0

    fun canRequestAds() = updated

    /**
     * Google's UMP asks its server and may report failure; this stub ignores the arguments and
     * always posts success to the main thread.
     */
    fun requestConsentInfoUpdate(
        activity: Activity, params: ConsentRequestParameters,
        success: OnConsentInfoUpdateSuccessListener, failure: OnConsentInfoUpdateFailureListener
    ) {
        updates++
        Handler(Looper.getMainLooper()).post {
            updated = true
            success.onConsentInfoUpdateSuccess()
        }
    }
}

object UserMessagingPlatform {
    private val information = HashMap<Context, ConsentInformation>()

    @JvmStatic
    fun getConsentInformation(context: Context) = information.getOrPut(context.applicationContext) { ConsentInformation() }
}
