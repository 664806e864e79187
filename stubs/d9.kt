// Stand-in for kotlin-reflect's Java-to-Kotlin collection class map (obfuscated package d9).
package d9

object d_2 {
    /** Mutable collection names to their read-only counterparts. */
    @JvmField val j = listOf("Iterable", "Collection", "List", "Set", "Map")
        .associate { "kotlin.collections.Mutable$it" to "kotlin.collections.$it" }

    /** Read-only collection names to their mutable counterparts. */
    @JvmField val k = j.entries.associate { (mutable, readOnly) -> readOnly to mutable }
}
