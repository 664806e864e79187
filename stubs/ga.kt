// Stand-ins for merged kotlin-reflect lambdas (obfuscated package ga).
package ga

/** Kind 6: the qualifiers of each type position, [b] being their array. */
class l_2(kind: Int, a: Any?, private val b: Any?) {
    fun invoke(index: Int): v9.e = (b as Array<*>).getOrNull(index) as v9.e? ?: v9.e.e
}

/** The type of [parameter] in a declaration. */
class p_2(private val parameter: h9.u0, kind: Int) : o8.b_2 {
    override fun invoke(p: Any?): Any? = ((p as e9.b_2).A()[parameter.f] as h9.v0).type
}
