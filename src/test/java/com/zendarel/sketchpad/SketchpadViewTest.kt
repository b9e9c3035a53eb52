/*
 * Draws on a 400 × 400 `SketchpadView` with simulated touches and reads the result back pixel by
 * pixel from `createBitmap`. The tests cover undo and redo of strokes, modes that draw nothing, a
 * triangle built from two drags, the polygon-only fill, and a text sticker that is added as a
 * child view. Each drag is down, one move to the midpoint, a move to the end and up, so every
 * shape gets a real path. Before each check the view must be laid out, and a sticker needs a
 * second layout to get its size.
 */
package com.zendarel.sketchpad

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.view.MotionEvent
import android.view.View
import com.zendarel.sketchpad.core.FontInfo
import com.zendarel.sketchpad.core.Mode
import com.zendarel.sketchpad.view.SketchpadView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SketchpadViewTest {

    private lateinit var view: SketchpadView

    @Before
    fun setUp() {
        view = SketchpadView(Robolectric.buildActivity(Activity::class.java).setup().get())
        layout()
    }

    private fun layout() {
        // Exact 400 × 400 specs give the view a known canvas, so the coordinates below land where
        // expected.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 400, 400)
    }

    private fun touch(action: Int, x: Float, y: Float) =
        MotionEvent.obtain(0, 0, action, x, y, 0).let { view.dispatchTouchEvent(it).also { _ -> it.recycle() } }

    private fun drag(x1: Float, y1: Float, x2: Float, y2: Float) {
        touch(MotionEvent.ACTION_DOWN, x1, y1)
        touch(MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2)
        touch(MotionEvent.ACTION_MOVE, x2, y2)
        touch(MotionEvent.ACTION_UP, x2, y2)
    }

    private fun pixel(x: Int, y: Int) = view.createBitmap().getPixel(x, y)

    @Test
    fun strokeUndoRedoAndANewStrokeDropsTheRedo() {
        view.setModel(Mode.LINE)
        view.setSize(10f)
        drag(20f, 100f, 380f, 100f)
        assertEquals(Color.BLACK, pixel(200, 100))
        view.undo()
        assertEquals(Color.WHITE, pixel(200, 100))
        view.redo()
        assertEquals(Color.BLACK, pixel(200, 100))
        view.undo()
        drag(20f, 300f, 380f, 300f)
        view.redo()
        // Undo and then a new stroke cleared the redo step, so the redo does not bring back the
        // first line at y = 100.
        assertEquals(Color.WHITE, pixel(200, 100))
        assertEquals(Color.BLACK, pixel(200, 300))
    }

    @Test
    fun lockedBoardAndStickerModesDrawNothing() {
        // A new view has no mode set and does not take a touch-down, which is why it returns
        // false.
        assertFalse(touch(MotionEvent.ACTION_DOWN, 20f, 100f))
        view.setModel(Mode.STICKER_IMAGE)
        drag(20f, 100f, 380f, 100f)
        view.setModel(Mode.NONE)
        drag(20f, 100f, 380f, 100f)
        assertEquals(Color.WHITE, pixel(200, 100))
    }

    @Test
    fun arbitraryTriangleTakesTwoTouchesAndIsOneStep() {
        view.setModel(Mode.TRIANGLE_ARBITRARY)
        view.setColor(Color.RED)
        // The first drag lays the base from (50, 300) to (350, 300), and on its own it draws no
        // other side.
        drag(50f, 300f, 350f, 300f)
        assertEquals(Color.RED, pixel(200, 300))
        assertEquals(Color.WHITE, pixel(125, 175))
        drag(200f, 200f, 200f, 50f)
        // The second drag ends at the apex (200, 50), and the left side from (50, 300) to that
        // apex passes through (125, 175), which is now red.
        assertEquals(Color.RED, pixel(125, 175))
        view.undo()
        // One undo removes the whole triangle, the base included, so both drags made a single
        // step.
        assertEquals(Color.WHITE, pixel(200, 300))
    }

    @Test
    fun onlyPolygonsTakeThePolygonFill() {
        view.setPolygonFill(true)
        view.setModel(Mode.RECTANGLE)
        drag(20f, 20f, 180f, 180f)
        // (100, 100) is the middle of the rectangle, and white there shows the rectangle was not
        // filled.
        assertEquals(Color.WHITE, pixel(100, 100))
        view.setModel(Mode.POLYGON)
        drag(300f, 300f, 300f, 380f)
        assertEquals(Color.BLACK, pixel(300, 300))
    }

    @Test
    fun stickerIsAnUndoStep() {
        view.setModel(Mode.STICKER_TEXT)
        view.addTextSticker(FontInfo("文字", Color.BLUE, Typeface.DEFAULT))
        // The sticker is a new child view, so the view is laid out again to size and place it.
        layout()
        assertEquals(1, view.childCount)
        // Some pixel in row 200 must be other than white, which shows the sticker text was drawn
        // into the bitmap.
        assertNotEquals(Color.WHITE, (0 until 400).map { pixel(it, 200) }.firstOrNull { it != Color.WHITE } ?: Color.WHITE)
        view.undo()
        assertEquals(0, view.childCount)
        view.redo()
        assertEquals(1, view.childCount)
    }
}
