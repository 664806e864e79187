// Stand-in for AppLovin ad view types that DispatchTask uses.
package com.applovin.adview

class AppLovinFullscreenAdViewObserver
class AppLovinAdViewEventListener
class AppLovinAdView
class AppLovinAdViewDisplayErrorCode
