/*
 * Holds the application context, set in App.onCreate, for code that has none of its own; calling
 * get before set throws.
 */
package core

import android.content.Context

object AppContext {
    private lateinit var context: Context

    fun set(context: Context) {
        this.context = context
    }

    fun get(): Context = context
}
