// Stand-in for MagicShow's MagicBaseView (a camera preview view; there is no camera here, so no picture to
// scale): a plain dark view.
package com.zero.magicshow.common.base;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class MagicBaseView extends View {

    public MagicBaseView(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
    }

    public void setGLScaleType(ScaleType scaleType) {
    }

    public enum ScaleType {
        FIT_XY, CENTER_INSIDE, CENTER_CROP
    }
}
