package app.vpn

import android.net.TrafficStats
import android.widget.TextView
import app.App
import com.mavixvpn.R
import kotlin.jvm.internal.Ref
import java.util.TimerTask

/** Shows the up and down speed since the last tick; the two counters keep the byte totals seen then. */
class SpeedTimerTask(private val upLink: Ref.LongRef, private val downLink: Ref.LongRef) : TimerTask() {

    override fun run() {
        val sent = TrafficStats.getTotalTxBytes()
        val received = TrafficStats.getTotalRxBytes()
        // The first tick only takes the totals, so it shows zero.
        val up = if (upLink.element == 0L) 0 else (sent - upLink.element) / 3072
        val down = if (downLink.element == 0L) 0 else (received - downLink.element) / 3072
        upLink.element = sent
        downLink.element = received
        // With no activity the totals are still taken, so the next tick measures from here.
        val activity = App.activity ?: return
        // The timer runs on its own thread; views are changed only on the UI thread.
        activity.runOnUiThread {
            activity.findViewById<TextView>(R.id.speed).text = "↑ $up KB/s  ↓ $down KB/s"
        }
    }
}
