/*
 * Robolectric tests of connecting and disconnecting: the VPN permission, the config download from
 * the local API server, the foreground service and its notification, the backup API URL, a failed
 * ping and the teardown on disconnect. Each test starts from AppFlow, clicks the big circle button
 * and waits on states in VpnStateMachine's history or on view texts.
 */
package app

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.net.TrafficStats
import android.os.Looper
import android.widget.TextView
import app.dto.AppConfig
import app.vpn.VpnManager
import com.mavixvpn.R
import core.VpnStateMachine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowTrafficStats
import org.robolectric.shadows.ShadowVpnService
import state.State

@RunWith(RobolectricTestRunner::class)
class ConnectTest {

    /**
     * A config fragment that selects the Proxy profile; the leading comma lets AppFlow append it
     * inside the config object.
     */
    private val PROXY = ""","profile":"Proxy""""

    private fun text(flow: AppFlow, id: Int) = flow.activity.findViewById<TextView>(id).text.toString()

    @Test
    fun connectAsksForVpnPermissionDownloadsTheConfigStartsTheVpnAndRestartsTheAdProfile() {
        val flow = AppFlow().start()
        // Makes VpnService.prepare return an intent, so the app must ask for VPN permission first.
        ShadowVpnService.setPrepareResult(Intent("android.net.VpnService"))
        flow.click(R.id.circle_big)
        flow.until { shadowOf(flow.activity).peekNextStartedActivityForResult() != null }
        // Nothing starts connecting while the permission activity is open.
        assertFalse(State.UI_CONNECTING in VpnStateMachine.history)
        val request = shadowOf(flow.activity).nextStartedActivityForResult
        // Answers the permission activity with RESULT_OK, which lets the connect go on.
        shadowOf(flow.activity).receiveResult(request.intent, Activity.RESULT_OK, null)

        flow.until(State.UI_CONNECTING)
        assertEquals("Connecting…", text(flow, R.id.status))
        flow.until(State.VPN_CONNECTED)
        // The request sent to the local server carries sdk 35.
        assertTrue(flow.server.lastRequest.contains("\"sdk\":35"))
        // the served config is partial: what it leaves out keeps AppConfig's defaults
        assertEquals(AppConfig().app.api.url, App.config!!.app.api.url)
        // A field the served config does set, shareText, takes the served value.
        assertEquals("Get the app", App.config!!.app.shareText)
        // ads are off, so the main profile (index 1) is the one handed to the core
        assertEquals("""{"outbounds":[{"tag":"main"}]}""", String(VpnManager.vpnPoint.config!!))
        // serviceRef holds the running VPNService.
        val service = VpnManager.serviceRef!!.get() as android.app.Service
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals("VPN_CH_ID", notification.channelId)
        assertEquals("Connected to VPN server", shadowOf(notification).contentTitle)
        // The screen-off receiver is registered while the VPN runs.
        assertTrue(VpnManager.screenReceiver in shadowOf(flow.app).getReceiversForIntent(Intent(Intent.ACTION_SCREEN_OFF)))

        flow.until(State.VPN_PING_SUCCESS)
        // There is no restart yet at ping success; it comes before the connected screen.
        assertFalse(State.VPN_RESTART in VpnStateMachine.history)
        flow.until(State.UI_CONNECTED)
        assertTrue(VpnStateMachine.isLater(State.UI_CONNECTED, State.VPN_RESTART))
        assertEquals("Connected", text(flow, R.id.status))
        // One second into the session the timer reads 0:00:01.
        flow.until { text(flow, R.id.timer) == "0:00:01" }
        // the speed monitor shows the traffic of each 3 s
        assertEquals("↑ 0 KB/s  ↓ 0 KB/s", text(flow, R.id.speed))
        // Adds 15,360 bytes sent; over the 3 s window that is 5,120 B/s, which is shown as 5 KB/s.
        ShadowTrafficStats.setTotalTxBytes(TrafficStats.getTotalTxBytes().toInt() + 3072 * 5)
        flow.until { text(flow, R.id.speed) == "↑ 5 KB/s  ↓ 0 KB/s" }
    }

    @Test
    fun unreachableApiIdlesWithASnackbarAndTheBackupUrlIsTriedNext() {
        val flow = AppFlow().start()
        // Port 1 on localhost is unreachable, and no backup URL is given.
        App.config = App.config!!.copy(app = App.config!!.app.copy(api = AppConfig.App.Api("http://127.0.0.1:1/api", backup = AppConfig.App.Api.Backup(emptyList()))))
        flow.click(R.id.circle_big)
        flow.until { flow.activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text) != null }
        assertEquals("Please check your internet connection.", text(flow, com.google.android.material.R.id.snackbar_text))
        assertEquals("Disconnected", text(flow, R.id.status))

        // The main URL is the same dead one, but the local server is now the backup, so the second
        // connect succeeds.
        App.config = App.config!!.copy(app = App.config!!.app.copy(api = AppConfig.App.Api("http://127.0.0.1:1/api", backup = AppConfig.App.Api.Backup(listOf(flow.server.url + "/api")))))
        flow.click(R.id.circle_big)
        flow.until(State.VPN_CONNECTED)
    }

    @Test
    fun failedPingStopsTheVpnWithTheMessage() {
        // A served config whose ping fails, with the Proxy profile.
        val flow = AppFlow("ping-fails.json", PROXY).start()
        flow.click(R.id.circle_big)
        flow.until(State.VPN_CONNECT_FAILED)
        flow.until(State.VPN_DISCONNECTED)
        // This toast is the one PingFailureTask shows when the config asks for the message.
        assertEquals("Connection check failed. Please try again.", ShadowToast.getTextOfLatestToast())
        assertFalse(VpnManager.vpnPoint.isRunning)
        flow.until { text(flow, R.id.status) == "Disconnected" }
    }

    @Test
    fun disconnectStopsTheCoreAndTheSessionTimer() {
        val flow = AppFlow("proxy.json", PROXY).start()
        flow.click(R.id.circle_big)
        flow.until(State.UI_CONNECTED)
        // The Proxy profile connects without a VPN restart.
        assertFalse(State.VPN_RESTART in VpnStateMachine.history)
        val service = VpnManager.serviceRef!!.get() as android.app.Service
        flow.click(R.id.circle_big)
        // Runs one task at a time so the passing Disconnecting… text is read before later tasks
        // replace it; until would idle 50 ms at once.
        while (State.UI_DISCONNECTING !in VpnStateMachine.history) shadowOf(Looper.getMainLooper()).runOneTask()
        assertEquals("Disconnecting…", text(flow, R.id.status))
        flow.until(State.VPN_DISCONNECTED)
        assertTrue(State.VPN_DISCONNECT in VpnStateMachine.history)
        assertFalse(VpnManager.vpnPoint.isRunning)
        // The service stopped itself and left the foreground.
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertTrue(shadowOf(service).isForegroundStopped)
        flow.until { text(flow, R.id.status) == "Disconnected" }
        // Keeps the timer text; after more than a further second it must not have changed, which
        // shows the session timer stopped.
        val timer = text(flow, R.id.timer)
        Thread.sleep(1100)
        flow.until(State.IDLE)
        assertEquals(timer, text(flow, R.id.timer))
    }
}
