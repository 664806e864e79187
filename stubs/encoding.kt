// Stand-in for datatransport's backend encoder that DispatchTask uses.
package encoding

import transport.Event

fun interface EventEncoder { fun encode(event: Event?): Any? }
