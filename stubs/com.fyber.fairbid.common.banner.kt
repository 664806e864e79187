// Stand-in for a FairBid type that DispatchTask uses.
package com.fyber.fairbid.common.banner

class BannerWrapper
