/*
 * Plots a list of function expressions over a coordinate axis, and lets a two-finger pinch change
 * the axis scale. On each draw, onDraw fits the axis rectangle to the view's current size and
 * draws the axis and grid. It then puts each model's coefficients into its expression text and
 * draws one Plot per model. While the fingers move, setsaclnum shows a temporary scale without
 * storing it. When a finger lifts, setmsaclnum multiplies the result into scalnum, so successive
 * pinches add up.
 */
package draw.dkqoir.qiao.view.ploatboard

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import draw.dkqoir.qiao.entity.Hsmodel
import java.util.ArrayList

class CustomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    private var mode = 0
    private var startDis = 0.0// 两个手指开始距离
    var scalnum = 1.0//坐标系的大小
    var scalingx = 1.0//和scalnum 对应的比例
    var scalingy = 1.0//和scalnum 对应的比例
    var ishowwg = true//是否显示网格
    var xtcx = 2//统计间隔
    var rect = Rect()//初始坐标系
    private var model: ArrayList<Hsmodel> = arrayListOf()//数据

    private val DRAG = 1 //拖动
    private val ZOOM = 2 // 放大

    private var scale: Double? = 1.0 // 缩放系数
    lateinit var axis: Axis// 坐标轴
    /**
     * During construction width and height are still 0, so the axis starts with an empty
     * rectangle. onDraw replaces it with the real size before anything is drawn.
     */
    init {
        val rect = Rect();
        rect.left = 0;
        rect.top = 0;
        rect.right = width;
        rect.bottom = height;
        axis = Axis(rect)


    }

    /** 计算两个手指之间的距离. */
    fun distance(event: MotionEvent): Double {
        // This reads pointer indices 0 and 1, so it is only meaningful while at least two fingers
        // are down.
        val x = event.getX(0) - event.getX(1)
        val y = event.getY(0) - event.getY(1)
        return Math.sqrt(
            (x * x + y * y).toDouble())
    }

    fun getsacimg() :Double{
        return scalnum
    }
    fun getsacimgx() :Double{
        return scalingx
    }
    fun getsacimgy() :Double{
        return scalingy
    }
  fun ishow():Boolean{
      return ishowwg
  }

    override fun onDraw(canvas: Canvas) {

        rect.left = 0
        rect.top = 0
        rect.right = width
        rect.bottom = height
        axis.setmRect(rect)//初始化坐标系
        axis.setIshowwg(ishowwg)
        axis.draw(canvas)
        for (e in model){
            // Only the "(c" form is replaced in this branch, so a c inside names such as cos stays
            // unchanged. Because a is replaced first, "tan" becomes "t"+a+"n", and the last
            // replace turns it back. For example, with a="2", "tan(x)" becomes "t2n(x)" and then
            // "tan(x)" again.
            val st = if (e.hs.contains("(c")){
                e.hs.replace("a",e.a)
                .replace("b",e.b)
                .replace("(c","("+e.c)
                .replace("d",e.d)
                .replace("y =","")
                .replace("t"+e.a+"n","tan")
            }else{
                e.hs.replace("a",e.a)
                .replace("b",e.b)
                .replace("c",e.c)
                .replace("d",e.d)
                .replace("y =","")
                .replace("t"+e.a+"n","tan")
            }

            val plot = Plot(axis, st, "x");
            Log.i("8989","函数: "+st)
            plot.setscaling(scalnum,scalingx,scalingy,e.pancolor);
           plot.setXtcx(xtcx)

            plot.draw(canvas);
        }

    }

    /**
     * The method always returns true so that MOVE and UP events for the gesture keep arriving.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN-> mode = DRAG
            MotionEvent.ACTION_POINTER_UP, MotionEvent.ACTION_UP -> {//ACTION_POINTER_UP多点手势
                // 只有双指缩放时，才让图片大小改变
                if (mode === ZOOM) {
                    val newDist = distance(event)
                    // The 10-pixel floor keeps the division away from near-zero distances.
                    if (newDist > 10f) {
                        // Spreading the fingers gives a scale below 1. For example, a start
                        // distance of 200 and a new distance of 400 give 0.5.
                        scale = startDis / newDist;

                    }
                    Log.i("8989",": ACTION_POINTER_UP"+scale)
                    setmsaclnum(scale!!,scalingx,scalingy)

                    mode = 0

                }

            }
            MotionEvent.ACTION_POINTER_DOWN -> {//多个点的手势按下
                mode = ZOOM
                startDis= distance(event);

            }
            MotionEvent.ACTION_MOVE -> {
                if (mode === ZOOM) {
                    val newDist = distance(event)
                    if (newDist > 10f) {
                        scale = startDis / newDist;
                        Log.i("8989","onTouchEvent: "+scale)
                        setsaclnum(scale!!,scalingx,scalingy)
                    }

                }

            }
        }
        return true
    }
     fun setsiwhowg(ishowwg: Boolean){
       this.ishowwg = ishowwg
    }
    fun setdata( model: ArrayList<Hsmodel>){
       this.model=model

    }
 fun setmsaclnum(num: Double,scalingx:Double,scalingy: Double){
        // The factor is stored here, so a second pinch scales the previous result.
        scalnum *= num
        this.scalingx = scalingx
        this.scalingy = scalingy
        axis.setscaling(scalnum,scalingx,scalingy)
        invalidate();
    }

    fun setsaclnum(num: Double,scalingx:Double,scalingy: Double){
        // The product is sent only to the axis, so scalnum and the plotted curves keep their
        // committed scale until the pinch ends.
        var sc = scalnum*num
        this.scalingx = scalingx
        this.scalingy = scalingy
        axis.setscaling(sc,scalingx,scalingy)
        invalidate();
    }
    fun setxtcx(sec:Int){
        this.xtcx = sec
    }



}
