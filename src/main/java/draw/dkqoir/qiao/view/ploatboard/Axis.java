/*
 * Turns function-board coordinates into pixel positions inside mRect and paints the grid, axes and
 * tick labels. Both converters and draw use the same unit, so points mapped through convertXLP2DP
 * and convertYLP2DP fall on the lines drawn here. The setters only store values, which take effect
 * at the next conversion or draw call.
 */
package draw.dkqoir.qiao.view.ploatboard;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * The function board's coordinate system: the origin in the middle of mRect, 20 units across its width (the same
 * unit on both axes), a grid line every unit when shown, and the axes with a label every 2 units. One unit stands
 * for scaling * scalingx on the x axis and scaling * scalingy on the y axis.
 */
public class Axis
{
    private Rect mRect;
    private boolean ishowwg = true;
    private double scaling = 1;
    private double scalingx = 1;
    private double scalingy = 1;

    public Axis(Rect rect)
    {
        mRect = rect;
    }

    public void setmRect(Rect rect)
    {
        mRect = rect;
    }

    public void setIshowwg(boolean ishowwg)
    {
        this.ishowwg = ishowwg;
    }

    public void setscaling(double scaling, double scalingx, double scalingy)
    {
        this.scaling = scaling;
        this.scalingx = scalingx;
        this.scalingy = scalingy;
    }

    private float unit()
    {
        // Only the width sets the unit: a 1080 px wide rect gives 54 px per unit, so a taller rect
        // shows more than 20 units vertically.
        return mRect.width() / 20f;
    }

    public float convertXLP2DP(double x)
    {
        return (float) (mRect.exactCenterX() + x * unit());
    }

    public float convertYLP2DP(double y)
    {
        // Subtracted because screen y grows downward: with 54 px units, y = 1 lands 54 px above
        // the centre.
        return (float) (mRect.exactCenterY() - y * unit());
    }

    private static String label(double v)
    {
        // Rounds to 7 significant digits, drops trailing zeros and avoids exponent form, so 4 *
        // 0.1 shows as 0.4 and 10 as 10 rather than 1E+1.
        return new BigDecimal(v).round(MathContext.DECIMAL32).stripTrailingZeros().toPlainString();
    }

    public void draw(Canvas canvas)
    {
        float unit = unit();
        // A rect with no width has no unit, so nothing is drawn.
        if (unit <= 0)
            return;
        float cx = mRect.exactCenterX(), cy = mRect.exactCenterY();
        // Whole units from the centre to each edge: a 1080 by 1920 rect with 54 px units gives nx
        // 10 and ny 17, since 960 / 54 is truncated.
        int nx = (int) (mRect.width() / 2 / unit), ny = (int) (mRect.height() / 2 / unit);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (ishowwg) {
            paint.setColor(Color.parseColor("#E1E1E1"));
            for (int i = -nx; i <= nx; i++)
                canvas.drawLine(cx + i * unit, mRect.top, cx + i * unit, mRect.bottom, paint);
            for (int j = -ny; j <= ny; j++)
                canvas.drawLine(mRect.left, cy + j * unit, mRect.right, cy + j * unit, paint);
        }
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(2);
        canvas.drawLine(mRect.left, cy, mRect.right, cy, paint);
        canvas.drawLine(cx, mRect.top, cx, mRect.bottom, paint);
        paint.setTextSize(unit / 2.5f);
        canvas.drawText("0", cx + 4, cy + paint.getTextSize(), paint);
        // Labels start at 2 and skip the origin, which has its own 0; with scaling 0.5 and
        // scalingx 1 the tick at i = 4 reads 2.
        for (int i = 2; i <= nx; i += 2) {
            canvas.drawText(label(i * scaling * scalingx), cx + i * unit, cy + paint.getTextSize(), paint);
            canvas.drawText(label(-i * scaling * scalingx), cx - i * unit, cy + paint.getTextSize(), paint);
        }
        for (int j = 2; j <= ny; j += 2) {
            canvas.drawText(label(j * scaling * scalingy), cx + 4, cy - j * unit, paint);
            canvas.drawText(label(-j * scaling * scalingy), cx + 4, cy + j * unit, paint);
        }
    }
}
