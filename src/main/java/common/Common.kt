package common

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun createTag(id: Int): String = "VPN-$id"

/** Runs the task off the main thread. */
fun runAsync(task: Runnable) {
    // A new scope for each call: nothing cancels the task once it is launched.
    CoroutineScope(Dispatchers.IO).launch { task.run() }
}

/** Runs the block on the main thread after the delay. */
fun runDelayed(delayMs: Long, block: () -> Unit) {
    Handler(Looper.getMainLooper()).postDelayed(block, delayMs)
}

/**
 * Posted even with no delay, so the toast may be asked for from any thread.
 */
fun showToast(context: Context, text: String) = runDelayed(0L) {
    Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
}
