/*
 * Paints a saturation/value square for a single hue. A horizontal gradient that ends at the full
 * hue colour on the right is multiplied by a fixed vertical gradient. setHue changes only the hue
 * and invalidates the view, so each hue change redraws the plate.
 */
package draw.dkqoir.qiao.view.color

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ComposeShader
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

class ColorPlateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) :
    View(context, attrs, defStyleAttr) {
    private var mPaint: Paint? = null
    /**
     * Only index 0 is ever changed; saturation and value stay at 1, so this array always yields
     * the pure hue colour.
     */
    private val mHsv = floatArrayOf(1f, 1f, 1f)
    private var mShaderVertical: LinearGradient? = null

    init {
        // ComposeShader needs software rendering
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The paint and the vertical shader are created on the first draw, when the height is
        // known, and then reused. Only the horizontal shader depends on the hue, so it is rebuilt
        // on every draw.
        if (mPaint == null) {
            mPaint = Paint()
            mShaderVertical = LinearGradient(
                0f, 0f, 0f, measuredHeight.toFloat(), -0x1, -0x1000000,
                Shader.TileMode.CLAMP
            )
        }
        val color = Color.HSVToColor(mHsv)
        val shaderHorizontal = LinearGradient(
            0f, 0f, measuredWidth.toFloat(), 0f, -0x1, color,
            Shader.TileMode.CLAMP
        )
        // MULTIPLY combines the two gradients, so the result darkens along one axis and gains hue
        // along the other.
        val shader = ComposeShader(mShaderVertical!!, shaderHorizontal, PorterDuff.Mode.MULTIPLY)
        mPaint!!.shader = shader
        canvas.drawRect(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat(), mPaint!!)
    }

    /**
     * invalidate() schedules onDraw, which reads the new hue.
     */
    fun setHue(hue: Float) {
        mHsv[0] = hue
        invalidate()
    }
}
