// Stand-in for myTracker classes that DispatchTask uses.
package com.my.tracker.obfuscated

import android.content.Context
import com.fyber.fairbid.SdkCall

class w0
class m_2
class s0

class m0_2 {
    class b_2
    companion object { fun b(a: ArrayList<*>?, b: String?, c: b_2?, d: Context?) = SdkCall.record(a, b, c, d) }
}

object w { fun b(a: Context?, b: w0?, c: m_2?, d: s0?) = SdkCall.record(a, b, c, d) }
