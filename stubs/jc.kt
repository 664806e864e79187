// Stand-in for merged kotlin-reflect statics (obfuscated package jc).
package jc

object b_2 {
    @JvmStatic fun L(declaration: p9.a_2): Any? = declaration as? r9.j_2
    @JvmStatic fun N(typeConstructor: Any?): e9.u0? = typeConstructor as? e9.u0
}
