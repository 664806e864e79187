// Stand-ins for the app's obfuscated Function0 and Function1 (package o8).
package o8

fun interface a_2 {
    fun invoke(): Any?
}

fun interface b_2 {
    operator fun invoke(p: Any?): Any?
}
