// Stand-in for myTarget classes that DispatchTask uses.
package com.my.target

import android.content.Context
import com.fyber.fairbid.SdkCall

class v9_2

class x9_2 {
    companion object {
        fun c(a: x9_2?, b: List<*>?, c: Map<*, *>?, d: Context?) = SdkCall.record(a, b, c, d)
        fun b(a: x9_2?, b: v9_2?, c: Map<*, *>?, d: Context?) = SdkCall.record(a, b, c, d)
    }
}
