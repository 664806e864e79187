package app.vpn

import android.os.Build
import app.App
import core.AppContext
import helper.MessageSender
import message.ServiceMessage
import java.io.File
import java.util.UUID

/** Stops the VPN on a rooted or emulated device, as the anti-cheat config says; only the latest routine acts. */
class AntiCheatRoutine(private val id: UUID?, private val next: Runnable?) : Runnable {

    override fun run() {
        // A routine with an id acts only while it is the latest one scheduled; a newer schedule
        // makes older ones do nothing.
        if (id != null && id != VpnManager.antiCheatId) return
        val antiCheat = App.config!!.app.antiCheat
        if (antiCheat.killRooted && rooted() || antiCheat.killEmulator && emulated()) {
            MessageSender.send(AppContext.get(), ServiceMessage.MSG_STATE_STOP, "")
        }
        // next runs whether or not the device was flagged.
        next?.run()
    }

    /**
     * test-keys marks a build not signed with release keys; an su binary on any of these paths
     * also counts.
     */
    private fun rooted() = Build.TAGS?.contains("test-keys") == true
            || listOf("/system/bin/su", "/system/xbin/su", "/sbin/su").any { File(it).exists() }

    private fun emulated() = Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE in listOf("goldfish", "ranchu")
            || Build.MODEL.contains("Emulator") || Build.PRODUCT.contains("sdk")
}

/** The anti-cheat check without an id: it always acts. */
class DelayedAntiCheatRoutine(private val attempt: Int, private val next: Runnable?) : Runnable {
    override fun run() = AntiCheatRoutine(null, next).run()
}
