// Stand-ins for kotlin-reflect's Java member descriptors (obfuscated package p9).
package p9

interface a_2 : e9.c {
    val kind: Int
    val returnType: ua.v?
    fun a(): a_2
    fun f(): Collection<*>
    fun d0(receiverType: ua.v?, valueParameterTypes: List<ua.v>, returnType: ua.v?, info: b8.j_2?): e9.c
}

/** A Java method; d0 gives a copy with the enhanced types, keeping [info] as user data. */
open class e(
    override val returnType: ua.v?,
    private val parameters: List<h9.u0>,
    override val annotations: f9.h_2 = f9.g_2.a,
    private val overridden: List<e9.c> = emptyList(),
    override val kind: Int = 0,
    private val owner: e9.e = e9.e(),
    private val userData: Map<Any?, Any?> = emptyMap(),
) : a_2, e9.u, e0.e {
    /**
     * Copies from d0 are their own original here, whereas kotlin-reflect gives a copy the original
     * of its source.
     */
    override fun a(): a_2 = this
    override fun f(): Collection<*> = overridden
    override fun A(): List<*> = parameters
    override fun H(): h9.x_2? = null
    override fun c0(key: Any?): Any? = userData[key]
    fun e_4(): Any? = owner

    override fun d0(receiverType: ua.v?, valueParameterTypes: List<ua.v>, returnType: ua.v?, info: b8.j_2?): e9.c =
        e(
            returnType, parameters.map { h9.u0(it.f, valueParameterTypes[it.f], it.annotations) }, annotations,
            overridden, kind, owner, if (info == null) userData else userData + (info.a to info.b)
        )

    companion object {
        @JvmField val G = Any()
        @JvmField val H = Any()
    }
}

interface f
