/*
 * Drives the sketchpad screen through real touches and taps and checks the result on the board.
 * Tools are chosen by clicking the toolbar item whose position matches the icon's index in
 * IconLists.sketchpadIcons. Strokes are dispatched as MotionEvents straight to the board view.
 * Results are read from the board's rendered bitmap, from its child views, from started intents,
 * or from files on disk. Each test gets a freshly built activity from setUp.
 */
package com.draletro.drawcm.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.draletro.drawcm.App
import com.draletro.drawcm.TestBackend
import com.draletro.drawcm.adapter.IconLists
import com.draletro.drawcm.dialog.SketchpadTextDialog
import com.zendarel.sketchpad.view.SketchpadView
import com.zendarel.sketchpad.view.StickerView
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class Sketchpad12ActivityTest {

    private lateinit var activity: Sketchpad12Activity
    private lateinit var board: SketchpadView

    @Before
    fun setUp() {
        TestBackend.use()
        // on a device the library's manifest provider (UtilsFileProvider) does this at start; Robolectric starts none
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication())
        activity = Robolectric.buildActivity(Sketchpad12Activity::class.java).setup().visible().get()
        // Runs the work that setup() posted to the main looper before the board view is looked up.
        idle()
        board = activity.findViewById(R.id.sketchpadView)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The icon is mapped to an adapter position through its index in IconLists.sketchpadIcons. If
     * that holder is not laid out, or the icon is missing (index -1), the !! throws. The looper is
     * drained after the click so the tool change has taken effect before the next step.
     */
    private fun tool(icon: Int) {
        val recycler = activity.findViewById<RecyclerView>(R.id.recycler_sketchpad)
        recycler.findViewHolderForAdapterPosition(IconLists.sketchpadIcons.indexOf(icon))!!.itemView.performClick()
        idle()
    }

    private fun drag(x1: Float, y1: Float, x2: Float, y2: Float) {
        // Each stroke is one straight segment: DOWN at the start point, a single MOVE to the end
        // point, and UP at that same end point.
        for ((action, x, y) in listOf(Triple(MotionEvent.ACTION_DOWN, x1, y1), Triple(MotionEvent.ACTION_MOVE, x2, y2), Triple(MotionEvent.ACTION_UP, x2, y2))) {
            // Each event is recycled right after dispatch, because obtain() hands out pooled
            // instances.
            MotionEvent.obtain(0, 0, action, x, y, 0).also { board.dispatchTouchEvent(it) }.recycle()
        }
    }

    /**
     * Every call renders a new bitmap from the board, so each read reflects the board's current
     * state.
     */
    private fun pixel(x: Int, y: Int) = board.createBitmap().getPixel(x, y)

    @Test
    fun drawUndoRedoAndSave() {
        tool(R.mipmap.ic_sketchpad01)
        drag(50f, 200f, 400f, 200f)
        // The point (225, 200) is the midpoint of the stroke from x 50 to x 400 along y 200.
        assertEquals(Color.BLACK, pixel(225, 200))
        tool(R.mipmap.ic_sketchpad18)
        // After the ic_sketchpad18 tool the stroke's pixel must be white again, and after
        // ic_sketchpad19 it must be black again.
        assertEquals(Color.WHITE, pixel(225, 200))
        tool(R.mipmap.ic_sketchpad19)
        assertEquals(Color.BLACK, pixel(225, 200))

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val dir = File(App.getInstance().imgPath2)
        tool(R.mipmap.ic_sketchpad20)
        // Saving finishes off the main thread, so the loop sleeps and drains the looper until any
        // toast appears or 20 seconds pass.
        val deadline = System.currentTimeMillis() + 20_000
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(100)
            idle()
        }
        // single() requires exactly one .jpg in imgPath2, and length() > 0 rules out an empty
        // file.
        assertTrue(dir.listFiles()!!.single { it.name.endsWith(".jpg") }.length() > 0)
        assertEquals("已保存到手机相册！", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun textStickerFromTheTextDialog() {
        tool(R.mipmap.ic_sketchpad14)
        activity.findViewById<View>(R.id.tv_content).performClick()
        // The tv_content tap must open a SketchpadTextDialog; otherwise this cast throws.
        val dialog = ShadowDialog.getLatestDialog() as SketchpadTextDialog
        dialog.findViewById<EditText>(R.id.et_sketchpad_text).setText("勾股定理")
        dialog.findViewById<View>(R.id.tv_sketchpad_text_sure).performClick()
        assertEquals("勾股定理", activity.findViewById<TextView>(R.id.tv_content).text.toString())
        activity.findViewById<View>(R.id.qib_text_sure).performClick()
        idle()
        // The confirmed text ends up as a StickerView at index 0 of the board's children.
        assertTrue(board.getChildAt(0) is StickerView)
    }

    @Test
    fun thePolygonPanelStaysOpenWhenTappedInside() {
        tool(R.mipmap.ic_sketchpad10)
        val panel = activity.findViewById<View>(R.id.cl_polygon)
        // getLocationInWindow gives the panel's top-left corner in window coordinates, which is
        // the frame the decor view's touch dispatch uses.
        val at = IntArray(2).also { panel.getLocationInWindow(it) }
        fun tap(y: Float) {
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                // The taps go to the window's decor view and not to the panel, so the touch is
                // dispatched the normal way to whatever lies under that point, including the
                // dimmed area outside the panel.
                MotionEvent.obtain(0, 0, action, at[0] + 8f, y, 0).also { activity.window.decorView.dispatchTouchEvent(it) }.recycle()
            }
            idle()
        }
        // a tap in the panel's padding keeps it; one on the dimmed area above it closes it
        tap(at[1] + 8f)
        assertTrue(panel.isShown)
        tap(at[1] - 40f)
        assertFalse(panel.isShown)
    }

    @Test
    fun pickedImageBecomesASticker() {
        tool(R.mipmap.ic_sketchpad16)
        // Choosing the image tool must start an activity for result; the test takes that request
        // to answer it below.
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, request.action)
        assertEquals("image/*", request.type)

        // A 40×30 PNG encoded in memory stands in as the picked image's bytes.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val uri = Uri.parse("content://picker.test/images/7")
        // Reads of this content URI through the activity's resolver return the PNG bytes, so the
        // screen can open the returned URI as usual.
        shadowOf(activity.contentResolver).registerInputStream(uri, ByteArrayInputStream(png.toByteArray()))
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().setData(uri))
        idle()
        assertTrue(board.getChildAt(0) is StickerView)
        // Exactly one file under cacheDir/picker is expected once the picked image has become a
        // sticker.
        assertEquals(1, File(activity.cacheDir, "picker").listFiles()!!.size)
    }
}
