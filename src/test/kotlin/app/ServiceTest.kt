/*
 * Robolectric tests of VPNService started directly: which Warp endpoint it uses, and when the
 * rooted-device check stops the VPN. start replaces App.config with the given fields, stores an
 * empty xray config, starts the service and waits for the core to run. stop sends the stop message
 * and waits for the core to stop.
 */
package app

import android.os.Looper
import app.service.VPNService
import app.vpn.VpnManager
import com.google.gson.Gson
import helper.MessageSender
import libvpn.Warp
import message.ServiceMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import store.ProfileStore
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ServiceTest {
    /**
     * The flow is built for each test and resets the state machine and the VPN state.
     */
    private val flow = AppFlow()

    /** Starts the VPN service with these config fields, as Android would, and waits for the core. */
    private fun start(config: String) {
        // The config is parsed from these fields alone; nothing of AppFlow's config carries over.
        App.config = Gson().fromJson("{$config}", App.config!!.javaClass)
        ProfileStore.storage().encode("pref_config_xray0", "{}".toByteArray())
        Robolectric.buildService(VPNService::class.java).create().startCommand(0, 1)
        flow.until { VpnManager.vpnPoint.isRunning }
    }

    private fun stop() {
        MessageSender.send(flow.app, ServiceMessage.MSG_STATE_STOP, "")
        flow.until { !VpnManager.vpnPoint.isRunning }
    }

    @Test
    fun warpUsesTheConfiguredEndpointElseAStoredOneWhenReusedElseAScan() {
        // The scan finds port 3000 and the store holds 4000; each case below expects one of these
        // or the configured 2408.
        val store = ProfileStore.storage()
        Warp.found = "127.0.0.1:3000"
        store.encode("pref_warp_endpoints", "127.0.0.1:4000")
        // An endpoint in the config wins over both.
        start(""""warp":{"enabled":true,"endpoint":"127.0.0.1:2408"}""")
        assertEquals("127.0.0.1:2408", VpnManager.vpnPoint.endpoint)
        assertTrue(VpnManager.warp.running)
        stop()

        // The stored reuse flag picks the stored endpoint.
        store.encode("pref_reuse_endpoint", true)
        start(""""warp":{"enabled":true}""")
        assertEquals("127.0.0.1:4000", VpnManager.vpnPoint.endpoint)
        stop()

        store.encode("pref_reuse_endpoint", false)
        // reuseEndpoint in the config does the same while the stored flag is off.
        start(""""warp":{"enabled":true,"reuseEndpoint":true}""")
        assertEquals("127.0.0.1:4000", VpnManager.vpnPoint.endpoint)
        stop()

        // With neither flag set, the scan result is used and then stored.
        start(""""warp":{"enabled":true}""")
        assertEquals("127.0.0.1:3000", VpnManager.vpnPoint.endpoint)
        assertEquals("127.0.0.1:3000", store.getString("pref_warp_endpoints", ""))
    }

    @Test
    fun antiCheatStopsTheVpnOnARootedDeviceOnlyWhenTheConfigSaysSo() {
        // Sets the build tags as on a rooted device.
        ShadowBuild.setTags("test-keys")
        start(""""app":{"antiCheat":{"delayMs":1000,"killRooted":false}}""")
        // Idles past the delayMs of 1000 ms, then lets the check's work finish; the VPN must still
        // run because killRooted is false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(VpnManager.vpnPoint.isRunning)
        stop()

        start(""""app":{"antiCheat":{"delayMs":1000,"killRooted":true}}""")
        flow.until { !VpnManager.vpnPoint.isRunning }
    }
}
