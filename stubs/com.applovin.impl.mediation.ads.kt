// Stand-in for AppLovin MAX that DispatchTask uses.
package com.applovin.impl.mediation.ads

import android.app.Activity
import com.fyber.fairbid.SdkCall

class MaxFullscreenAdImpl { companion object { fun m(a: MaxFullscreenAdImpl?, b: String?, c: String?, d: Activity?) = SdkCall.record(a, b, c, d) } }
