/*
 * Android's VPN service: on creation it hands VpnManager a soft reference to itself, and every
 * start command asks VpnManager to start the VPN.
 */
package app.service

import android.content.Intent
import android.net.VpnService
import app.vpn.ServiceHolder
import app.vpn.VpnManager
import java.lang.ref.SoftReference

class VPNService : VpnService(), ServiceHolder {

    override fun onCreate() {
        super.onCreate()
        VpnManager.serviceRef = SoftReference(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        VpnManager.startVpn()
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY
    }
}
