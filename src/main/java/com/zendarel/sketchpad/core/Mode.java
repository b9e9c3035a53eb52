package com.zendarel.sketchpad.core;

/**
 * What a touch on the sketchpad does: LOCK ignores touches, NONE and the sticker modes only move stickers,
 * the others draw a shape of that kind.
 */
public enum Mode {
    NONE, LOCK, DOODLE, LINE, OVAL, CIRCLE, SQUARE, RECTANGLE, TRIANGLE, TRIANGLE_ARBITRARY, PARALLELOGRAM,
    TRAPEZOID, POLYGON, ERASER, STICKER_IMAGE, STICKER_TEXT
}
