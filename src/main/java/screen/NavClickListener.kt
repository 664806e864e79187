/*
 * Handles a click on one of the main screen's buttons by the integer id it was built with. Each
 * click looks up the current activity and config, then runs that id's action: it opens a dialog,
 * posts a state to VpnStateMachine or starts an activity.
 */
package screen

import android.app.AlertDialog
import android.content.Intent
import android.text.Html
import android.view.View
import app.App
import app.ui.MainActivity
import com.mavixvpn.R
import core.VpnStateMachine
import helper.LocaleHelper
import state.State
import java.util.Locale

/** The main screen's buttons: 0 update, 1 turbo, 2 privacy, 3 language, 4 and 5 rate, 6 share. */
class NavClickListener(private val id: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        // With no current activity the click does nothing.
        val activity = App.activity ?: return
        // The config is read on every click, so a config put into App after the screen was built
        // is the one used.
        val config = MainActivity.getAppConfig()
        when (id) {
            0 -> activity.uiController.showUpdateDialog()
            1 -> VpnStateMachine.post(State.AD_REWARDED_LOAD, 0L)
            2 -> if (config.app.dialogs.gdpr.enabled) {
                AlertDialog.Builder(activity).setMessage(Html.fromHtml(config.app.dialogs.gdpr.html, Html.FROM_HTML_MODE_LEGACY))
                    .setPositiveButton(android.R.string.ok, null).show()
            } else {
                // Without the GDPR text, the consent request runs again, with an empty callback.
                activity.requestConsent {}
            }
            3 -> {
                val languages = activity.resources.getStringArray(R.array.languages)
                // Each code is named in its own language, so "ru" is listed as "русский", and the
                // names keep the array's order.
                val names = languages.map { Locale(it).let { locale -> locale.getDisplayLanguage(locale) } }.toTypedArray()
                // Because both lists share one order, which picks the matching code.
                AlertDialog.Builder(activity).setItems(names) { _, which ->
                    LocaleHelper.setLanguage(activity, languages[which])
                    // Recreating the activity applies the stored language.
                    activity.recreate()
                }.show()
            }
            4, 5 -> activity.showRateDialog()
            6 -> activity.startActivity(
                Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, config.app.shareText), null)
            )
        }
    }
}
