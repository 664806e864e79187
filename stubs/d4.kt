// Stand-in for ExoPlayer 2's ColorInfo statics (obfuscated package d4); hands on to the real ColorInfo.
package d4

import com.google.android.exoplayer2.video.ColorInfo

object b_2 {
    @JvmStatic fun a(isoColorPrimaries: Int): Int = ColorInfo.isoColorPrimariesToColorSpace(isoColorPrimaries)
}
