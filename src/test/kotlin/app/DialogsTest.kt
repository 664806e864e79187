/*
 * Robolectric tests of the main screen's dialogs: rate, update, share, language and privacy. Each
 * test starts the app with AppFlow, clicks a button, and checks view visibility, started intents,
 * the latest AlertDialog or stored settings. Some tests change App.config between clicks, since
 * the buttons read it on each click.
 */
package app

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import app.ui.MainActivity
import com.google.android.ump.UserMessagingPlatform
import com.mavixvpn.R
import core.VpnStateMachine
import helper.LocaleHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import state.State

@RunWith(RobolectricTestRunner::class)
class DialogsTest {

    private fun visibility(flow: AppFlow, id: Int) = flow.activity.findViewById<View>(id).visibility

    @Test
    fun rateDialogOpensFromItsButtonsAndTheConnectCountAndLeadsToTheStore() {
        val flow = AppFlow().start()
        val bar = flow.activity.findViewById<RatingBar>(R.id.rating_bar)
        for (button in listOf(R.id.rate, R.id.rate_image)) {
            // The rating is set before each opening to check that opening resets it to 0.
            bar.rating = 5f
            flow.click(button)
            assertEquals(View.VISIBLE, visibility(flow, R.id.dialog_rate_us))
            assertEquals(0f, bar.rating)
            assertEquals(View.GONE, visibility(flow, R.id.rate_btn))
            // When opened by rate, the dialog closes through its close button; when opened by
            // rate_image, a click on the dialog itself closes it.
            val rateDialog = flow.activity.findViewById<View>(R.id.dialog_rate_us)
            (if (button == R.id.rate) rateDialog.findViewById(R.id.close_btn) else rateDialog).performClick()
            assertEquals(View.GONE, visibility(flow, R.id.dialog_rate_us))
        }
        // Four stored connects plus a UI_CONNECTED make the rate dialog show on its own by the
        // time of UPDATE_SIMPLE_CHECK.
        flow.activity.getMmkv().encode("pref_connects", 4)
        VpnStateMachine.post(State.UI_CONNECTED, 0L)
        flow.until(State.UPDATE_SIMPLE_CHECK)
        assertEquals(View.VISIBLE, visibility(flow, R.id.dialog_rate_us))
        // The rate button shows only from 4 stars: 3 hides it and 4 shows it. Setting the rating
        // in code counts, because the listener ignores fromUser.
        bar.rating = 3f
        assertEquals(View.GONE, visibility(flow, R.id.rate_btn))
        bar.rating = 4f
        assertEquals(View.VISIBLE, visibility(flow, R.id.rate_btn))
        flow.click(R.id.rate_btn)
        // Rating opens the store page of the app's package and closes the dialog.
        assertEquals("market://details?id=com.mavixvpn", shadowOf(flow.activity).nextStartedActivity.dataString)
        assertEquals(View.GONE, visibility(flow, R.id.dialog_rate_us))
    }

    @Test
    fun updateDialogShowsTheContentOpensTheSourceAndClosesUnlessForced() {
        // An update config with version 9, its content and a site link.
        val flow = AppFlow(config = ""","app":{"dialogs":{"update":{"version":9,"content":"New","source":{"site":"https://app.example/get"}}}}""").start()
        VpnStateMachine.post(State.UPDATE_SIMPLE_CHECK, 0L)
        flow.until(State.UPDATE_SIMPLE_CHECK)
        assertEquals(View.VISIBLE, visibility(flow, R.id.update_layout))
        flow.click(R.id.update_layout)
        assertEquals("New", flow.activity.findViewById<TextView>(R.id.content).text)
        flow.click(R.id.update_btn)
        assertEquals("https://app.example/get", shadowOf(flow.activity).nextStartedActivity.dataString)
        flow.activity.findViewById<View>(R.id.dialog_update).findViewById<View>(R.id.close_btn).performClick()
        assertEquals(View.GONE, visibility(flow, R.id.dialog_update))

        // A forced update cannot be closed: the close button leaves the dialog visible.
        App.config = App.config!!.run { copy(app = app.copy(dialogs = app.dialogs.copy(update = app.dialogs.update.copy(force = true)))) }
        flow.click(R.id.update_layout)
        flow.activity.findViewById<View>(R.id.dialog_update).findViewById<View>(R.id.close_btn).performClick()
        assertEquals(View.VISIBLE, visibility(flow, R.id.dialog_update))
    }

    @Test
    fun shareSendsTheShareTextThroughAChooser() {
        val flow = AppFlow(config = ""","app":{"shareText":"Try it"}""").start()
        flow.click(R.id.share)
        val chooser = shadowOf(flow.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The share text is carried by the intent inside the chooser.
        assertEquals("Try it", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun chosenLanguageIsStoredAndAppliedWhenTheActivityIsCreatedAgain() {
        val flow = AppFlow().start()
        flow.click(R.id.language)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // Languages are listed by their own names, and item 1 is Russian.
        assertEquals("русский", shadowOf(dialog).items[1])
        shadowOf(dialog).clickOnItem(1)
        assertEquals("ru", LocaleHelper.getLanguage(flow.app))
        // Waits for the recreated activity, which has the Russian locale.
        flow.until { App.activity !== flow.activity && App.activity!!.resources.configuration.locales[0].language == "ru" }
    }

    @Test
    fun privacyButtonAsksForConsentAgainOrShowsTheGdprText() {
        val flow = AppFlow().start()
        val consent = UserMessagingPlatform.getConsentInformation(flow.app)
        val updates = consent.updates
        // With the GDPR text off by default, the button requests consent again, which adds one
        // update.
        flow.click(R.id.btn_gdpr)
        assertEquals(updates + 1, consent.updates)

        App.config = App.config!!.run { copy(app = app.copy(dialogs = app.dialogs.copy(gdpr = app.dialogs.gdpr.copy(enabled = true, html = "<b>Our</b> policy")))) }
        flow.click(R.id.btn_gdpr)
        // The HTML is rendered, so the bold tags are gone from the message.
        assertEquals("Our policy", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        // Showing the text requests no consent.
        assertTrue(updates + 1 == consent.updates)
    }
}
