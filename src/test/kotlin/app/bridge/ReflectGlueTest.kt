/*
 * Exercises ObjectAdapter through five groups of calls: enhanceDescriptors over a mixed list of
 * declarations, the one-letter visit methods, a builder chain, class-data lookup across package
 * fragments, and a keyed value cache. Each test builds its own adapter and inputs, calls it, and
 * checks positions, identities or counts in what comes back. The tests share no state.
 */
package app.bridge

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import ua.v
import v9.h_2.FORCE_FLEXIBILITY
import v9.h_2.NOT_NULL
import v9.h_2.NULLABLE

/** ObjectAdapter as kotlin-reflect and kotlinx.serialization call it. */
class ReflectGlueTest {
    private val string = v("String")
    private val list = "kotlin.collections.MutableList"

    private fun annotations(vararg names: String) = f9.i(names.toList(), 0)

    @Test
    fun enhanceDescriptorsAppliesAnnotationsAndOverrides() {
        // Maps each short name to a qualifier so the annotation lists below can mix them; W
        // differs from N only by the extra true argument, and the two javax names feed the
        // agreeing and widening cases.
        val resolver = q9.QualifierResolver(mapOf("N" to v9.i(NULLABLE), "NN" to v9.i(NOT_NULL), "W" to v9.i(NULLABLE, true),
            "javax.annotation.Nonnull" to v9.i(NOT_NULL), "javax.annotation.CheckForNull" to v9.i(NULLABLE)))
        val element = e9.u0(ua.x0.INVARIANT, listOf(v("Any", NULLABLE)))
        val strings = v(list, arguments = listOf(string), parameters = listOf(element))
        val notNullStrings = strings.copy(arguments = listOf(string.copy(nullability = NOT_NULL)))
        val overridden = p9.e(string, listOf(h9.u0(0, string), h9.u0(1, string), h9.u0(2, notNullStrings)))
        val parameters = listOf(h9.u0(0, string, annotations("W", "NN", "W")), h9.u0(1, string, annotations("N", "NN")))
        val method = p9.e(string, parameters + h9.u0(2, strings), overridden = listOf(overridden))
        val plain = p9.e(string, listOf(h9.u0(0, string)))
        val readOnly = p9.e(v(list), emptyList(), annotations("kotlin.annotations.jvm.ReadOnly"))
        val conflicting = p9.e(v(list), emptyList(), annotations("kotlin.annotations.jvm.ReadOnly", "kotlin.annotations.jvm.Mutable"))
        val property = h9.k0_2(false, null, null)
        // Two agreeing not-null annotations keep not-null; a nullable return over a not-null override conflicts.
        val agreeing = p9.e(string, listOf(h9.u0(0, string, annotations("javax.annotation.Nonnull", "NN"))))
        val nullableReturn = string.copy(annotations = annotations("javax.annotation.CheckForNull"))
        val widening = p9.e(nullableReturn, emptyList(), overridden = listOf(p9.e(string.copy(nullability = NOT_NULL), emptyList())))

        val declarations = listOf(plain, property, method, readOnly, conflicting, agreeing, widening)
        val result = ObjectAdapter().enhanceDescriptors(h.c(q9.a_2(resolver)), declarations)
        // Declarations that need no change come back equal to their inputs, at the same positions:
        // plain, property, conflicting with both ReadOnly and Mutable, and widening.
        assertEquals(listOf(plain, property, conflicting, widening), listOf(result[0], result[1], result[4], result[6]))
        assertEquals(string.copy(nullability = NOT_NULL), ((result[5] as p9.e).A()[0] as h9.v0).type)
        val forcedFlexible = strings.copy(arguments = listOf(string.copy(nullability = FORCE_FLEXIBILITY)))
        val parameterTypes = (result[2] as p9.e).A().map { (it as h9.v0).type }
        assertEquals(listOf(string.copy(nullability = NOT_NULL), string, forcedFlexible), parameterTypes)
        assertEquals(v("kotlin.collections.List"), (result[3] as p9.e).returnType)
    }

    @Test
    fun visitorCreatesCallablesAndBuilderReturnsItself() {
        val container = y8.g0_2()
        val adapter = ObjectAdapter(container)
        val receiver = h9.x_2(string)
        val kinds = listOf(true, false).flatMap { isVar ->
            listOf(null to null, receiver to null, receiver to receiver).map { (dispatch, extension) ->
                adapter.q(h9.k0_2(isVar, dispatch, extension), b8.z_2)!!::class
            }
        }
        assertEquals(listOf(y8.k0_2::class, y8.m0_2::class, y8.o0_2::class, y8.a1_2::class, y8.d1::class, y8.g1_2::class), kinds)

        val function = object : p9.e(string, emptyList()), e9.j_2, h9.l0_2, h9.m0_2, wa.c {
            override val e = false
        }
        val z = b8.z_2
        for (built in listOf(adapter.D(function, z), adapter.f(function, z), adapter.m(function, z), adapter.v(function, z))) {
            assertEquals(listOf(container, function), (built as y8.i0_2).let { listOf(it.container, it.descriptor) })
        }
        val others = listOf(
            adapter.C(object : e9.t0_2 {}, z), adapter.E(receiver, z), adapter.I(object : e9.a0_2 {}, z),
            adapter.g(object : e9.k0_2 {}, z), adapter.l(e9.u0(ua.x0.INVARIANT, emptyList()), z), adapter.u(e9.e(), z),
            adapter.x(h9.u0(0, string), z), adapter.z(object : e9.f0_2 {}, z),
        )
        assertEquals(List(8) { null }, others)

        val builder = ObjectAdapter(function)
        // Only identity is checked, so the argument values are arbitrary; every call in the chain
        // must return the same adapter, and build must return the object it was constructed with.
        val built = builder.A(f9.g_2.a).B().H(object : da.f {}).J().a(emptyList<Any>()).b(null).c(object : e9.z_2 {}).d(1)
            .e(object : e9.o_2 {}).j().k().n(object : e9.k_2 {}).o(string).s().w().y()
        assertSame(builder, built)
        assertSame(function, built.build())
    }

    @Test
    fun classDataComesFromFirstDeserializedFragmentThatHasIt() {
        val id = da.b_2("pkg")
        val data = qa.d_2()
        // The first fragment does not answer, the second answers null and the third answers data
        // for this id, so the lookup must stop there even though the fourth would also answer.
        val fragments = listOf(object : e9.f0_2 {}, ra.c { null }, ra.c { if (it === id) data else null }, ra.c { qa.d_2() })
        val adapter = ObjectAdapter(e9.g0_2(mapOf("pkg" to fragments)))
        assertSame(data, adapter.h(id))
        // Expected null even though the last fragment answers any id, so this id must not reach
        // the fragments listed under "pkg".
        assertNull(adapter.h(da.b_2("other")))
    }

    @Test
    fun schemaCacheComputesOncePerKey() {
        val cache = ObjectAdapter(24)
        val key = object : ub.g_2 {}
        var computed = 0
        val compute = o8.a_2 { ++computed }
        val values = listOf(cache.getOrPutCachedValue(key, compute), cache.getOrPutCachedValue(key, compute), cache.getCachedValue(key))
        assertEquals(listOf(1, 1, 1), values)
        // Anonymous objects compare by identity, so this is a new key: compute runs a second time
        // and returns 2, while the first key still maps to 1.
        assertEquals(2, cache.getOrPutCachedValue(object : ub.g_2 {}, compute))
        assertNull(cache.getCachedValue(object : ub.g_2 {}))
    }
}
