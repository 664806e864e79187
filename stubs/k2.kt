// Stand-in for ExoPlayer 2's ParserException (obfuscated package k2).
package k2

class h1(message: String, cause: Throwable?) : java.io.IOException(message, cause) {
    companion object {
        @JvmStatic fun a(cause: Throwable?, message: String): h1 = h1(message, cause)
    }
}
