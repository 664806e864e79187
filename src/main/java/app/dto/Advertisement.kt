/*
 * Holds the ad settings tree as immutable data classes whose defaults fill in any missing part.
 * networks() pairs each network config with its manager and drops disabled networks. The query
 * methods then report whether any remaining network sets a given format flag. Interstitials maps
 * each AdPlacement to one of its three slots.
 */
package app.dto

import m.BidMachineManager
import m.DtFairBidManager
import m.Manager
import state.AdPlacement

/** Advertisement settings */
data class Advertisement(val enabled: Boolean = true,
                         val ping: Boolean = true,
                         val margin: Int = 24,
                         val splash: SplashSetting = SplashSetting(),
                         val dtFairBid: AdNetworkConfig = AdNetworkConfig(),
                         val bidMachine: AdNetworkConfig = AdNetworkConfig()
) {
    data class SplashSetting(val useVpn: Boolean = false, val adLoad: Boolean = false)

    /**
     * By default a network is disabled and has an empty appKey, so networks() leaves it out until
     * enabled is set.
     */
    data class AdNetworkConfig(
        val enabled: Boolean = false,
        val appKey: String = "",
        val formats: AdFormat = AdFormat(),
        val adLGPD: SafeBool = SafeBool.NONE,
        val adGDPR: SafeBool = SafeBool.NONE,
        val muted: Boolean = false,
        val autoLoad: Boolean = false,
        val adId: Boolean = false,
        val userAChild: Boolean = false,
        val initCallback: Boolean = false,
        val initDelayMs: Long = 0,
        val skipErrors: SkipErrors = SkipErrors()
    )

    /**
     * All three flags default to true.
     */
    data class SkipErrors(val connect: Boolean = true, val disconnect: Boolean = true, val splash: Boolean = true)

    data class AdFormat(val interstitial: Interstitials = Interstitials(),
                        val banner: Banner = Banner(),
                        val rewarded: Rewarded = Rewarded())


    data class Interstitial(
        val enabled: Boolean = false,
        val placement: String = "",
        val showDelayMs: Long = 0L,
        val autoLoad: Boolean = true,
        val changeProfile: Boolean = true,
        val onFailed: Boolean = true,
        val reinitialize: Boolean = false,
        val shouldClose: Boolean = false,
        val skipKeepAlive: Boolean = false,
        val skipIdle: Boolean = false
    )

    data class Interstitials(
        val afterConnect: Interstitial = Interstitial(),
        val beforeConnect: Interstitial = Interstitial(),
        val beforeDisconnect: Interstitial = Interstitial()
    ) {
        // This when is an expression with no else branch, so every AdPlacement value needs a
        // branch here to compile.
        fun getByPlacement(placement: AdPlacement) = when (placement) {
            AdPlacement.BEFORE_CONNECT -> beforeConnect
            AdPlacement.AFTER_CONNECT -> afterConnect
            AdPlacement.BEFORE_DISCONNECT -> beforeDisconnect
        }

        // The list is in placement order, which is not the order of the fields.
        fun list() = listOf(beforeConnect, afterConnect, beforeDisconnect)
    }

    data class Banner(
        val enabled: Boolean = false,
        val placement: String = "",
        val adaptive: Boolean = true
    )

    data class Rewarded(
        val enabled: Boolean = false,
        val placement: String = "",
        val autoLoad: Boolean = true,
        val shouldClose: Boolean = false
    )

    /**
     * Each query rebuilds the network map. With both networks disabled, as by default, the map is
     * empty and every query returns false.
     */
    fun beforeDisconnectSkipIdle() = networks().any { it.value.config.formats.interstitial.beforeDisconnect.skipIdle }
    fun isInterstitialEnabled(placement: AdPlacement) = networks().any { it.value.config.formats.interstitial.getByPlacement(placement).enabled }
    fun isRewardedEnabled() = networks().any { it.value.config.formats.rewarded.enabled }
    /**
     * Example: dtFairBid is enabled with rewarded on, and bidMachine is disabled. The map then
     * holds only DTFAIRBID, and isRewardedEnabled() returns true.
     */
    fun networks() = mapOf(
        NetworkType.DTFAIRBID to NetworkManager(this.dtFairBid, DtFairBidManager),
        NetworkType.BIDMACHINE to NetworkManager(this.bidMachine, BidMachineManager))
        .filterValues { it.config.enabled }

    /**
     * Because changeProfile defaults to true, any enabled network with an untouched Interstitial
     * makes this true for every placement.
     */
    fun shouldChangeProfile(placement: AdPlacement) = this.networks().any { it.value.config.formats.interstitial.getByPlacement(placement).changeProfile }

    /**
     * Keeps a network's settings together with the manager that acts on them.
     */
    data class NetworkManager(val config: AdNetworkConfig, val manager: Manager)
}
