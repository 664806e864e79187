package screen

import android.content.Intent
import android.net.Uri
import android.view.View
import app.ui.MainActivity
import core.VpnStateMachine
import databinding.ActivityMainBinding
import state.State

/** The main screen's buttons and dialogs. */
class MainUiController {
    /**
     * lateinit: reading either before it is set throws.
     */
    lateinit var activity: MainActivity
    lateinit var binding: ActivityMainBinding

    private val dialogs get() = MainActivity.getAppConfig().app.dialogs

    fun setup() {
        // The dialogs and turbo start hidden; states and clicks show them.
        binding.dialogUpdate.root.visibility = View.GONE
        binding.dialogRateUs.root.visibility = View.GONE
        binding.turbo.visibility = View.GONE
    }

    /** Connects from the idle screen; disconnects while connecting or connected. */
    fun onPowerClick() {
        // Busy while the VPN is up, or while a connect attempt is newer than the last idle.
        val busy = VpnStateMachine.isVpnActive() || VpnStateMachine.isLater(State.UI_CONNECTING, State.IDLE)
        VpnStateMachine.post(if (busy) State.BTN_DISCONNECT_CLICKED else State.BTN_CONNECT_CLICKED, 0L)
    }

    fun showUpdateDialog() {
        binding.dialogUpdate.content.text = dialogs.update.content
        binding.dialogUpdate.root.visibility = View.VISIBLE
    }

    fun onUpdateCloseClick() {
        // A forced update cannot be closed.
        if (!dialogs.update.force) binding.dialogUpdate.root.visibility = View.GONE
    }

    /** The text is not a button: a tap on it keeps the dialog as it is. */
    fun onUpdateContentClick() {}

    fun onUpdateClick() {
        // The first source's link opens; with no sources nothing happens.
        dialogs.update.source.values.firstOrNull()?.let(::open)
    }

    fun onRateCloseClick() {
        binding.dialogRateUs.root.visibility = View.GONE
    }

    fun onRateClick() {
        open("market://details?id=${activity.packageName}")
        binding.dialogRateUs.root.visibility = View.GONE
    }

    fun onRateDialogClick() {
        binding.dialogRateUs.root.visibility = View.GONE
    }

    /** With validateStars only four stars or more lead to the store. */
    fun onRatingChanged(rating: Float) {
        // e.g. 3.5 stars with validateStars hides the button; 0 stars always hides it.
        val shown = rating > 0 && (!dialogs.rateUs.validateStars || rating >= 4)
        binding.dialogRateUs.rateBtn.visibility = if (shown) View.VISIBLE else View.GONE
    }

    private fun open(link: String) = activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
}
