// Stand-in for a FairBid type that DispatchTask uses.
package com.fyber.fairbid.mediation.request

class MediationRequest
