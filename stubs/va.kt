// Stand-ins for kotlin-reflect's type checker and type system context (obfuscated package va).
package va

object l_2 {
    /** No class hierarchy is modelled: a type is a subtype of types of its own class. */
    fun a(a: ua.v, b: ua.v): Boolean = a.name == b.name
}

object m_2 {
    @JvmField val a: m_2 = this
    fun S(type: ua.v): Any? = type.name
    fun H(type: ua.v): ua.v = type
    fun h0(type: ua.v): ua.v = type
    fun f(type: ua.v): Boolean = type.name is e9.u0 && type.nullability == v9.h_2.NOT_NULL
}
