// Stand-in for FairBid banner classes that DispatchTask uses.
package com.fyber.fairbid.ads.banner.internal

import com.fyber.fairbid.SdkCall
import com.fyber.fairbid.common.banner.BannerWrapper
import com.fyber.fairbid.common.lifecycle.AdDisplay
import com.fyber.fairbid.mediation.request.MediationRequest

class InternalBannerOptions

class BannerView { companion object { fun a(a: BannerView?, b: MediationRequest?, c: AdDisplay?, d: BannerWrapper?) = SdkCall.record(a, b, c, d) } }
