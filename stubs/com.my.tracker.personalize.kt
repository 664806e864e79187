// Stand-in for myTracker classes that DispatchTask uses.
package com.my.tracker.personalize

import com.fyber.fairbid.SdkCall

class PersonalizeRequest
class PersonalizeResponse

class PersonalizeApiClient {
    class OnCompleteListener
    companion object {
        fun a(a: PersonalizeApiClient?, b: OnCompleteListener?, c: PersonalizeRequest?, d: String?) = SdkCall.record(a, b, c, d)
        fun c(a: PersonalizeApiClient?, b: OnCompleteListener?, c: PersonalizeRequest?, d: PersonalizeResponse?) = SdkCall.record(a, b, c, d)
    }
}
