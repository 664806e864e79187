// Stand-in for a Chartboost type that DispatchTask uses.
package com.chartboost.sdk.internal.Model

class a_2
