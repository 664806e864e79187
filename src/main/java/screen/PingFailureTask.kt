package screen

import app.App
import common.showToast
import core.VpnStateMachine
import state.State

/** After a failed ping: the message, if the config asks for it, then the VPN is stopped. */
class PingFailureTask(private val id: Int, private val next: Runnable?) : Runnable {

    override fun run() {
        val activity = App.activity
        // The toast needs an activity and the config's consent. The VPN is stopped either way.
        if (activity != null && App.config!!.ping.onFailed.message) {
            showToast(activity, "Connection check failed. Please try again.")
        }
        VpnStateMachine.post(State.VPN_DISCONNECT, 0L)
        next?.run()
    }
}
