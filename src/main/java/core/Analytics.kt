/*
 * Writes each analytics event and its value to the debug log, with the state's name.
 */
package core

import logging.Logger
import state.State

object Analytics {
    fun log(state: State, event: String, value: String) {
        Logger.debug("Analytics", "$event: $value (${state.name})")
    }
}
