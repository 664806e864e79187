/*
 * Robolectric test of the start sequence. The activity opens on its loading screen and asks for
 * the notification permission. Once that is granted, it goes on through consent to the idle
 * screen, and a recreate must leave one activity receiver.
 */
package app

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import app.ui.MainActivity
import com.google.android.ump.UserMessagingPlatform
import core.VpnStateMachine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import state.State

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun opensOnLoadingThenAsksForNotificationsAndConsentThenIdles() {
        val flow = AppFlow()
        // The activity is built directly instead of through flow.start, which would grant
        // notifications first.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        // The version text ends with the version name.
        assertTrue(activity.findViewById<android.widget.TextView>(com.mavixvpn.R.id.version_txt).text.endsWith("1.8.3"))
        assertEquals(View.VISIBLE, activity.findViewById<View>(com.mavixvpn.R.id.loading_layout).visibility)

        flow.until { shadowOf(activity).lastRequestedPermission?.requestCode == 81 }
        val first = shadowOf(activity).lastRequestedPermission
        // Denying leads to another request with a toast, and holds back both consent and the idle
        // state.
        activity.onRequestPermissionsResult(81, arrayOf(Manifest.permission.POST_NOTIFICATIONS), intArrayOf(PackageManager.PERMISSION_DENIED))
        // The wait ends when a new permission request replaces the first.
        flow.until { shadowOf(activity).lastRequestedPermission !== first }
        assertEquals("Please grant notification permission", ShadowToast.getTextOfLatestToast())
        val consent = UserMessagingPlatform.getConsentInformation(activity)
        assertTrue(!consent.canRequestAds() && State.IDLE !in VpnStateMachine.history)

        // Granting the permission lets the start go on to consent and idle.
        activity.onRequestPermissionsResult(81, arrayOf(Manifest.permission.POST_NOTIFICATIONS), intArrayOf(PackageManager.PERMISSION_GRANTED))
        flow.until(State.IDLE)
        assertTrue(consent.canRequestAds())
        assertEquals(View.GONE, activity.findViewById<View>(com.mavixvpn.R.id.loading_layout).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(com.mavixvpn.R.id.circle_big).visibility)
        assertEquals("Disconnected", activity.findViewById<android.widget.TextView>(com.mavixvpn.R.id.status).text)
        // a recreated activity (rotation) replaces the earlier one's receiver
        controller.recreate()
        assertEquals(1, shadowOf(flow.app).getReceiversForIntent(android.content.Intent("com.mavixvpn.action.activity")).size)
    }
}
