// Stand-ins for Google datatransport's runtime component and executor module (obfuscated package z1).
package z1

import java.util.concurrent.Callable
import java.util.concurrent.Executors

class k_2 {
    @JvmField var a: Any? = null
    @JvmField var b: Any? = null
    @JvmField var c: Any? = null
    @JvmField var d: Any? = null
    @JvmField var e: Any? = null
    @JvmField var f: Any? = null
}

object n_2 {
    @JvmField val a = Callable { Executors.newSingleThreadExecutor() }
}
