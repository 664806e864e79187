// Stand-in for merged kotlin-reflect statics (obfuscated package z4): qualifier selection, Java fields, JVM descriptors.
package z4

object u1 {
    /**
     * Picks one of [values] and [own]: in a covariant position the most specific ([low] before
     * [high]), elsewhere the one they all agree on, else null.
     */
    @JvmStatic fun L0(values: Set<*>, low: Any?, high: Any?, own: Any?, isCovariant: Boolean): Any? {
        val all = if (own == null) values else values + own
        return if (!isCovariant) all.singleOrNull() else if (low in all) low else if (high in all) high else null
    }

    @JvmStatic fun D0(property: e9.n0_2): Boolean = property is h9.k0_2 && property.x == null

    @JvmStatic fun a0(function: p9.e, mask: Int): Any? =
        function.A().joinToString(",", "(", ")") { (it as h9.v0).type.name.toString() } + function.returnType?.name
}
