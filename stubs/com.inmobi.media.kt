// Stand-in for InMobi classes that DispatchTask uses.
package com.inmobi.media

import android.content.Context
import com.fyber.fairbid.SdkCall
import com.inmobi.commons.core.configs.AdConfig

class e
class ld
class d5_2
class r6_2

object kd { fun b(a: e?, b: AdConfig?, c: ld?, d: d5_2?) = SdkCall.record(a, b, c, d) }
class z6_2 { companion object { fun a(a: z6_2?, b: Context?, c: String?, d: r6_2?) = SdkCall.record(a, b, c, d) } }
