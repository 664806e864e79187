// Stand-ins for merged datatransport factories (obfuscated package a2).
package a2

class f(@JvmField val a: Any?, @JvmField val kind: Int)

class g_2(@JvmField val kind: Int, @JvmField val a: Any?, @JvmField val b: Any?)
