package helper

import android.content.Context
import android.content.Intent
import state.State
import java.io.Serializable

object MessageSender {
    /** To the service: a ClientMessage or a ServiceMessage in the "key" extra. */
    fun send(context: Context, message: Serializable, data: String) {
        context.sendBroadcast(
            Intent("com.example.tunnel.action.service").setPackage(context.packageName)
                .putExtra("key", message).putExtra("data", data)
        )
    }

    /** To the activity: a state for its ActivityReceiver to post. */
    fun report(context: Context, state: State) {
        // The state goes by name; ActivityReceiver turns it back with valueOf.
        context.sendBroadcast(Intent("com.mavixvpn.action.activity").setPackage(context.packageName).putExtra("state", state.name))
    }
}
