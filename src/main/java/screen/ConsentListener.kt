package screen

import app.App
import app.ui.MainActivity
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import logging.Logger

/** Hands the consent update's end on to the callback; a failure does so only when the config skips errors. */
class ConsentListener(private val activity: MainActivity, private val callback: () -> Unit) :
    ConsentInformation.OnConsentInfoUpdateSuccessListener, ConsentInformation.OnConsentInfoUpdateFailureListener {

    override fun onConsentInfoUpdateSuccess() = callback()

    override fun onConsentInfoUpdateFailure(error: FormError) {
        Logger.debug("Consent", "update failed: ${error.message}")
        // Without skipError a failed update stops here: the callback, and the ad loading in it,
        // never runs.
        if (App.config!!.app.dialogs.umpConsent.skipError) callback()
    }
}
