// Stand-ins for kotlin-reflect's Java type enhancement (obfuscated package v9): signature parts, qualifiers, enhancement.
package v9

/** The type positions of a signature in preorder, with the default qualifiers of [c_3]. */
class q_2(
    @JvmField val a: f9.a_2?,
    @JvmField val b: Boolean,
    @JvmField val c_3: h.c,
    @JvmField val d: n9.b_2,
    @JvmField val e_3: Boolean,
) {
    fun e(type: ua.v): List<*> = positions(type, null)

    private fun positions(type: ua.v, parameter: e9.u0?): List<a_2> = listOf(a_2(type, c_3.b, parameter)) +
        type.arguments.withIndex().flatMap { (i, argument) -> positions(argument, type.parameters.getOrNull(i)) }

    companion object {
        /** A nullable bound makes the parameter nullable; only not-null bounds make it not-null. */
        @JvmStatic fun b(typeParameter: e9.u0): i? {
            val bounds = typeParameter.bounds.map { d(it) }
            return when {
                h_2.NULLABLE in bounds -> i(h_2.NULLABLE)
                bounds.isNotEmpty() && null !in bounds -> i(h_2.NOT_NULL)
                else -> null
            }
        }

        @JvmStatic fun c(type: ua.v): Any? = type.name

        @JvmStatic fun d(type: ua.v): h_2? = type.nullability.takeIf { it != h_2.FORCE_FLEXIBILITY }
    }
}

class a_2(@JvmField val a: ua.v?, @JvmField val b: DefaultQualifiers?, @JvmField val c: e9.u0?)

class DefaultQualifiers(@JvmField val a: Map<n9.b_2, n9.n_2>)

class Enhanced(@JvmField val c_3: ua.v?, @JvmField val size: Int)

object d_2 {
    /** Applies the qualifiers from [index] on to [type] and its arguments; c_3 is null when nothing changed. */
    @JvmStatic fun b(type: Any?, qualifiers: ga.l_2, index: Int, flag: Boolean): Enhanced {
        val original = type as ua.v
        val own = qualifiers.invoke(index)
        var size = 1
        val arguments = original.arguments.map {
            val enhanced = b(it, qualifiers, index + size, flag)
            size += enhanced.size
            enhanced.c_3 ?: it
        }
        val name = when (own.b) {
            f.READ_ONLY -> d9.d_2.j[original.name]
            f.MUTABLE -> d9.d_2.k[original.name]
            null -> null
        } ?: original.name
        val result = original.copy(name = name, nullability = own.a ?: original.nullability, arguments = arguments)
        return Enhanced(result.takeIf { it != original }, size)
    }
}

class e(@JvmField val a: h_2?, @JvmField val b: f?, @JvmField val c: Boolean, @JvmField val d: Boolean) {
    companion object {
        @JvmField val e: v9.e = v9.e(null, null, false, false)
    }
}

enum class f { READ_ONLY, MUTABLE }

interface g_2

enum class h_2 { NULLABLE, NOT_NULL, FORCE_FLEXIBILITY }

data class i(@JvmField val a: h_2, @JvmField val b: Boolean = false) {
    companion object {
        /** Copies [q]; bit 1 of [mask] keeps its nullability, bit 2 its for-warning flag. */
        @JvmStatic fun a(q: i, qualifier: h_2, isForWarning: Boolean, mask: Int): i =
            i(if (mask and 1 != 0) q.a else qualifier, if (mask and 2 != 0) q.b else isForWarning)
    }
}

object l_2 {
    @JvmField val d = HashMap<Any?, m_2>()
}

class m_2(@JvmField val a: s?, @JvmField val b: List<*>)

object n_2 {
    @JvmField val b = o8.b_2 { (it as e9.b_2).H()?.type }
    @JvmField val c = o8.b_2 { (it as p9.a_2).returnType }
    @JvmField val e = o8.b_2 { (it as ua.v).name == "kotlin.jvm.functions.FunctionN" }
}

interface s
