// Stand-ins for merged datatransport factories: event store, scheduler, runtime (obfuscated package e2).
package e2

class b_2(@JvmField vararg val dependencies: Any?)

class d_2(@JvmField vararg val dependencies: Any?)

class e(@JvmField vararg val dependencies: Any?)
