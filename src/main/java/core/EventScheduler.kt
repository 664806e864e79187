/*
 * Delays state posts on the main looper, keyed by state; VpnStateMachine.post with a positive
 * delay routes here.
 */
package core

import android.os.Handler
import android.os.Looper
import state.State

/** Posts states after a delay; each state has at most one scheduled post. */
object EventScheduler {
    private val handler = Handler(Looper.getMainLooper())
    private val scheduled = HashMap<State, Runnable>()

    fun schedule(state: State, delayMs: Long) {
        cancel(state)
        val post = Runnable {
            // The entry is dropped before posting, so a post that has fired no longer counts as
            // scheduled and cancel finds nothing.
            scheduled.remove(state)
            VpnStateMachine.post(state, 0L)
        }
        scheduled[state] = post
        handler.postDelayed(post, delayMs)
    }

    fun cancel(state: State) {
        scheduled.remove(state)?.let(handler::removeCallbacks)
    }

    fun cancelEach(states: List<State>) = states.forEach(::cancel)

    /**
     * The keys are copied first, since cancel removes entries from the map being read.
     */
    fun clear() = cancelEach(scheduled.keys.toList())
}
