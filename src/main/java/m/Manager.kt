package m

import android.app.Activity
import state.AdPlacement
import state.State

/**
 * An ad network as the app drives it. It reports what happens to an ad as states: AD_LOADED or AD_LOAD_FAILED,
 * then AD_SHOWED, AD_SHOW_FAILED, AD_CLICKED, AD_CLOSED, and for a rewarded ad AD_REWARDED_COMPLETED and
 * AD_REWARDED_CLOSED. The handles…() answers say that the network takes that step of the flow on itself.
 */
interface Manager {
    /** Loads an interstitial for the placement, or a rewarded ad when the placement is null. */
    fun load(placement: AdPlacement?, report: (State) -> Unit)

    /**
     * Shows the loaded ad; report gets the states of the show.
     */
    fun show(activity: Activity, report: (State) -> Unit)

    fun isReady(): Boolean

    /**
     * All false by default, so the app takes each step itself unless a network overrides it.
     */
    fun handlesRewardedClose() = false
    fun handlesUpdateCheck() = false
    fun handlesDisconnect() = false
    fun handlesConnect() = false
    fun handlesIdle() = false
}
