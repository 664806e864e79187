// Stand-in for a Chartboost type that DispatchTask uses.
package com.chartboost.sdk.ads

class Ad
