// Stand-in for an AppLovin class that DispatchTask uses.
package com.applovin.impl.adview

import android.content.Context
import android.view.ViewGroup
import com.applovin.adview.AppLovinFullscreenAdViewObserver
import com.fyber.fairbid.SdkCall

class q_2 { companion object { fun g(a: q_2?, b: Context?, c: AppLovinFullscreenAdViewObserver?, d: ViewGroup?) = SdkCall.record(a, b, c, d) } }
