/*
 * Looks up the main screen's views by id once, when the layout is inflated, so later code reads
 * fields instead of searching again; the two dialogs and the loading overlay each get a small
 * holder built from their own root view.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import com.mavixvpn.R

/** The views of activity_main and its three included layouts, as view binding would give them. */
class ActivityMainBinding private constructor(val root: View) {
    val status: TextView = root.findViewById(R.id.status)
    val circleBig: View = root.findViewById(R.id.circle_big)
    val timer: TextView = root.findViewById(R.id.timer)
    val speed: TextView = root.findViewById(R.id.speed)
    val turbo: View = root.findViewById(R.id.turbo)
    val language: View = root.findViewById(R.id.language)
    val rateImage: View = root.findViewById(R.id.rate_image)
    val rate: View = root.findViewById(R.id.rate)
    val share: View = root.findViewById(R.id.share)
    val btnGdpr: View = root.findViewById(R.id.btn_gdpr)
    val updateLayout: View = root.findViewById(R.id.update_layout)
    /**
     * Each dialog holder searches only inside its own root, so close_btn resolves separately in
     * both dialogs even though they share that id.
     */
    val dialogUpdate = DialogUpdateBinding(root.findViewById(R.id.dialog_update))
    val dialogRateUs = DialogRateUsBinding(root.findViewById(R.id.dialog_rate_us))
    val loadingLayout = LayoutLoadingBinding(root.findViewById(R.id.loading_layout))

    companion object {
        // Inflates with no parent and without attaching, so the caller must set root as the
        // content view; a missing id fails when the binding is built, not later.
        fun inflate(inflater: LayoutInflater) = ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false))
    }
}

/**
 * MainUiController fills content from the config and toggles root's visibility.
 */
class DialogUpdateBinding(val root: View) {
    val closeBtn: View = root.findViewById(R.id.close_btn)
    val content: TextView = root.findViewById(R.id.content)
    val updateBtn: View = root.findViewById(R.id.update_btn)
}

class DialogRateUsBinding(val root: View) {
    val closeBtn: View = root.findViewById(R.id.close_btn)
    val rateBtn: View = root.findViewById(R.id.rate_btn)
    val ratingBar: RatingBar = root.findViewById(R.id.rating_bar)
}

/**
 * The loading overlay that UiStateHandler shows and hides through root.
 */
class LayoutLoadingBinding(val root: View) {
    val versionTxt: TextView = root.findViewById(R.id.version_txt)
}
