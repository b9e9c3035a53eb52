/*
 * Opens the code-entry screen with the phone number and the code that was sent, using TestBackend.
 * A wrong code leaves the user signed out, while the sent code signs in as that number, starts
 * MainActivity and finishes the screen.
 */
package draw.dkqoir.qiao.loginAndVip.ui

import android.content.Intent
import android.widget.EditText
import com.draletro.drawcm.TestBackend
import com.draletro.drawcm.activity.MainActivity
import com.draletro.drawcm.loginAndVip.UserManager
import draw.dkqoir.qiao.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginCodeVActivityTest {

    @Before
    fun setUp() {
        TestBackend.use()
    }

    @Test
    fun theSentCodeSignsIn() {
        val intent = Intent(RuntimeEnvironment.getApplication(), LoginCodeVActivity::class.java)
            .putExtra("mobile", "13800138000").putExtra("code", "246810")
        val activity = Robolectric.buildActivity(LoginCodeVActivity::class.java, intent).setup().get()
        val input = activity.findViewById<EditText>(R.id.code_input)
        // Setting the text alone triggers the check; no button is pressed.
        input.setText("135790")
        assertFalse(activity.isFinishing)
        assertFalse(UserManager.getInstance().isLogin)

        input.setText("246810")
        // This is asserted straight after setText with no looper idle, so sign-in must complete
        // synchronously within the text change.
        assertTrue(UserManager.getInstance().isLogin)
        assertEquals("13800138000", UserManager.getInstance().user.username)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
