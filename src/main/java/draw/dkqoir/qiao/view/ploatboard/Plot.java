/*
 * Plots one expression as a curve on an Android Canvas by sampling its variable at 1001 evenly
 * spaced points over [m_nMinX, m_nMaxX] and joining neighbours with line segments. Each sample is
 * evaluated through ExpressionWithVars, divided by the scaling factors, and mapped to device
 * coordinates by the Axis. setscaling widens the sampled range and sets the divisors and colour,
 * and setXtcx sets the stroke width; both take effect on the next draw.
 */
package draw.dkqoir.qiao.view.ploatboard;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

public class Plot
{
    private Axis mAxis;
    private double scaling = 1;
    private double scalingx = 1;
    private double scalingy = 1;
    
    private double 	m_nMinX;
    private double 	m_nMaxX;
    private int    	m_cLine;
    private String 	m_strExp;
    private String 	m_strvar;
    /**
     * Stroke width in pixels passed to Paint.setStrokeWidth in draw.
     */
    private int xtcx = 2;

    public Plot(Axis axis)
    {
        m_nMinX = -10;
        m_nMaxX = 10;
    	mAxis   = axis;
        m_strExp  = "";
        m_strvar = "x";
        m_cLine   = Color.BLUE;
    }
    public void setXtcx(int xtcx) { this.xtcx = xtcx;
    Log.i("898923", "draw111111: "+xtcx);}

    public void setscaling(double scaling,double scalingx,double scalingy,int cline)
{
    this.scaling = scaling;
    this.scalingx = scalingx;
    this.scalingy = scalingy;
    // The range grows with scaling while draw divides x by scaling and scalingx, e.g. scaling 2
    // and scalingx 1 samples -20..20 but plots at -10..10 on the axis.
    m_nMinX = -10*scaling;
    m_nMaxX = 10*scaling;
    m_cLine = cline;

    Log.i("8989", "setscaling: "+scaling);
}


    public Plot(Axis axis, String strExp)
    {
        m_nMinX = -10;
        m_nMaxX = 10;
    	mAxis    = axis;
        m_strExp  = strExp;
        m_strvar = "x";
        m_cLine   = Color.BLUE;
    }

    public Plot(Axis axis, String strExp, String strvar)
    {
        m_nMinX = -10;
        m_nMaxX = 10;
    	mAxis    	= axis;
        m_strExp  = strExp;
        m_strvar = strvar;
        m_cLine   	= Color.BLUE;
    }

    public Plot(Axis axis, String strExp, String strvar,
                int nMinX, int nMaxX, int color)
    {
        m_nMinX 	= nMinX;
        m_nMaxX 	= nMaxX;
        mAxis    	= axis;
        m_strExp  	= strExp;
        m_strvar 	= strvar;
        m_cLine     = color;
    }

    public  Plot(Axis axis, String strExp,int color)
    {
        m_nMinX = -10;
        m_nMaxX = 10;
        mAxis    	= axis;
        m_strExp  	= strExp;
        m_strvar 	= "x";
        m_cLine     = color;
    }


    public  void    draw(Canvas canvas)
    {
        // Without an axis there is no coordinate conversion, so nothing is drawn.
        if(mAxis == null)
            return;

        Paint paint = new Paint();

        paint.setAntiAlias(true);
        paint.setColor(m_cLine);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(xtcx);
        Log.i("bds", "函数: "+ m_strExp);
        ExpressionWithVars exp = new ExpressionWithVars(m_strExp, m_strvar);
        
        double x = m_nMinX;
        // The start point is evaluated before the loop so each segment begins where the previous
        // one ended.
        double curY = exp.evalf(x);
        // Step width for 1000 segments, e.g. (10 - (-10)) / 1000 = 0.02; equal bounds give 0 and
        // every segment collapses to one point.
        double h = (m_nMaxX - m_nMinX)/1000;
        
        // Approximate the curve with short line segments between sampled points
        for(int i = 1; i <= 1000; ++i)
        {
            // i runs 1..1000, so the last sample is m_nMinX + 1000h, e.g. 10 for -10..10.
            double nextX = m_nMinX + i * h;
            double y = exp.evalf(nextX);
            
            paint.setColor(m_cLine);
            // Both ends are divided by scaling and the per-axis factor before conversion, so y
            // uses scalingy while x uses scalingx.
            canvas.drawLine(mAxis.convertXLP2DP(x/scaling/scalingx),
                    				mAxis.convertYLP2DP(curY/scaling/scalingy),
                    				mAxis.convertXLP2DP(nextX/scaling/scalingx),
                    				mAxis.convertYLP2DP(y/scaling/scalingy),
                    				paint);

            x = nextX;
            curY = y;
        }
    }
}
