/*
 * Combines StickerControl and Transformable into one sticker contract.
 */
package com.zendarel.sketchpad.core.sticker;

public interface Stickable extends StickerControl, Transformable {
}
