/*
 * Turns posted UI states into visible changes on the main screen. The loading states show the
 * loading overlay. The idle, connecting, connected and disconnecting states set the status text
 * and which indicators show. The update check compares the installed version code with the version
 * the config offers. Every other state leaves the screen alone.
 */
package events

import android.view.View
import androidx.core.content.pm.PackageInfoCompat
import app.ui.MainActivity
import core.StateHandler
import screen.MainUiController
import state.State

/** Shows the screen each UI state stands for. */
class UiStateHandler(private val controller: MainUiController, private val id: Int) : StateHandler {

    override fun onState(state: State) = with(controller.binding) {
        when (state) {
            // The short ad-loading state also shows the overlay; its timeout state hides it again.
            State.UI_LOADING, State.UI_LOADING_NO_PROGRESS, State.UI_LOADING_AD_SHORT -> loadingLayout.root.visibility = View.VISIBLE
            State.UI_LOADING_AD_SHORT_TIMEOUT -> loadingLayout.root.visibility = View.GONE
            State.IDLE, State.UI_CONNECTING, State.UI_CONNECTED, State.UI_CONNECTED_TURBO, State.UI_DISCONNECTING -> {
                // Both connected variants count as connected for the circle, the timer and the
                // speed view.
                val connected = state == State.UI_CONNECTED || state == State.UI_CONNECTED_TURBO
                loadingLayout.root.visibility = View.GONE
                status.text = when (state) {
                    State.IDLE -> "Disconnected"
                    State.UI_CONNECTING -> "Connecting…"
                    State.UI_CONNECTED -> "Connected"
                    State.UI_CONNECTED_TURBO -> "Connected: turbo"
                    else -> "Disconnecting…"
                }
                circleBig.isActivated = connected
                // Only plain UI_CONNECTED shows the turbo view, so it hides once the turbo state
                // is reached.
                turbo.visibility = if (state == State.UI_CONNECTED) View.VISIBLE else View.GONE
                timer.visibility = if (connected) View.VISIBLE else View.GONE
                speed.visibility = if (connected && MainActivity.getAppConfig().app.showSpeed) View.VISIBLE else View.GONE
            }
            // The update layout shows while the config offers a newer version than this one.
            State.UPDATE_SIMPLE_CHECK -> {
                val activity = controller.activity
                // getLongVersionCode reads the code on every API level: with an installed code of
                // 12, a config version of 13 shows the layout and 12 hides it.
                val version = PackageInfoCompat.getLongVersionCode(activity.packageManager.getPackageInfo(activity.packageName, 0))
                updateLayout.visibility = if (MainActivity.getAppConfig().app.dialogs.update.version > version) View.VISIBLE else View.GONE
            }
            else -> {}
        }
    }
}
