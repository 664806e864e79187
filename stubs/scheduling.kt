// Stand-in for datatransport's scheduler that DispatchTask uses.
package scheduling

import queue.EventQueue
import transport.TransportContext
import java.util.logging.Logger

class EventScheduler(@JvmField val runner: EventQueue) {
    @JvmField val transportRegistry = HashMap<String, Any>()
    @JvmField val store = HashMap<TransportContext, Any?>()

    companion object { @JvmField val logger: Logger = Logger.getLogger("EventScheduler") }
}
