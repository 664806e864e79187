// Stand-ins for kotlin-reflect's descriptor types (obfuscated package e9) that ObjectAdapter.kt uses.
package e9

interface t {
    fun A(additionalAnnotations: f9.h_2): t
    fun B(): t
    fun H(name: da.f): t
    fun J(): t
    fun a(list: List<*>): t
    fun b(receiver: h9.x_2?): t
    fun build(): u
    fun c(modality: z_2): t
    fun d(kind: Int): t
    fun e(visibility: o_2): t
    fun j(): t
    fun k(): t
    fun n(owner: k_2): t
    fun o(type: ua.v): t
    fun s(): t
    fun w(): t
    fun y(): t
}

interface m_2 {
    fun C(descriptor: t0_2, data: Any?): Any?
    fun D(descriptor: u, data: Any?): Any?
    fun E(descriptor: h9.x_2, data: Any?): Any?
    fun I(descriptor: a0_2, data: Any?): Any?
    fun f(constructorDescriptor: j_2, data: Any?): Any?
    fun g(descriptor: k0_2, data: Any?): Any?
    fun l(parameterDescriptor: u0, data: Any?): Any?
    fun m(getter: h9.l0_2, data: Any?): Any?
    fun q(descriptor: n0_2, data: Any?): Any?
    fun u(descriptor: e, data: Any?): Any?
    fun v(setter: h9.m0_2, data: Any?): Any?
    fun x(descriptor: h9.u0, data: Any?): Any?
    fun z(descriptor: f0_2, data: Any?): Any?
}

interface b_2 : f9.a_2 {
    fun A(): List<*>
    fun H(): h9.x_2?
}

interface c : b_2

interface u : c {
    fun c0(key: Any?): Any?
}

interface j_2 : u

interface n0_2 : c {
    fun E(): Any?
    fun G(): Boolean
}

/** A type parameter; its [bounds] give the nullability of the types it stands for. */
class u0(@JvmField val variance: ua.x0, @JvmField val bounds: List<ua.v>) {
    fun s(): ua.x0 = variance
}

/** Package fragments by package name. */
class g0_2(@JvmField val fragments: Map<Any?, List<f0_2>>)

open class e

interface k_2
interface a0_2
interface k0_2
interface t0_2
interface f0_2
interface o_2
interface z_2
