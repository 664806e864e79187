// Stand-in for IronSource native ad classes that DispatchTask uses.
package com.ironsource.mediationsdk.ads.nativead

import com.fyber.fairbid.SdkCall
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo

class AdapterNativeAdData

class LevelPlayNativeAd {
    companion object {
        fun b(a: LevelPlayNativeAd?, b: AdapterNativeAdData?, c: AdapterNativeAdViewBinder?, d: AdInfo?) = SdkCall.record(a, b, c, d)
    }
}
