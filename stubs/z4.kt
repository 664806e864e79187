// Stand-in for merged kotlin-reflect statics (obfuscated package z4): qualifier selection, Java fields, JVM descriptors.
package z4

object u1 {
    /**
     * Picks one of [values] and [own]: in a covariant position null when [own] is [high] against a
     * [low] in [values], else [own], else the most specific of [values] ([low] before [high]);
     * elsewhere the one they all agree on, else null.
     */
    @JvmStatic fun L0(values: Set<*>, low: Any?, high: Any?, own: Any?, isCovariant: Boolean): Any? {
        val all = if (own == null) values else values + own
        return when {
            !isCovariant -> all.singleOrNull()
            low in values && own == high -> null
            own != null -> own
            low in values -> low
            high in values -> high
            else -> null
        }
    }

    @JvmStatic fun D0(property: e9.n0_2): Boolean = property is h9.k0_2 && property.x == null

    @JvmStatic fun a0(function: p9.e, mask: Int): Any? =
        function.A().joinToString(",", "(", ")") { (it as h9.v0).type.name.toString() } + function.returnType?.name
}
