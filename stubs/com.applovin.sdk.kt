// Stand-in for an AppLovin type that DispatchTask uses.
package com.applovin.sdk

class AppLovinAd
