package app.vpn

import app.App
import app.service.VPNService
import logging.Logger

/** Starts Warp when it is enabled, then the VPN core, the speed monitor and the anti-cheat check. */
class VpnStartRoutine(private val service: VPNService, private val next: Runnable?) : Runnable {

    override fun run() {
        // The lock covers every step up to the anti-cheat schedule; next runs only after it is
        // released.
        VpnManager.lock.lock()
        try {
            if (App.config!!.warp.enabled && VpnManager.applyWarpEndpoint()) {
                VpnManager.startWarp()
            }
            // A stop asked for during the Warp step ends here, before the core starts.
            if (VpnManager.shouldStop) return
            VpnManager.running = VpnManager.vpnPoint.start()
            Logger.debug(VpnManager.logTag, "VPN core running: ${VpnManager.running} in $service")
            VpnManager.startSpeedMonitor()
            VpnManager.scheduleAntiCheat(false)
        } finally {
            VpnManager.lock.unlock()
        }
        next?.run()
    }
}
