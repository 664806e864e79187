// Stand-ins for ExoPlayer 2's Id3Decoder and its frame predicate (obfuscated package g3); decoding hands on to the real Id3Decoder.
package g3

import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.metadata.id3.Id3Decoder

fun interface a_2 : Id3Decoder.FramePredicate

class c(private val framePredicate: a_2) {
    fun U0(data: ByteArray, size: Int): Metadata? = Id3Decoder(framePredicate).decode(data, size)
}
