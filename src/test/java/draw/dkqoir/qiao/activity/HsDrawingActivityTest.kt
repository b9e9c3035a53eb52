/*
 * Drives the function-plotting screens in Robolectric. A template picked on the board starts
 * AddhsActivity for a result, coefficients are typed on its keypad, the result is fed back, and
 * the drawn bitmap must show a line through the expected point. Other tests check that a stored
 * free-use count sends the user to login, that functions confirmed in EdithsActivity reappear in
 * SavehsActivity, and that the keypad shows either a value or the error text.
 */
package draw.dkqoir.qiao.activity

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.draletro.drawcm.loginAndVip.ui.LoginIndexActivity
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.data.CalcUtils
import draw.dkqoir.qiao.entity.Hsmodel
import android.content.Intent
import org.robolectric.RuntimeEnvironment
import draw.dkqoir.qiao.view.ploatboard.CustomView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * Native graphics mode makes drawing on a Canvas write real pixels, which the plot check reads
 * back with getPixel.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HsDrawingActivityTest {

    /**
     * Takes the button's adapter position to be its icon's index in CalcUtils.keypadIcons(); an
     * icon that is not listed gives -1 and no view holder. Scrolling and then idling binds the row
     * first, because findViewHolderForAdapterPosition gives null for an unbound row and the !!
     * would throw.
     */
    private fun AddhsActivity.key(icon: Int) {
        val rv = findViewById<RecyclerView>(R.id.rvaj)
        val position = CalcUtils.keypadIcons().indexOf(icon)
        rv.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        rv.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<android.view.View>(R.id.iv).performClick()
    }

    @Test
    fun enteredFunctionIsDrawn() {
        val board = Robolectric.buildActivity(HsDrawingActivity::class.java).setup().get()
        board.findViewById<android.view.View>(R.id.qib1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // the first template, y = a * x + b
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.qib1).performClick()
        // The same request intent later launches the editor and is handed back through
        // receiveResult, so the board matches the result to this request.
        val request = shadowOf(board).nextStartedActivityForResult.intent
        assertEquals(AddhsActivity::class.java.name, request.component!!.className)

        val editor = Robolectric.buildActivity(AddhsActivity::class.java, request).setup().get()
        editor.onTvClick(editor.findViewById(R.id.tv1))
        editor.key(R.mipmap.jsq_20)
        editor.onTvClick(editor.findViewById(R.id.tv2))
        editor.key(R.mipmap.jsq_21)
        editor.onTvClick(editor.findViewById(R.id.sctx))
        val result = shadowOf(editor).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        // The "hs" extra carries the template text with its letters, not the numbers typed.
        assertEquals("y = a * x + b", result.getStringExtra("hs"))

        shadowOf(board).receiveResult(request, Activity.RESULT_OK, result)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, board.findViewById<RecyclerView>(R.id.rv).adapter!!.itemCount)

        // y = 2x + 1 passes through (1, 3): 20 units span the width, the origin is in the middle
        val plot = board.findViewById<CustomView>(R.id.custom_view)
        val bitmap = Bitmap.createBitmap(plot.width, plot.height, Bitmap.Config.ARGB_8888)
        plot.draw(Canvas(bitmap))
        val unit = plot.width / 20f
        val px = (plot.width / 2f + unit).toInt()
        // Screen y grows downward, hence the minus: for a 400 × 600 view, unit is 20, px is 200 +
        // 20 = 220 and py is 300 − 60 = 240.
        val py = (plot.height / 2f - 3 * unit).toInt()
        val blue = { c: Int -> Color.blue(c) > 200 && Color.red(c) < 150 }
        // A 7 × 7 pixel window around the point allows for rounding and line width, and the colour
        // test accepts any strongly blue, weakly red pixel, so anti-aliased edges count too.
        val hit = (-3..3).any { dx -> (-3..3).any { dy -> blue(bitmap.getPixel(px + dx, py + dy)) } }
        assertTrue("no line through (1, 3)", hit)
    }

    @Test
    fun afterThreeFreeUsesTheLoginAndVipCheckComes() {
        val board = Robolectric.buildActivity(HsDrawingActivity::class.java).setup().get()
        // The count is committed before the click so that the click sees 3.
        board.getSharedPreferences("LuckyPrivacy", 0).edit().putInt("hsnum", 3).commit()
        board.findViewById<android.view.View>(R.id.qib1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LoginIndexActivity::class.java.name, shadowOf(board).nextStartedActivity.component!!.className)
    }

    @Test
    fun savedFunctionsComeBack() {
        val models = arrayListOf(Hsmodel(0, 0, Color.RED, "y = a * x + b", "1", "2", "", ""))
        val edit = Intent(RuntimeEnvironment.getApplication(), EdithsActivity::class.java).putExtra("models", models).putExtra("type", 3)
        val editor = Robolectric.buildActivity(EdithsActivity::class.java, edit).setup().get()
        editor.findViewById<android.view.View>(R.id.qib1).performClick()
        editor.findViewById<android.view.View>(R.id.qib2).performClick()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.qib1).performClick()
        assertTrue(editor.isFinishing)

        val saved = Robolectric.buildActivity(SavehsActivity::class.java).setup().get()
        saved.findViewById<android.view.View>(R.id.clearButton).performClick()
        saved.findViewById<android.view.View>(R.id.addButton).performClick()
        val back = shadowOf(saved).resultIntent.getParcelableArrayListExtra<Hsmodel>("models")!!
        // toString puts the template first, then a to d taken from the model's last four strings,
        // leaving empty values blank as in "c= d=".
        assertEquals(listOf("y = a * x + b a=1 b=2 c= d="), back.map { it.toString() })
    }

    @Test
    fun keypadShowsTheValueOrTheError() {
        val editor = Robolectric.buildActivity(AddhsActivity::class.java).setup().get()
        val tv1 = editor.findViewById<TextView>(R.id.tv1)
        editor.onTvClick(tv1)
        editor.key(R.mipmap.jsq_20)
        editor.key(R.mipmap.jsq_10)
        editor.key(R.mipmap.jsq_30)
        // The value reaches the field only after the key presses, so the test polls for it; the
        // expected text carries eleven decimals.
        waitFor { tv1.text.toString() == "5.14159265359" }
        editor.key(R.mipmap.jsq_18)
        waitFor { tv1.text.toString() == "表达式错误" }
    }

    /**
     * Polls for up to 5 s, sleeping 20 ms and draining the main looper on each round so that work
     * posted to it gets applied; the final assert fails the test if time ran out first.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(done())
    }
}
