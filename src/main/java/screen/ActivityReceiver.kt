/*
 * Receives the service's state broadcasts and posts each named state into VpnStateMachine, where
 * the activity's handlers see it.
 */
package screen

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.ui.MainActivity
import core.VpnStateMachine
import state.State

/** Posts the states the service reports. */
class ActivityReceiver(private val activity: MainActivity) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // A broadcast without a state extra is ignored, and an unknown name makes State.valueOf
        // throw.
        val state = intent.getStringExtra("state") ?: return
        VpnStateMachine.post(State.valueOf(state), 0L)
    }
}
