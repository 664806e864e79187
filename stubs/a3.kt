// Stand-in for ExoPlayer 2's LongArray (obfuscated package a3).
package a3

class a0_2(initialCapacity: Int) {
    @JvmField val values = ArrayList<Long>(initialCapacity)

    fun a(value: Long) {
        values.add(value)
    }
}
