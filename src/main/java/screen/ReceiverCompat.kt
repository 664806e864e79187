package screen

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter

object ReceiverCompat {
    /** From Android 13 on: a receiver for the app's own broadcasts only. */
    fun register(context: Context, receiver: BroadcastReceiver, filter: IntentFilter) {
        // Other apps cannot deliver broadcasts to this receiver.
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
    }
}
