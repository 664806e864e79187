/*
 * Robolectric tests of the ad flows against the served ads.json: the interstitial after connect
 * and what its failures lead to, an ad readied before connect that holds the connect click, and
 * the rewarded turbo ad. Each test drives the app through AppFlow and checks the order of states
 * in VpnStateMachine's history.
 */
package app

import android.view.View
import android.widget.TextView
import com.mavixvpn.R
import core.VpnStateMachine
import m.DtFairBidManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import state.State
import store.ProfileStore

@RunWith(RobolectricTestRunner::class)
class AdsTest {

    /**
     * Starts the app and connects through the big circle button, returning once UI_CONNECTED has
     * happened.
     */
    private fun connect(): AppFlow {
        val flow = AppFlow("ads.json").start()
        flow.click(R.id.circle_big)
        flow.until(State.UI_CONNECTED)
        return flow
    }

    /**
     * Asserts that each state is later than the one before it.
     */
    private fun inOrder(vararg states: State) = states.toList().zipWithNext().forEach { (a, b) ->
        assertTrue("$b after $a", VpnStateMachine.isLater(b, a))
    }

    @Test
    fun afterConnectInterstitialShowsOnceConnectedThenRestartsTheVpnAndFailuresGoOnAsSkipErrorsSays() {
        val flow = connect()
        inOrder(State.AD_LOAD, State.AD_LOADED, State.AD_SHOW, State.AD_SHOWED, State.AD_CLOSED, State.AD_DONE, State.VPN_RESTART)
        // Waits until UI_CONNECTED is later than AD_DONE, that is, until the connected screen
        // comes back after the ad.
        flow.until { VpnStateMachine.isLater(State.UI_CONNECTED, State.AD_DONE) }
        // Asked with false, no state follows AD_DONE.
        assertEquals(State.NONE, VpnStateMachine.next(State.AD_DONE, false))

        // A load failure still leads on to AD_DONE.
        VpnStateMachine.post(State.AD_LOAD_FAILED, 0L)
        flow.until { VpnStateMachine.isLater(State.AD_DONE, State.AD_LOAD_FAILED) }
        // Turns skipErrors.connect off through nested data-class copies; the rest of the config
        // stays as it was.
        App.config = App.config!!.run { copy(advertisement = advertisement.run {
            copy(dtFairBid = dtFairBid.copy(skipErrors = dtFairBid.skipErrors.copy(connect = false))) }) }
        // With that flag off, a show failure ends in VPN_DISCONNECTED and no AD_DONE comes after
        // it.
        VpnStateMachine.post(State.AD_SHOW_FAILED, 0L)
        flow.until(State.VPN_DISCONNECTED)
        assertTrue(VpnStateMachine.isLater(State.AD_DONE, State.AD_SHOW_FAILED).not())
    }

    @Test
    fun readyBeforeConnectAdHoldsTheConnectClickAndShowsWithTheShortLoadingScreen() {
        // Turns ping off and the before-connect interstitial on; the fragment starts with a comma
        // because AppFlow appends it inside the config object.
        val flow = AppFlow(
            "ads.json", ""","advertisement":{"ping":false,"dtFairBid":{"enabled":true,"formats":{"interstitial":{"beforeConnect":{"enabled":true}}}}}"""
        ).start()
        // The ad is ready before the click, so the click is held for it.
        flow.until(State.AD_BEFORE_CONNECT_READY)
        flow.click(R.id.circle_big)
        flow.until(State.UI_LOADING_AD_SHORT_TIMEOUT)
        // ProfileStore.mode reads 1 while the connect waits on the ad.
        assertEquals(1, ProfileStore.mode)
        inOrder(State.BTN_CONNECT_CLICKED, State.AD_SHOW, State.UI_LOADING_AD_SHORT, State.AD_CLOSED, State.AD_DONE, State.IDLE)
        // The held click never reaches the connecting screen in this run.
        assertFalse(State.UI_CONNECTING in VpnStateMachine.history)
        assertEquals(View.GONE, flow.activity.findViewById<View>(R.id.loading_layout).visibility)
    }

    @Test
    fun turboShowsARewardedAdThenTheTurboScreenWarningWhenItWasNotWatched() {
        val flow = connect()
        // Marks the rewarded ad as watched.
        DtFairBidManager.rewardEarned = true
        flow.click(R.id.turbo)
        flow.until(State.UI_CONNECTED_TURBO)
        assertTrue(ShadowLog.getLogsForTag("Analytics").any { it.msg.startsWith("rewarded") })
        flow.until { ShadowLog.getLogsForTag("VPN-6").any { it.msg == "rewarded ad done" } }
        assertEquals("Connected: turbo", flow.activity.findViewById<TextView>(R.id.status).text)

        DtFairBidManager.rewardEarned = false
        flow.click(R.id.turbo)
        // The second click loads a rewarded ad again; the wait ends once a toast exists and the
        // turbo screen comes after that load.
        flow.until { ShadowToast.getTextOfLatestToast() != null && VpnStateMachine.isLater(State.UI_CONNECTED_TURBO, State.AD_REWARDED_LOAD) }
        assertEquals(flow.activity.getString(R.string.reward_warning), ShadowToast.getTextOfLatestToast())
    }
}
