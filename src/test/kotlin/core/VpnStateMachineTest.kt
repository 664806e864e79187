/*
 * Checks VpnStateMachine's history ordering, its state links, the hold gate and delayed posts,
 * running every posted state on the Robolectric main looper. Each test instance builds an AppFlow
 * and registers a listener under this class that appends to handled, so the assertions compare
 * that list.
 */
package core

import android.os.Looper
import app.AppFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import state.State
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VpnStateMachineTest {
    private val handled = mutableListOf<State>()

    init {
        AppFlow()
        VpnStateMachine.register(VpnStateMachineTest::class) { handled += it }
    }

    private fun run(vararg states: State) {
        // A zero delay only queues each state; idling the main looper then runs them in the order
        // given.
        states.forEach { VpnStateMachine.post(it, 0L) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun historyOrdersStatesByTheirLatestEntry() = with(VpnStateMachine) {
        run(State.VPN_DISCONNECTED, State.VPN_CONNECTED)
        assertFalse(isLater(State.VPN_PING, State.VPN_CONNECTED))
        assertTrue(isLater(State.VPN_CONNECTED, State.VPN_PING) && isVpnActive())
        assertFalse(isLaterThanAny(State.VPN_PING_SUCCESS, listOf(State.VPN_PING)))
        // History ranks states by their latest entry: PING_SUCCESS now beats CONNECTED but not the
        // newer DISCONNECTED, and the VPN counts as inactive again.
        run(State.VPN_PING_SUCCESS, State.VPN_DISCONNECTED)
        assertTrue(isLaterThanAny(State.VPN_PING_SUCCESS, listOf(State.VPN_PING, State.VPN_CONNECTED)))
        assertFalse(isLaterThanAny(State.VPN_PING_SUCCESS, listOf(State.VPN_DISCONNECTED)) || isVpnActive())
    }

    @Test
    fun linksAreConsumedOrRemoved() = with(VpnStateMachine) {
        link(State.AD_DONE, State.VPN_RESTART)
        assertEquals(State.VPN_RESTART, next(State.AD_DONE, false))
        assertEquals(State.VPN_RESTART, next(State.AD_DONE, true))
        assertEquals(State.NONE, next(State.AD_DONE, true))
        // After a second link to IDLE and then one to NONE, next returns NONE, so linking to NONE
        // removes the link rather than queueing behind IDLE.
        link(State.AD_DONE, State.IDLE)
        link(State.AD_DONE, State.NONE)
        assertEquals(State.NONE, next(State.AD_DONE, false))
    }

    @Test
    fun holdLetsOnlyAdStatesFlowUntilAdDone() {
        VpnStateMachine.hold()
        run(State.UI_CONNECTING, State.AD_SHOW, State.UI_LOADING_AD_SHORT, State.VPN_PING)
        assertEquals(listOf(State.AD_SHOW, State.UI_LOADING_AD_SHORT), handled)
        // UI_CONNECTING and VPN_PING were held in pending; with VPN_PING removed, AD_DONE releases
        // the hold and is handled first, followed by the remaining UI_CONNECTING.
        VpnStateMachine.pending.remove(State.VPN_PING)
        run(State.AD_DONE)
        assertEquals(listOf(State.AD_SHOW, State.UI_LOADING_AD_SHORT, State.AD_DONE, State.UI_CONNECTING), handled)
    }

    @Test
    fun delayedPostsCanBeCancelledOrCleared() {
        VpnStateMachine.post(State.VPN_RESTART, 500L)
        VpnStateMachine.post(State.IDLE, 500L)
        VpnStateMachine.post(State.AD_REWARDED_TIMEOUT, 500L)
        EventScheduler.cancel(State.AD_REWARDED_TIMEOUT)
        // Nothing fires before 500 ms; the cancelled AD_REWARDED_TIMEOUT never fires, and the
        // other two fire in posting order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499))
        assertEquals(listOf<State>(), handled)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertEquals(listOf(State.VPN_RESTART, State.IDLE), handled)
        VpnStateMachine.post(State.VPN_RESTART, 500L)
        // clear drops the pending VPN_RESTART, so a full second later the list still holds only
        // two states.
        EventScheduler.clear()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(2, handled.size)
    }
}
