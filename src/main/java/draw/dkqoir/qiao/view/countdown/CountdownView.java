/*
 * Builds a countdown view whose look comes from XML attributes. The one- and two-argument
 * constructors delegate with null attributes and a zero style. The three-argument constructor
 * reads colours, text sizes, corner radius and separator settings once into final fields, then
 * calls init(). The overridden getters pass these values to BaseCountdownView, and only the
 * separator padding is converted from dp to pixels.
 */
package draw.dkqoir.qiao.view.countdown;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import draw.dkqoir.qiao.R;

public class CountdownView extends BaseCountdownView {
    private final int timeBackgroundColor;
    private final int timeStrokeColor;
    private final int timeTextColor;
    private final int timeSeparatorColor;
    private final int timeSeparatorType;
    private final int timeBackgroundRadius;
    private final float timeTextSize;
    private final float timeSeparatorTextSize;
    private final int timeSeparatorPaddingHor;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by position, so each index from 0 to 8 must match the order of
        // entries in the CountdownView styleable.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CountdownView);
        timeBackgroundColor = array.getColor(0, Color.TRANSPARENT);
        timeStrokeColor = array.getColor(6, Color.WHITE);
        timeTextColor = array.getColor(7, Color.WHITE);
        timeSeparatorColor = array.getColor(2, Color.TRANSPARENT);
        timeSeparatorType = array.getInt(5, 1002);
        timeBackgroundRadius = array.getInt(1, 0);
        // getDimension gives pixels for values set in XML, while the fallback 12 is returned as
        // is.
        timeTextSize = array.getDimension(8, 12);
        timeSeparatorTextSize = array.getDimension(4, 12);
        timeSeparatorPaddingHor = array.getInt(3, dp2px(0));
        array.recycle();
        // Called after recycle, once every field holds its attribute value.
        init();
    }

    /**
     * Rounds to the nearest pixel for non-negative input: 5 dp at density 1.5 gives 7.5 + 0.5 = 8.
     */
    protected int dp2px(float dp) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    protected int getBackgroundColor() {
        return timeBackgroundColor;
    }

    @Override
    protected int getCornerRadius() {
        return timeBackgroundRadius;
    }

    @Override
    protected int getLabelTextColor() {
        return timeTextColor;
    }

    @Override
    protected int getLabelType() {
        return timeSeparatorType;
    }

    @Override
    protected int getSeparatorPaddingHor() {
        // The stored padding is treated as dp and scaled on every call.
        return dp2px(timeSeparatorPaddingHor);
    }

    @Override
    protected int getSeparatorTextColor() {
        return timeSeparatorColor;
    }

    @Override
    protected float getSeparatorTextSize() {
        return timeSeparatorTextSize;
    }

    @Override
    protected int getStrokeColor() {
        return timeStrokeColor;
    }

    @Override
    protected float getTextSize() {
        return timeTextSize;
    }
}
