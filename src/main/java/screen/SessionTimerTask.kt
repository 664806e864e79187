/*
 * A timer task that writes the time elapsed since startTime to the timer view.
 */
package screen

import android.widget.TextView
import app.ui.MainActivity
import com.mavixvpn.R
import java.util.TimerTask

/** Shows how long the session has lasted, as h:mm:ss. */
class SessionTimerTask(private val startTime: Long, private val activity: MainActivity) : TimerTask() {

    override fun run() {
        // Counts whole seconds, truncated: 3,725,400 ms gives 3725 s, shown as 1:02:05.
        val seconds = (System.currentTimeMillis() - startTime) / 1000
        // The task runs off the main thread, so the view is set on the UI thread.
        activity.runOnUiThread {
            activity.findViewById<TextView>(R.id.timer).text = "%d:%02d:%02d".format(seconds / 3600, seconds / 60 % 60, seconds % 60)
        }
    }
}
