package core

import android.app.Activity
import app.App
import state.AdPlacement
import state.State

object Ad {
    /** The enabled networks, none while ads are off. */
    val providers get() = App.config!!.advertisement.let { ads -> if (ads.enabled) ads.networks().values.map { it.manager } else emptyList() }

    fun isReady() = providers.any { it.isReady() }

    /** A loaded before-connect ad is reported as AD_BEFORE_CONNECT_READY. */
    fun loadInterstitial(placement: AdPlacement) {
        val ads = App.config!!.advertisement
        if (!ads.enabled) return
        // Every network with this placement enabled loads; show later takes the first ready one.
        ads.networks().values.filter { it.config.formats.interstitial.getByPlacement(placement).enabled }.forEach {
            it.manager.load(placement) { state ->
                report(if (state == State.AD_LOADED && placement == AdPlacement.BEFORE_CONNECT) State.AD_BEFORE_CONNECT_READY else state)
            }
        }
    }

    fun show(activity: Activity) {
        // With no ready ad, AD_SHOW_FAILED is posted so the failure path still runs.
        val provider = providers.firstOrNull { it.isReady() } ?: return VpnStateMachine.post(State.AD_SHOW_FAILED, 0L)
        provider.show(activity, ::report)
    }

    /** Loads a rewarded ad and shows it as soon as it is loaded. */
    fun loadRewarded(activity: Activity) {
        val ads = App.config!!.advertisement
        if (!ads.enabled) return
        val manager = ads.networks().values.firstOrNull { it.config.formats.rewarded.enabled }?.manager ?: return
        // Any other state, a load failure among them, is reported as it is.
        manager.load(null) { state -> if (state == State.AD_LOADED) manager.show(activity, ::report) else report(state) }
    }

    /** Whether a failed ad lets the flow go on: the splash setting while the splash ad shows, else the connect one. */
    fun skipsErrors(): Boolean {
        // Before any connect tap, UI_LOADING_AD_SHORT alone already counts as later.
        val splash = VpnStateMachine.isLater(State.UI_LOADING_AD_SHORT, State.BTN_CONNECT_CLICKED)
        return App.config!!.advertisement.networks().values.any { it.config.skipErrors.let { skip -> if (splash) skip.splash else skip.connect } }
    }

    /** An interstitial that was closed or clicked is done. */
    private fun report(state: State) {
        VpnStateMachine.post(state, 0L)
        // AD_DONE is posted after the state, so handlers see the close or click first.
        if (state == State.AD_CLOSED || state == State.AD_CLICKED) VpnStateMachine.post(State.AD_DONE, 0L)
    }
}
