/*
 * A clickable text span that passes clicks to an optional listener and styles the link text from
 * its package-visible fields, read on each click or redraw.
 */
package com.draletro.drawcm.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

class LinkSpan extends ClickableSpan {
    View.OnClickListener listener;
    boolean underline;
    int color;
    Context context;

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(v);
        }
    }

    @SuppressLint("ResourceType")
    @Override
    public void updateDrawState(TextPaint ds) {
        int color = this.color;
        // -1 means no color resource. Any other value is resolved as a color resource id through
        // context, which must then be set.
        if (color == -1) {
            // 未指定颜色资源时直接使用蓝色
            ds.setColor(Color.BLUE);
        } else {
            ds.setColor(ContextCompat.getColor(context,color));
        }
        ds.setUnderlineText(underline);
    }
}
