// Stand-ins for ExoPlayer 2's extractor input, unseekable seek map and crypto data (obfuscated package p2).
package p2

import com.google.android.exoplayer2.extractor.SeekMap
import java.io.EOFException

/** Input over [data]: reads advance [position]; [f] is the peek position, counted from it. */
class h_2(private val data: ByteArray) {
    private var position = 0
    @JvmField var f = 0

    private fun from(offset: Int, length: Int): Int {
        if (offset + length > data.size) throw EOFException()
        return offset
    }

    /**
     * Ignores allowEndOfInput: always throws at end, where ExoPlayer may return false.
     */
    fun readFully(target: ByteArray?, offset: Int, length: Int, allowEndOfInput: Boolean) {
        System.arraycopy(data, from(position, length), target!!, offset, length)
        skipFully(length)
    }

    fun skipFully(length: Int) {
        position = from(position, length) + length
        f = maxOf(0, f - length)
    }

    fun peekFully(target: ByteArray, offset: Int, length: Int, allowEndOfInput: Boolean) {
        System.arraycopy(data, from(position + f, length), target, offset, length)
        f += length
    }

    fun c(length: Int, allowEndOfInput: Boolean) {
        f = from(position + f, length) + length - position
    }
}

class p_2(durationUs: Long) : SeekMap.Unseekable(durationUs)

class w(@JvmField val a: Int, @JvmField val b: ByteArray, @JvmField val c: Int, @JvmField val d: Int)
