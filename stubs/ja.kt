// Stand-in for a kotlin-reflect user-data key (obfuscated package ja).
package ja

object c {
    @JvmField val a = Any()
}
