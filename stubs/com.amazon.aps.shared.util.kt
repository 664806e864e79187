// Stand-in for Amazon APS that DispatchTask uses.
package com.amazon.aps.shared.util

import com.fyber.fairbid.SdkCall

class APSNetworkManager { companion object { fun a(a: APSNetworkManager?, b: String?, c: String?, d: String?) = SdkCall.record(a, b, c, d) } }
