package app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import core.VpnStateMachine
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command: the app in its host (Robolectric) with the local API server, up to the idle screen.
 * It prints the states the app went through and the visible texts, and saves target/screen.png. It asserts nothing.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {

    @Test
    fun start() {
        val flow = AppFlow().start()
        println("API: ${App.config!!.app.api.url}")
        println("States: ${VpnStateMachine.history.joinToString(" > ")}")
        val root = flow.activity.window.decorView
        // Hidden views and their children are skipped. Texts come in depth-first view order.
        fun texts(view: View): List<String> = when {
            !view.isShown -> emptyList()
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            view is TextView && view.text.isNotEmpty() -> listOf(view.text.toString())
            else -> emptyList()
        }
        println("Visible: ${texts(root).joinToString(" | ")}")
        // The decor view must be laid out already, because createBitmap throws on zero width or
        // height.
        val screen = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        // The native graphics mode makes this draw real pixels.
        root.draw(Canvas(screen))
        // The target directory must exist, or opening the file throws.
        File("target/screen.png").outputStream().use { screen.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/screen.png")
    }
}
