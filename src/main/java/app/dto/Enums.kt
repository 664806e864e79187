package app.dto

enum class NetworkType {
    DTFAIRBID, BIDMACHINE
}

/** A consent flag that may be left unset. */
enum class SafeBool {
    /**
     * NONE keeps an unanswered flag apart from FALSE.
     */
    TRUE, FALSE, NONE
}
