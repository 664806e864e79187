// Stand-in for datatransport's schedule callback that DispatchTask uses.
package result

fun interface ResultCallback { fun onResult(error: Exception?) }
