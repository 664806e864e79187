// Stand-ins for ExoPlayer 2's MediaCodecAudioRenderer pieces that ObjectAdapter.kt names in its own package (app.bridge).
package app.bridge

import android.os.Handler

class f0_2(@JvmField val G0: AudioEventDispatcher)

/** Runs [listener] on [b], the listener's handler. */
class AudioEventDispatcher(@JvmField val b: Handler?, @JvmField val listener: (Exception) -> Unit)

class j_2(private val dispatcher: AudioEventDispatcher, private val error: Exception, kind: Int) : Runnable {
    override fun run() {
        dispatcher.listener(error)
    }
}
