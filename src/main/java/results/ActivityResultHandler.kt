package results

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.ui.MainActivity
import core.VpnStateMachine
import state.State

/** The answer to the VPN permission request: a grant posts PERMISSION_VPN_SUCCESS, a refusal goes idle. */
class ActivityResultHandler(private val activity: MainActivity, private val id: Int) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // The same state as a permission already held, so both paths go on alike.
            VpnStateMachine.post(State.PERMISSION_VPN_SUCCESS, 0L)
        } else {
            MainActivity.setIdleState()
        }
    }
}
