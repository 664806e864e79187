// Stand-in for an IronSource type that DispatchTask uses.
package com.ironsource.mediationsdk.ads.nativead.interfaces

class NativeAdSmashListener
