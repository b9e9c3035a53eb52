/*
 * Bundles a font's name, integer style and loaded Typeface as one mutable value with public
 * fields.
 */
package com.zendarel.sketchpad.core;

import android.graphics.Typeface;

public class FontInfo {
    public String name;
    public int style;
    public Typeface typeface;

    public FontInfo(String name, int style, Typeface typeface) {
        this.name = name;
        this.style = style;
        this.typeface = typeface;
    }
}
