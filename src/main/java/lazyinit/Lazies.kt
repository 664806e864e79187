package lazyinit

object Lazies {
    /** Unlike the standard lazyOf, this takes the initializer and runs it on first use. */
    fun <T> lazyOf(initializer: () -> T): Lazy<T> = lazy(initializer)
}
