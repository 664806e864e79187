// Stand-in for datatransport's event types that DispatchTask uses.
package transport

interface EventData
class TransportContext(@JvmField val backendName: String) : EventData
class Event(@JvmField val payload: String)
