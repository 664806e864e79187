// Stand-in for datatransport's time module: the event and uptime clocks (obfuscated package i2).
package i2

import android.os.SystemClock
import java.util.concurrent.Callable

object a_2 {
    @JvmField val a = Callable { System.currentTimeMillis() }
    @JvmField val b = Callable { SystemClock.elapsedRealtime() }
}
