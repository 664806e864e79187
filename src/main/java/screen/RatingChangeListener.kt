/*
 * Passes every rating change to the controller, whether or not the user made it.
 */
package screen

import android.widget.RatingBar

class RatingChangeListener(private val controller: MainUiController) : RatingBar.OnRatingBarChangeListener {
    override fun onRatingChanged(ratingBar: RatingBar, rating: Float, fromUser: Boolean) = controller.onRatingChanged(rating)
}
