// Stand-in for FairBid types that DispatchTask uses.
package com.fyber.fairbid.common.lifecycle

class FetchOptions
class AdDisplay
