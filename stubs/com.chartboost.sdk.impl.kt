// Stand-in for Chartboost SDK classes that DispatchTask uses.
package com.chartboost.sdk.impl

import android.content.Context
import com.chartboost.sdk.ads.Ad
import com.chartboost.sdk.callbacks.StartCallback
import com.fyber.fairbid.SdkCall
import kotlin.jvm.internal.a0_2

class a_2 { companion object { fun a(a: Ad?, b: a_2?, c: String?, d: a0_2?) = SdkCall.record(a, b, c, d) } }
class g2_2 { companion object { fun a(a: g2_2?, b: String?, c: String?, d: StartCallback?) = SdkCall.record(a, b, c, d) } }

class `v1_2$a` {
    companion object {
        fun a(a: `v1_2$a`?, b: Context?, c: com.chartboost.sdk.internal.Model.a_2?, d: String?) = SdkCall.record(a, b, c, d)
    }
}
