// Stand-in for a myTracker class that DispatchTask uses.
package com.my.tracker.recsys

import com.fyber.fairbid.SdkCall

class OfferRequest {
    class OnCompleteListener
    companion object { fun b(a: OnCompleteListener?, b: OfferRequest?, c: List<*>?, d: String?) = SdkCall.record(a, b, c, d) }
}
