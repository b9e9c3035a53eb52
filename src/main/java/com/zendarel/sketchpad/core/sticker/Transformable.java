/*
 * Position, pivot, rotation and scale accessors plus scaleBy, the operations the sticker gesture
 * code applies to a sticker.
 */
package com.zendarel.sketchpad.core.sticker;

public interface Transformable {
    float getPivotX();

    float getPivotY();

    float getScale();

    void scaleBy(float factor, boolean scaleText);

    float getRotation();

    float getX();

    void setX(float x);

    float getY();

    void setY(float y);
}
