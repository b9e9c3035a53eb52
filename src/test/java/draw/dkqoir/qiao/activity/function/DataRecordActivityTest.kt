/*
 * Writes two images into App's getImgPath2 folder, opens DataRecordActivity and checks that only
 * the 2048-byte one is listed. It then deletes that image through the row's delete button and the
 * confirm dialog, and checks that both the file and the adapter's data are gone. The Environment
 * shadow reports all-files access as granted for these tests.
 */
package draw.dkqoir.qiao.activity.function

import android.os.Environment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowEnvironment
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.draletro.drawcm.App
import draw.dkqoir.qiao.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DataRecordActivityTest.AllFilesAccess::class])
class DataRecordActivityTest {

    /** The user has given the app access to all files. */
    @Implements(Environment::class)
    class AllFilesAccess : ShadowEnvironment() {
        companion object {
            @JvmStatic
            @Implementation
            fun isExternalStorageManager() = true
        }
    }

    @Test
    fun listsSavedImagesAndDeletesOne() {
        val saved = File(App.getInstance().getImgPath2(), "plot.jpg").apply { writeBytes(ByteArray(2048)) }
        File(App.getInstance().getImgPath2(), "tiny.jpg").writeBytes(ByteArray(10))

        val activity = Robolectric.buildActivity(DataRecordActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_data_record)
        // One item from two files: the 10-byte file is left out of the list.
        assertEquals(1, list.adapter!!.itemCount)

        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.del).performClick()
        val dialog = ShadowDialog.getLatestDialog() as com.qmuiteam.qmui.widget.dialog.QMUIDialog
        val confirm = dialog.window!!.decorView.findViewsWithText("确认")
        confirm.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(saved.exists())
        assertEquals(0, (list.adapter as draw.dkqoir.qiao.adapter.DataRecordAdapter).data.size)
    }

    private fun View.findViewsWithText(text: String): View {
        val found = ArrayList<View>()
        findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        // FIND_VIEWS_WITH_TEXT matches any text that contains the string, ignoring case, so the
        // exact match is picked here; first throws if there is none.
        return found.first { (it as? android.widget.TextView)?.text?.toString() == text }
    }
}
