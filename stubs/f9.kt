// Stand-ins for kotlin-reflect's annotation types (obfuscated package f9).
package f9

interface a_2 {
    val annotations: h_2
}

interface h_2 : Iterable<Any?>

object g_2 {
    @JvmField val a: h_2 = i(emptyList<Any>(), 0)
}

class i(private val annotations: List<*>, flags: Int) : h_2 {
    override fun iterator(): Iterator<Any?> = annotations.iterator()
}
