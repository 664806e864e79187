// Stand-in for the key object of kotlinx.serialization JSON's descriptor schema cache (obfuscated package yb).
package yb

object k_2 {
    @JvmField val a = Any()
}
