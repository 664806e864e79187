// Stand-in for BidMachine's media3 classes that DispatchTask uses.
package io.bidmachine.media3.exoplayer.source

import com.fyber.fairbid.SdkCall

class MediaLoadData

class MediaSource { class MediaPeriodId }

class MediaSourceEventListener {
    class EventDispatcher {
        companion object {
            fun e(a: EventDispatcher?, b: MediaSourceEventListener?, c: MediaSource.MediaPeriodId?, d: MediaLoadData?) = SdkCall.record(a, b, c, d)
        }
    }
}
