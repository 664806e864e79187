// Stand-ins for the app's obfuscated kotlin.Pair and kotlin.Unit (package b8).
package b8

class j_2(@JvmField val a: Any?, @JvmField val b: Any?)

object z_2
