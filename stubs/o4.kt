// Stand-ins for Firebase's AnalyticsConnector (obfuscated package o4).
package o4

import android.os.Bundle

fun interface b_2 {
    fun a(origin: String, name: String, params: Bundle)
}

fun interface a_2 : b_2
