package core

import android.os.Handler
import android.os.Looper
import state.State
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.reflect.KClass

fun interface StateHandler {
    fun onState(state: State)
}

/**
 * The app's flow: states are posted, then handed one by one on the main thread to every registered handler,
 * and kept in the history in the order they were handed on.
 */
object VpnStateMachine {
    /** Each state once, at the place of its latest entry. */
    val history = mutableListOf<State>()

    /** Posted states not yet handed to the handlers. */
    val pending: MutableList<State> = CopyOnWriteArrayList()

    /**
     * At most one follow-up per state, taken by ActivityStateHandler once that state is reached.
     */
    internal val links = HashMap<State, State>()
    /**
     * Kept in registration order, which is the order handlers are called in.
     */
    internal val handlers = LinkedHashMap<KClass<*>, StateHandler>()
    internal var held = false

    /** A newer handler for the same key replaces the old one. */
    fun register(key: KClass<*>, handler: StateHandler) {
        handlers[key] = handler
    }

    fun post(state: State, delayMs: Long) {
        // A delayed state goes through EventScheduler, which replaces an earlier delayed post of
        // the same state.
        if (delayMs > 0) return EventScheduler.schedule(state, delayMs)
        pending.add(state)
        // One dispatch per post; each dispatch hands on at most one state.
        Handler(Looper.getMainLooper()).post(::dispatch)
    }

    /** While an ad shows, only the ad's own states flow; AD_DONE lets the others go on. */
    fun hold() {
        held = true
    }

    /** Sets b as a's follow-up; NONE removes it. */
    fun link(a: State, b: State) {
        if (b == State.NONE) links.remove(a) else links[a] = b
    }

    /** a's follow-up, NONE when there is none; consume removes it. */
    fun next(a: State, consume: Boolean): State = (if (consume) links.remove(a) else links[a]) ?: State.NONE

    /** a's latest entry is newer than b's: false if a never happened, true if only a happened. */
    fun isLater(a: State, b: State) = history.indexOf(a) > history.indexOf(b)

    /** a is newer than every listed state that happened. */
    fun isLaterThanAny(a: State, states: List<State>) = a in history && states.all { isLater(a, it) }

    fun isVpnActive() = isLater(State.VPN_CONNECTED, State.VPN_DISCONNECTED)

    private fun dispatch() {
        // While held, other states stay pending in their order.
        val state = pending.firstOrNull { !held || it.name.startsWith("AD_") || it.name.startsWith("UI_LOADING_AD") } ?: return
        pending.remove(state)
        if (held && state == State.AD_DONE) {
            held = false
            // Dispatches that ran while held handed nothing on, so one is posted for each waiting
            // state.
            repeat(pending.size) { Handler(Looper.getMainLooper()).post(::dispatch) }
        }
        // Removed, then added: e.g. [A, B] with A again becomes [B, A].
        history.remove(state)
        history.add(state)
        // A copy, so a handler may register another while it is being called.
        handlers.values.toList().forEach { it.onState(state) }
    }
}
