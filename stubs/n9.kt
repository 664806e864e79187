// Stand-ins for kotlin-reflect's Java annotation settings (obfuscated package n9).
package n9

enum class b_2 { TYPE_PARAMETER_BOUNDS, TYPE_USE, VALUE_PARAMETER, FIELD, METHOD_RETURN_TYPE }

enum class b0_2 { IGNORE, WARN, STRICT }

object d_2 {
    /** Annotations are represented by their fully qualified names. */
    @JvmStatic fun e(annotation: Any?): Any? = annotation
}

class h_2

class n_2(@JvmField val a: v9.i, @JvmField val c: Boolean)

object q_2 {
    @JvmField val a = Any()
}

object s {
    @JvmField val levels = HashMap<Any?, b0_2>()
    @JvmField val b = o8.b_2 { levels[it] ?: b0_2.WARN }
}

object y {
    @JvmField val p = setOf("kotlin.annotations.jvm.ReadOnly")
    @JvmField val q = setOf("kotlin.annotations.jvm.Mutable")
}
