// Stand-in for Vungle classes that DispatchTask uses.
package com.vungle.ads.internal.load

import com.fyber.fairbid.SdkCall
import com.vungle.ads.internal.downloader.DownloadRequest
import java.io.File

class BaseAdLoader

class `BaseAdLoader$assetDownloadListener$1` {
    companion object {
        fun a(a: File?, b: `BaseAdLoader$assetDownloadListener$1`?, c: DownloadRequest?, d: BaseAdLoader?) = SdkCall.record(a, b, c, d)
    }
}
