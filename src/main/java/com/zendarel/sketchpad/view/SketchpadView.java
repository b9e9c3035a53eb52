/*
 * Keeps shapes and stickers in one ordered history list. Shapes are painted by onDraw, and
 * stickers are child StickerViews painted by the framework after them, so stickers always sit
 * above the drawing. Undo and redo move the last item between history and undone, adding or
 * removing the child view when it is a sticker. Touch routing depends on mode:
 * onInterceptTouchEvent keeps touches here for drawing, and lets them reach stickers only in NONE
 * and the sticker modes. Selection is coordinated through the StickerControl.Listener callbacks,
 * which each sticker calls.
 */
package com.zendarel.sketchpad.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.zendarel.sketchpad.core.FontInfo;
import com.zendarel.sketchpad.core.Mode;
import com.zendarel.sketchpad.core.Shape;
import com.zendarel.sketchpad.core.sticker.Stickable;
import com.zendarel.sketchpad.core.sticker.StickerControl;

import java.util.ArrayList;
import java.util.List;

/**
 * The whiteboard: a touch draws a shape of the current mode; pictures and texts are stickers laid over the
 * drawing. Every shape and sticker is one step that undo takes back and redo puts back; a new step drops what
 * was undone.
 */
public class SketchpadView extends FrameLayout implements StickerControl.Listener {

    /**
     * One Paint instance is shared by every Shape.draw call in onDraw. Round caps and joins are
     * set once in the constructor.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    /**
     * Holds Shape and StickerView objects in creation order, with the most recent step last.
     * onDraw paints the shapes in this order, and begin inspects the last entry.
     */
    private final List<Object> history = new ArrayList<>();
    /**
     * The redo stack. It is emptied whenever a new step is recorded or a second triangle touch
     * starts.
     */
    private final List<Object> undone = new ArrayList<>();
    /**
     * Starts in LOCK, so touches do nothing until setModel picks another mode.
     */
    private Mode mode = Mode.LOCK;
    private int color = Color.BLACK;
    private float size = 6f;
    /**
     * polygonN is copied into every new shape's sides. polygonSize and polygonFill are used only
     * when the mode is POLYGON.
     */
    private int polygonN = 8;
    private float polygonSize = 12f;
    private boolean polygonFill = false;
    /**
     * The shape the current finger is shaping; it is null between gestures.
     */
    private Shape current;
    /**
     * Raised only during createBitmap, so dispatchDraw skips the sticker frames in the exported
     * picture.
     */
    private boolean exporting = false;

    public SketchpadView(Context context) {
        this(context, null);
    }

