// Stand-in for FairBid classes that DispatchTask uses; SdkCall keeps the last call an SDK stand-in got.
package com.fyber.fairbid

import com.fyber.fairbid.ads.banner.internal.InternalBannerOptions
import com.fyber.fairbid.common.concurrency.SettableFuture

object SdkCall {
    @JvmField var last: List<Any?> = emptyList()
    fun record(vararg args: Any?) { last = args.asList() }
}

class t0_2
class w1_2
class y9_2
class eb_2
class d2
class gm
class fm

class b2_2 { companion object { fun a(a: w1_2?, b: List<*>?, c: y9_2?, d: b2_2?) = SdkCall.record(a, b, c, d) } }
class re { companion object { fun a(a: re?, b: eb_2?, c: InternalBannerOptions?, d: SettableFuture<*>?) = SdkCall.record(a, b, c, d) } }
object v5_2 { fun a(a: List<*>?, b: y9_2?, c: w1_2?, d: d2?) = SdkCall.record(a, b, c, d) }
