// Stand-in for kotlin-reflect's TypeVariance (obfuscated package xa).
package xa

enum class h_2 { INV, IN, OUT }
