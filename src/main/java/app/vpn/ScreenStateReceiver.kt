package app.vpn

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.service.VPNService
import logging.Logger
import message.ServiceMessage
import state.ClientMessage

/** Takes the messages sent to the service ("key" extra) while the VPN runs. */
class ScreenStateReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val message = intent.getSerializableExtra("key")
        if (message == ClientMessage.MSG_AD_REWARD_DONE) {
            Logger.debug(VpnManager.logTag, "rewarded ad done")
        }
        // Once stopped, later stop or restart messages find nothing to do.
        if (message != ServiceMessage.MSG_STATE_STOP && message != ServiceMessage.MSG_STATE_RESTART || VpnManager.shouldStop) return
        // Null once the service is gone or its soft reference was cleared.
        val service = VpnManager.serviceRef?.get() as VPNService?
        // Only a requested stop is reported to the activity; a restart starts the core again.
        VpnManager.shouldStop = message == ServiceMessage.MSG_STATE_STOP
        service?.unregisterReceiver(this)
        // The monitor and the core stop on both paths, so a restart begins with nothing running.
        VpnManager.speedTimer.cancel()
        VpnManager.vpnPoint.stop()
        if (VpnManager.shouldStop) {
            VpnManager.cancelNotification()
            service?.stopSelf()
        } else {
            VpnManager.startVpn()
        }
    }
}
