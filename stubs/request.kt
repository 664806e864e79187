// Stand-in for request classes of unknown origin that DispatchTask uses.
package request

class RequestTicket(@JvmField val slot: Int)
class RequestPayload
class RequestOptions

fun interface RequestDispatcher { fun dispatch(slot: Int, payload: RequestPayload?, options: RequestOptions?) }
