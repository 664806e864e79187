// Stand-ins for kotlin-reflect's types (obfuscated package ua): KotlinType, its enhancement, TypeUtils, Variance.
package ua

/**
 * A type: [name] is a class name or an e9.u0 type parameter, [parameters] are the type parameters
 * its [arguments] stand for, and a null [nullability] is flexible.
 */
data class v(
    @JvmField val name: Any,
    @JvmField val nullability: v9.h_2? = null,
    @JvmField val arguments: List<v> = emptyList(),
    @JvmField val parameters: List<e9.u0> = emptyList(),
    @JvmField val annotations: f9.h_2 = f9.g_2.a,
    @JvmField val enhancement: v? = null,
) {
    fun w0(): Any? = this
}

object c {
    @JvmStatic fun g(type: v): v? = type.enhancement
}

object u0 {
    /**
     * visited is ignored; kotlin-reflect uses it against cycles.
     */
    @JvmStatic fun d(type: v, predicate: o8.b_2, visited: Any?): Boolean =
        predicate(type) == true || type.arguments.any { d(it, predicate, visited) }
}

enum class x0 { INVARIANT, IN_VARIANCE, OUT_VARIANCE }
