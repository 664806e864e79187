// Stand-in for an IronSource type that DispatchTask uses.
package com.ironsource.mediationsdk.adunit.adapter.internal.nativead

class AdapterNativeAdViewBinder
