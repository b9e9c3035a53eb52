// Stand-in for AndroidPicker ColorPicker's OnColorPickedListener.
package com.github.gzuliyujiang.colorpicker;

public interface OnColorPickedListener {
    void onColorPicked(int pickedColor);
}
