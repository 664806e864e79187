// Stand-in for a FairBid type that DispatchTask uses.
package com.fyber.fairbid.ads.mediation

class MediationStartedListener
