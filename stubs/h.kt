// Stand-in for kotlin-reflect's LazyJavaResolverContext (obfuscated package h).
package h

class c(@JvmField val a: Any?, @JvmField val b: v9.DefaultQualifiers? = null)
