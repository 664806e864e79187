package callback

import app.vpn.VpnManager
import core.AppContext
import helper.MessageSender
import libvpn.PointCallback
import state.State

/** Takes the VPN core's reports and tells the activity; a stop is told only when it was asked for. */
class VpnCallback(private val id: Int) : PointCallback {

    override fun onStateChanged(running: Boolean) {
        VpnManager.connected = running
        // A drop nobody asked for is not told, so the activity keeps its screen while a restart
        // runs.
        if (running || VpnManager.shouldStop) {
            MessageSender.report(AppContext.get(), if (running) State.VPN_CONNECTED else State.VPN_DISCONNECTED)
        }
    }
}