    public SketchpadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A FrameLayout skips onDraw by default; without this call, the shapes would not be
        // painted.
        setWillNotDraw(false);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setModel(Mode mode) {
        this.mode = mode;
        // Dropping the shape in progress stops a later MOVE from extending a shape drawn in the
        // previous mode.
        current = null;
        if (!movesStickers()) {
            dismissStickers(null);
        }
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void setPolygonN(int n) {
        this.polygonN = n;
    }

    public void setPolygonSize(float size) {
        this.polygonSize = size;
    }

    public void setPolygonFill(boolean fill) {
        this.polygonFill = fill;
    }

    public void addImageSticker(Bitmap bitmap) {
        if (bitmap != null) {
            addSticker(new StickerView(getContext(), bitmap));
        }
    }

    public void addTextSticker(FontInfo font) {
        addSticker(new StickerView(getContext(), font));
    }

    private void addSticker(StickerView sticker) {
        sticker.setListener(this);
        // The sticker is centred at its own measured size.
        addView(sticker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        record(sticker);
        sticker.show();
    }

    private void record(Object step) {
        history.add(step);
        // Any new step discards what undo had taken back.
        undone.clear();
    }

    public void undo() {
        move(history, undone);
    }

    public void redo() {
        move(undone, history);
    }

    /**
     * Pops the last item of from and appends it to to. For example, with history [shape, sticker],
     * undo leaves history [shape] and undone [sticker], and removes the sticker view. A later redo
     * adds it back as the last child.
     */
    private void move(List<Object> from, List<Object> to) {
        // Clears the gesture's shape, so a drag already under way cannot modify a step that has
        // just been moved.
        current = null;
        if (from.isEmpty()) {
            return;
        }
        Object step = from.remove(from.size() - 1);
        to.add(step);
        if (step instanceof StickerView) {
            if (to == history) {
                addView((View) step);
            } else {
                removeView((View) step);
            }
        }
        invalidate();
    }

    /**
     * The drawing as a picture on white, without the stickers' frames.
     */
    public Bitmap createBitmap() {
        // Uses the view's current size; before layout the width is 0, and Bitmap.createBitmap
        // throws for that.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        exporting = true;
        // draw runs onDraw for the shapes and then dispatchDraw for the stickers, whose own
        // content is kept while their frames are skipped.
        draw(canvas);
        exporting = false;
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Object step : history) {
            if (step instanceof Shape) {
                ((Shape) step).draw(canvas, paint);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Every child is cast to StickerView, which holds as long as addSticker and move are the
        // only places that add children.
        for (int i = 0; i < getChildCount() && !exporting; i++) {
            StickerView sticker = (StickerView) getChildAt(i);
            if (sticker.isShowing()) {
                sticker.drawFrame(canvas);
            }
        }
    }

    private boolean movesStickers() {
        return mode == Mode.NONE || mode == Mode.STICKER_IMAGE || mode == Mode.STICKER_TEXT;
    }

    /**
     * Stickers get the touch only in the modes that move them; LOCK and the drawing modes keep it here.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true in LOCK and in drawing modes takes the gesture from the stickers. In
        // LOCK, onTouchEvent then declines it too.
        return !movesStickers();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.LOCK) {
            return false;
        }
        // In sticker modes a touch reaches this method only after missing every sticker. Returning
        // false means the rest of that gesture is not delivered here.
        if (movesStickers()) {
            // A touch beside every sticker unselects them.
            dismissStickers(null);
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                begin(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current == null) {
                    break;
                }
                // During the second touch of an arbitrary triangle, moving drags the third corner.
                // Otherwise the path is extended and the end point follows the finger.
                if (current.triangleStep == 2) {
                    current.x3 = x;
                    current.y3 = y;
                } else {
                    current.path.lineTo(x, y);
                    current.x2 = x;
                    current.y2 = y;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // An arbitrary triangle takes two touches: the first drags one side, the second places the
                // third corner.
                if (current != null && current.mode == Mode.TRIANGLE_ARBITRARY && current.triangleStep == 0) {
                    // Step 1 marks the triangle as waiting for its third corner; begin looks for
                    // this on the next DOWN.
                    current.triangleStep = 1;
                }
                // Clearing current makes a MOVE that arrives without a DOWN do nothing.
                current = null;
                break;
            default:
                break;
        }
        invalidate();
        // Returning true keeps the MOVE and UP events of this gesture coming here.
        return true;
    }

    private void begin(float x, float y) {
        Object last = history.isEmpty() ? null : history.get(history.size() - 1);
        // Reuses the last step only when it is an arbitrary triangle at step 1. A first drag from
        // (0,0) to (100,0) followed by a touch at (50,80) gives the third corner (50,80).
        if (mode == Mode.TRIANGLE_ARBITRARY && last instanceof Shape
                && ((Shape) last).mode == Mode.TRIANGLE_ARBITRARY && ((Shape) last).triangleStep == 1) {
            current = (Shape) last;
            current.triangleStep = 2;
            current.x3 = x;
            current.y3 = y;
            // The triangle stays a single history step, so record is skipped and the redo stack is
            // cleared here directly.
            undone.clear();
            return;
        }
        Shape shape = new Shape();
        shape.mode = mode;
        shape.color = color;
        // POLYGON uses its own stroke width; every other mode uses size.
        shape.strokeWidth = mode == Mode.POLYGON ? polygonSize : size;
        shape.filled = mode == Mode.POLYGON && polygonFill;
        shape.sides = polygonN;
        // Start and end both begin at the touch point, so a tap with no movement gives a shape of
        // zero extent.
        shape.x1 = shape.x2 = x;
        shape.y1 = shape.y2 = y;
        shape.path.moveTo(x, y);
        current = shape;
        record(shape);
    }

    /**
     * Dismisses every sticker except the one passed in; null dismisses all of them.
     */
    private void dismissStickers(View except) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != except) {
                ((StickerView) getChildAt(i)).dismiss();
            }
        }
    }

    @Override
    public <V extends View & Stickable> boolean canDismiss(V sticker) {
        return true;
    }

    @Override
    public <V extends View & Stickable> boolean canRemove(V sticker) {
        return true;
    }

    @Override
    public <V extends View & Stickable> void onDismissed(V sticker) {
        invalidate();
    }

    @Override
    public <V extends View & Stickable> void onShown(V sticker) {
        // One sticker is selected at a time.
        dismissStickers(sticker);
        // Redraws so the frame of the previously selected sticker disappears.
        invalidate();
    }
}
