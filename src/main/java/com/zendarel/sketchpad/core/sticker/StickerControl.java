/*
 * Contract for a sticker's selection frame. show and dismiss toggle it, and getFrame and drawFrame
 * give its bounds and outline. A Listener answers whether dismissal or removal may happen and
 * hears when the frame appears or goes.
 */
package com.zendarel.sketchpad.core.sticker;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

public interface StickerControl {

    void drawFrame(Canvas canvas);

    boolean dismiss();

    RectF getFrame();

    boolean isShowing();

    boolean remove();

    boolean show();

    void setListener(Listener listener);

    void clearListener();

    interface Listener {

        <V extends View & Stickable> boolean canDismiss(V sticker);

        <V extends View & Stickable> boolean canRemove(V sticker);

        <V extends View & Stickable> void onDismissed(V sticker);

        <V extends View & Stickable> void onShown(V sticker);

    }

}
