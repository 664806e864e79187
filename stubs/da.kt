// Stand-ins for kotlin-reflect's ClassId and Name (obfuscated package da).
package da

class b_2(@JvmField val a: Any?)

interface f
