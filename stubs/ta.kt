// Stand-in for kotlin-reflect's storage SimpleLock (obfuscated package ta).
package ta

interface n_2 {
    fun r()
    fun t()
}
