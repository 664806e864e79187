/*
 * Thin wrappers over android.util.Log debug and error output; AppLog is another name for the same
 * object.
 */
package logging

import android.util.Log

object Logger {
    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun error(tag: String, e: Throwable) {
        Log.e(tag, e.message, e)
    }
}

typealias AppLog = Logger
