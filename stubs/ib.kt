// Stand-ins for kotlinx-coroutines' CancellableContinuation and kotlin-reflect's internal error (obfuscated package ib).
package ib

interface f<T> : kotlin.coroutines.Continuation<T> {
    fun d(cause: Throwable?): Boolean
}

class a0_2(message: String) : Error(message)
