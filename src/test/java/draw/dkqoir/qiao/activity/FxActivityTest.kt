/*
 * Checks that `FxActivity`, given a name in its "Name" extra, lists the numbered images that
 * belong to that name. The list is filled asynchronously, so the test drains the main looper in a
 * loop until items appear or five seconds have passed. It then expects 14 images for
 * "ic_conversion".
 */
package draw.dkqoir.qiao.activity

import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import draw.dkqoir.qiao.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FxActivityTest {

    @Test
    fun listsTheNumberedImagesOfAName() {
        val intent = Intent(RuntimeEnvironment.getApplication(), FxActivity::class.java).putExtra("Name", "ic_conversion")
        val activity = Robolectric.buildActivity(FxActivity::class.java, intent).setup().get()
        // The five-second deadline keeps the wait from looping for ever if the list is never
        // filled.
        val end = System.currentTimeMillis() + 5000
        val list = activity.findViewById<RecyclerView>(R.id.recycler_fx)
        while (list.adapter!!.itemCount == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            // Each pass idles the main looper so a result posted from the loading work can reach
            // the adapter.
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(14, list.adapter!!.itemCount)
    }
}
