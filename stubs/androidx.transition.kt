// Stand-in for datatransport's persist task (obfuscated, not AndroidX) that DispatchTask uses.
package androidx.transition

import scheduling.EventScheduler
import transport.TransportContext

class a_2(private val scheduler: EventScheduler, private val context: TransportContext, private val event: Any?, kind: Int) : Runnable {
    override fun run() { scheduler.store[context] = event }
}
