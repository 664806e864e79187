// Stand-ins for kotlin-reflect's KDeclarationContainerImpl and the callables it creates (obfuscated package y8).
package y8

/**
 * Empty and open here, unlike kotlin-reflect's abstract KDeclarationContainerImpl, which finds
 * functions and properties by name and signature.
 */
open class g0_2

open class CallableImpl(@JvmField val container: g0_2, @JvmField val descriptor: Any)

class i0_2(container: g0_2, descriptor: e9.u) : CallableImpl(container, descriptor)
class k0_2(container: g0_2, descriptor: e9.n0_2) : CallableImpl(container, descriptor)
class m0_2(container: g0_2, descriptor: e9.n0_2) : CallableImpl(container, descriptor)
class o0_2(container: g0_2, descriptor: e9.n0_2) : CallableImpl(container, descriptor)
class a1_2(container: g0_2, descriptor: e9.n0_2) : CallableImpl(container, descriptor)
class d1(container: g0_2, descriptor: e9.n0_2) : CallableImpl(container, descriptor)
class g1_2(container: g0_2, descriptor: e9.n0_2) : CallableImpl(container, descriptor)
