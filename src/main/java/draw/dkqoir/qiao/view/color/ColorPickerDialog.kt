/*
 * Runs an HSV colour picker dialog with a vertical hue strip and a saturation/value plate, each
 * marked by a cursor image. All picker state is the three-element HSV array, which onCreate seeds
 * from defaultColor. The touch handlers write into that array, move the matching cursor by
 * rewriting its RelativeLayout margins, and repaint the current-colour swatch; hue changes also go
 * to ColorPlateView.setHue. Cursors need measured sizes, so their first placement waits for a
 * layout pass. Confirm dismisses the dialog and passes the colour built from the array to the
 * listener.
 */
package draw.dkqoir.qiao.view.color

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.ViewIds

class ColorPickerDialog(context: Context, private val defaultColor: Int, private val listener: OnColorPickerListener) :
    Dialog(context, R.style.CustomDialog) {
    /**
     * Holds hue in degrees and saturation and value as fractions; every getter below reads this
     * array, so nothing else holds picker state.
     */
    private val mCurrentHSV = FloatArray(3)
    /**
     * Rebuilt from the array on each read, so it always matches the latest touch.
     */
    private val color: Int
        get() = Color.HSVToColor(mCurrentHSV)

    private val colorHue: Float
        get() = mCurrentHSV[0]

    private val colorSat: Float
        get() = mCurrentHSV[1]

    private val colorVal: Float
        get() = mCurrentHSV[2]

    private fun setColorHue(h: Float) {
        mCurrentHSV[0] = h
    }

    private fun setColorSat(s: Float) {
        mCurrentHSV[1] = s
    }

    private fun setColorVal(v: Float) {
        mCurrentHSV[2] = v
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_color_picker)


        setCanceledOnTouchOutside(false)

        // The array must be filled before the plate gets its hue. Both swatches start at the
        // default colour and only the current one changes on touch.
        Color.colorToHSV(defaultColor, mCurrentHSV)
        findViewById<ColorPlateView>(ViewIds.color_plate).setHue(colorHue)
        findViewById<View>(ViewIds.view_default_color).setBackgroundColor(defaultColor)
        findViewById<View>(ViewIds.view_current_color).setBackgroundColor(defaultColor)


        initEvent()

        // Cursors can only be placed once the views have been measured
        val rlHueContainer = findViewById<RelativeLayout>(ViewIds.container)
        // The listener removes itself after its first run, so the cursors are placed from the
        // seeded colour once. Later layout passes, including those caused by new cursor margins,
        // do not run it again.
        rlHueContainer.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                moveHueCursor()
                movePlateCursor()
                val obs = rlHueContainer.viewTreeObserver

                obs.removeOnGlobalLayoutListener(this)
            }
        })


    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initEvent() {

        val ivHueSelector = findViewById<ImageView>(ViewIds.iv_color_hue)
        ivHueSelector.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {

                // Consuming ACTION_DOWN keeps the following moves coming to this listener. Other
                // actions return false and leave the hue alone.
                if (event.action == MotionEvent.ACTION_DOWN ||
                    event.action == MotionEvent.ACTION_MOVE ||
                    event.action == MotionEvent.ACTION_UP
                ) {
                    var y = event.y
                    if (y < 0f) {
                        y = 0f
                    }
                    // A y past the bottom is held just under the height, so the hue there comes
                    // out slightly above zero.
                    if (y > findViewById<ImageView>(ViewIds.iv_color_hue).measuredHeight) {
                        y = findViewById<ImageView>(ViewIds.iv_color_hue).measuredHeight - 0.001f
                    }
                    // Top of the hue bar is 360, bottom is 0
                    var hue = 360f - 360f / findViewById<ImageView>(ViewIds.iv_color_hue).measuredHeight * y
                    // The top edge gives 360, which is stored as 0, keeping the hue below 360.
                    if (hue == 360f) {
                        hue = 0f

                    }
                    // The plate is redrawn for the new hue, and its saturation and value stay as
                    // they were.
                    findViewById<ColorPlateView>(ViewIds.color_plate).setHue(hue)
                    moveHueCursor()
                    setColorHue(hue)
                    findViewById<View>(ViewIds.view_current_color).setBackgroundColor(color)
                    return true
                }

                return false
            }
        })


        val spvColorPlate = findViewById<ColorPlateView>(ViewIds.color_plate)
        spvColorPlate.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN ||
                    event.action == MotionEvent.ACTION_MOVE ||
                    event.action == MotionEvent.ACTION_UP
                ) {
                    // Both coordinates are clamped to the plate's measured bounds before they are
                    // turned into fractions.
                    var x = event.x
                    var y = event.y
                    if (x < 0f) {
                        x = 0f
                    }

                    if (x > findViewById<ColorPlateView>(ViewIds.color_plate).measuredWidth) {
                        x = findViewById<ColorPlateView>(ViewIds.color_plate).measuredWidth.toFloat()
                    }
                    if (y < 0f) {
                        y = 0f
                    }
                    if (y > findViewById<ColorPlateView>(ViewIds.color_plate).measuredHeight) {
                        y = findViewById<ColorPlateView>(ViewIds.color_plate).measuredHeight.toFloat()
                    }
                    // Saturation grows to the right, value grows upwards
                    setColorSat(1f / findViewById<ColorPlateView>(ViewIds.color_plate).measuredWidth * x)
                    setColorVal(1f - 1f / findViewById<ColorPlateView>(ViewIds.color_plate).measuredHeight * y)
                    // Runs after both setters because the cursor position is read back from the
                    // stored saturation and value.
                    movePlateCursor()
                    findViewById<View>(ViewIds.view_current_color).setBackgroundColor(color)
                    return true
                }

                return false
            }

        })


        val tvCancel = findViewById<QMUIAlphaTextView>(ViewIds.tv_cancel)
        // Cancel only dismisses, and the listener is not called.
        tvCancel.setOnClickListener {
            dismiss()
        }
        val tvConfirm = findViewById<QMUIAlphaTextView>(ViewIds.tv_confirm)
        tvConfirm.setOnClickListener {
            dismiss()
            // The colour is read after dismiss() and comes from the HSV array, not from the swatch
            // view.
            listener.onColorConfirm(color)

        }
    }


    /**
     * Reverses the touch mapping from hue to a y offset on the strip. Example: with a height of
     * 300, a hue of 270 gives y = 75.
     */
    private fun moveHueCursor() {


        var y = (findViewById<ImageView>(ViewIds.iv_color_hue).measuredHeight
                - colorHue * findViewById<ImageView>(ViewIds.iv_color_hue).measuredHeight / 360f)

        // A hue of 0 maps to the bottom edge but is moved to the top, matching the touch handler,
        // which stores the top edge as 0.
        if (y == findViewById<ImageView>(ViewIds.iv_color_hue).measuredHeight.toFloat()) {
            y = 0f
        }


        val layoutParams = findViewById<ImageView>(ViewIds.iv_color_cursor).layoutParams as RelativeLayout.LayoutParams

        // The cursor is shifted left of the strip's left edge by a third of its own width.
        layoutParams.leftMargin = findViewById<ImageView>(ViewIds.iv_color_hue).left - Math.floor(
            (findViewById<ImageView>(ViewIds.iv_color_cursor).measuredWidth / 3).toDouble()
        )
            .toInt()
        // The cursor is centred vertically on y, offset by the strip's top.
        layoutParams.topMargin = (findViewById<ImageView>(ViewIds.iv_color_hue).top + y - Math.floor(
            (findViewById<ImageView>(ViewIds.iv_color_cursor).measuredHeight / 2).toDouble()
        )).toInt()
        findViewById<ImageView>(ViewIds.iv_color_cursor).layoutParams = layoutParams

    }


    /**
     * Maps saturation to x and inverted value to y, then centres the cursor on that point.
     * Example: on a 200-wide plate, saturation 0.25 gives x = 50.
     */
    private fun movePlateCursor() {

        val x = colorSat * findViewById<ColorPlateView>(ViewIds.color_plate).measuredWidth
        val y = (1f - colorVal) * findViewById<ColorPlateView>(ViewIds.color_plate).measuredHeight

        val layoutParams = findViewById<ImageView>(ViewIds.iv_color_plate_cursor)
            .layoutParams as RelativeLayout.LayoutParams

        layoutParams.leftMargin = (findViewById<ColorPlateView>(ViewIds.color_plate).left + x - Math.floor(
            (findViewById<ImageView>(ViewIds.iv_color_plate_cursor).measuredWidth / 2).toDouble()
        ))
            .toInt()
        layoutParams.topMargin = (findViewById<ColorPlateView>(ViewIds.color_plate).top + y - Math.floor(
            (findViewById<ImageView>(ViewIds.iv_color_plate_cursor).measuredHeight / 2).toDouble()
        )).toInt()

        findViewById<ImageView>(ViewIds.iv_color_plate_cursor).layoutParams = layoutParams
    }
}
