// Stand-in for the VPN core (libvpn, a Go library): it keeps the config it is given and reports running/stopped
// through the callback; it opens no tunnel, and Warp finds only the endpoints set in Warp.found.
package libvpn

interface PointCallback {
    fun onStateChanged(running: Boolean)
}

object Libvpn {
    fun newVpnPoint(callback: PointCallback, protectSockets: Boolean) = VpnPoint(callback)

    fun newWarp(options: WarpOptions) = Warp(options)
}

class VpnPoint(private val callback: PointCallback) {
    var config: ByteArray? = null
    var endpoint = ""
    var isRunning = false

    fun g(config: ByteArray?) {
        this.config = config
    }

    fun setWarpEndpoint(endpoint: String) {
        this.endpoint = endpoint
    }

    /** Runs only with a config. */
    fun start(): Boolean {
        isRunning = config != null
        callback.onStateChanged(isRunning)
        return isRunning
    }

    fun stop() {
        if (!isRunning) return
        isRunning = false
        callback.onStateChanged(false)
    }
}

class WarpOptions {
    var path = ""
    var bindAddress = ""
    var license = ""
    var dns = ""
    var psiphonEnabled = false
    var country = ""
    var gool = false
    var ipv4 = true
    var ipv6 = true
    var rtt = 0L
    var logLevel = ""
    var endpoint = ""
}

class Warp(val options: WarpOptions) {
    var running = false

    fun scan(): String = found

    fun start(): Boolean {
        running = options.endpoint.isNotEmpty()
        return running
    }

    companion object {
        /** The endpoints a scan finds; this machine has none. */
        var found = ""
    }
}
