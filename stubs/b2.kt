// Stand-in for Dagger's DoubleCheck (obfuscated package b2).
package b2

object a_2 {
    /** The factories here build nothing, so there is nothing to cache: the provider is its own. */
    @JvmStatic fun a(provider: Any?): Any? = provider
}
