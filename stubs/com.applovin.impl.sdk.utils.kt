// Stand-in for an AppLovin utility class that DispatchTask uses.
package com.applovin.impl.sdk.utils

import com.applovin.adview.AppLovinAdView
import com.applovin.adview.AppLovinAdViewDisplayErrorCode
import com.applovin.adview.AppLovinAdViewEventListener
import com.applovin.sdk.AppLovinAd
import com.fyber.fairbid.SdkCall

object m_2 { fun x(a: AppLovinAdViewEventListener?, b: AppLovinAd?, c: AppLovinAdView?, d: AppLovinAdViewDisplayErrorCode?) = SdkCall.record(a, b, c, d) }
