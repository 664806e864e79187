// Stand-in for an IronSource adapter that DispatchTask uses.
package com.ironsource.adapters.ironsource.nativeAd

import com.fyber.fairbid.SdkCall
import com.ironsource.mediationsdk.ads.nativead.interfaces.NativeAdSmashListener
import org.json.JSONObject

class IronSourceNativeAdAdapter {
    companion object {
        fun a(a: IronSourceNativeAdAdapter?, b: JSONObject?, c: NativeAdSmashListener?, d: String?) = SdkCall.record(a, b, c, d)
    }
}
