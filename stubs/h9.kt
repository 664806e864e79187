// Stand-ins for kotlin-reflect's descriptor implementations (obfuscated package h9).
package h9

open class k0_2(private val isVar: Boolean, private val dispatchReceiver: Any?, private val extensionReceiver: x_2?) :
    e9.n0_2 {
    @JvmField var x: l0_2? = null
    override val annotations: f9.h_2 get() = f9.g_2.a
    override fun A(): List<*> = emptyList<Any>()
    override fun H(): x_2? = extensionReceiver
    override fun E(): Any? = dispatchReceiver
    override fun G(): Boolean = isVar
}

interface l0_2 : e9.u {
    val e: Boolean
}

interface m0_2 : e9.u

open class u0(@JvmField val f: Int, override val type: ua.v, override val annotations: f9.h_2 = f9.g_2.a) : v0, e0.e {
    @JvmField var j: Any? = null
}

interface v0 {
    val type: ua.v
}

class x_2(@JvmField val type: ua.v)
