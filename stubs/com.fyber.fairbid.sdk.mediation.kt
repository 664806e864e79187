// Stand-in for a FairBid class that DispatchTask uses.
package com.fyber.fairbid.sdk.mediation

import com.fyber.fairbid.SdkCall
import com.fyber.fairbid.ads.mediation.MediationStartedListener
import com.fyber.fairbid.mediation.abstr.NetworkAdapter
import com.fyber.fairbid.t0_2

object FairBidListenerHandler { fun a(a: MediationStartedListener?, b: NetworkAdapter?, c: String?, d: t0_2?) = SdkCall.record(a, b, c, d) }
