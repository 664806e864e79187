// Stand-ins for ExoPlayer 2's ParsableByteArray and merged Assertions/Log statics (obfuscated package c4).
package c4

import android.util.Log

class w(@JvmField var limit: Int) {
    @JvmField var c = ByteArray(limit)
    private var position = 0

    fun y(limit: Int) {
        if (c.size < limit) c = ByteArray(limit)
        this.limit = limit
        position = 0
    }

    /**
     * ExoPlayer checks that the position lies between zero and the limit; this stub sets it
     * unchecked.
     */
    fun B(position: Int) {
        this.position = position
    }

    fun C(bytes: Int) {
        position += bytes
    }

    private fun read(bytes: Int, bits: Int): Long {
        var value = 0L
        repeat(bytes) { value = value shl bits or (c[position++].toLong() and (1L shl bits) - 1) }
        return value
    }

    fun s(): Long = read(4, 8)

    fun t(): Int = read(3, 8).toInt()

    /** Synchsafe: 7 bits from each of 4 bytes. */
    fun q(): Int = read(4, 7).toInt()
}

object a_2 {
    @JvmStatic fun h(x: Any?): Any = checkNotNull(x)

    @JvmStatic fun j(tag: String, message: String, throwable: Throwable) {
        Log.e(tag, message, throwable)
    }
}
