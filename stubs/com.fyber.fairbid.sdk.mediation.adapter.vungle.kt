// Stand-in for FairBid's Vungle adapter that DispatchTask uses.
package com.fyber.fairbid.sdk.mediation.adapter.vungle

import com.fyber.fairbid.SdkCall
import com.fyber.fairbid.common.concurrency.SettableFuture
import com.fyber.fairbid.common.lifecycle.FetchOptions
import com.fyber.fairbid.fm
import com.fyber.fairbid.gm

class VungleAdapter {
    companion object {
        fun a(a: FetchOptions?, b: VungleAdapter?, c: gm?, d: SettableFuture<*>?) = SdkCall.record(a, b, c, d)
        fun a(a: FetchOptions?, b: VungleAdapter?, c: fm?, d: SettableFuture<*>?) = SdkCall.record(a, b, c, d)
    }
}
