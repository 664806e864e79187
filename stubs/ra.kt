// Stand-in for kotlin-reflect's DeserializedPackageFragment (obfuscated package ra).
package ra

class c(@JvmField val j: qa.e) : e9.f0_2
