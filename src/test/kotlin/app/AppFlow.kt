package app

import android.Manifest
import android.content.pm.Signature
import android.os.Looper
import app.dto.AppConfig
import app.service.VPNService
import app.ui.MainActivity
import app.vpn.VpnManager
import com.google.gson.Gson
import core.EventScheduler
import core.ProfileManager
import core.VpnStateMachine
import libvpn.Warp
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService
import server.LocalApiServer
import state.State
import java.io.File
import java.time.Duration

/** Shared setup of the app's tests: the local API server, a clean flow, the activity up to its idle screen. */
class AppFlow(served: String = "connect.json", config: String = "") {
    val server = LocalApiServer(File("src/test/resources/configs/$served"))
    val app: App = RuntimeEnvironment.getApplication() as App
    lateinit var activity: MainActivity

    init {
        // These objects outlive a test. Without the reset, an earlier test's history could satisfy
        // this test's until().
        VpnStateMachine.run { history.clear(); pending.clear(); links.clear(); handlers.clear(); held = false }
        EventScheduler.clear()
        ProfileManager.profiles = emptyList()
        // Stops any core left running by an earlier test.
        VpnManager.vpnPoint.stop()
        VpnManager.notificationManager = null
        Warp.found = ""
        ShadowVpnService.setPrepareResult(null)
        // Android gives every installed app its signing certificate; Robolectric's package info has none
        val info = app.packageManager.getPackageInfo(app.packageName, 0)
        info.signatures = arrayOf(Signature("30820001"))
        shadowOf(app.packageManager).installPackage(info)
        // A caller's config must start with a comma; it adds fields to this top-level object.
        App.config = Gson().fromJson(
            """{"app":{"api":{"url":"${server.url}/api","backup":{"urls":[]}},"loading":{"splashSec":0}}$config}""",
            AppConfig::class.java
        )
    }

    fun grantNotifications() = shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

    /** Creates and resumes MainActivity, then runs it up to the idle screen. */
    fun start(): AppFlow {
        // Granted first, so startup does not stop at the permission request StartTest answers by
        // hand.
        grantNotifications()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        until(State.IDLE)
        return this
    }

    fun click(id: Int) = activity.findViewById<android.view.View>(id).performClick()

    /** Runs the main looper (and Android's part: starting the requested VPN service) until the state happened. */
    fun until(state: State, timeoutMs: Long = 5000) = until(timeoutMs) { state in VpnStateMachine.history }

    fun until(timeoutMs: Long = 5000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            // The failure message carries the history, to show where the flow got stuck.
            assertTrue("timed out; history: ${VpnStateMachine.history}", System.currentTimeMillis() < end)
            // Robolectric only records started services, so the VPN service is created and started
            // here.
            shadowOf(app).nextStartedService?.let { Robolectric.buildService(VPNService::class.java, it).create().startCommand(0, 1) }
            // 50 ms of looper time per round. The real sleep lets background threads post their
            // results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
    }
}
