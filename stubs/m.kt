// Stand-ins for the two ad networks' SDKs (DT FairBid, BidMachine): a load succeeds, a show reports shown then
// closed; a rewarded ad is watched to its end only when rewardEarned is set.
package m

import android.app.Activity
import state.AdPlacement
import state.State

open class StandInNetwork : Manager {
    var rewardEarned = false
    private var ready = false
    private var rewarded = false

    override fun load(placement: AdPlacement?, report: (State) -> Unit) {
        ready = true
        rewarded = placement == null
        report(State.AD_LOADED)
    }

    override fun show(activity: Activity, report: (State) -> Unit) {
        ready = false
        report(State.AD_SHOWED)
        if (!rewarded) return report(State.AD_CLOSED)
        if (rewardEarned) report(State.AD_REWARDED_COMPLETED)
        report(State.AD_REWARDED_CLOSED)
    }

    override fun isReady() = ready
}

object DtFairBidManager : StandInNetwork()

object BidMachineManager : StandInNetwork()
