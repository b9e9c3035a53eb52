// Stand-in for the AndroidPicker ColorPicker dialog (JitPack only): a preview of the current colour over a grid
// of swatches (black, grey, white and nine hues); a swatch becomes the current colour, 确定 hands it to the
// listener, 取消 closes.
package com.github.gzuliyujiang.colorpicker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class ColorPicker extends Dialog {
    private final View preview;
    private int color = Color.WHITE;
    private OnColorPickedListener listener;

    public ColorPicker(@NonNull Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int dp = (int) activity.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(16 * dp, 16 * dp, 16 * dp, 8 * dp);
        preview = new View(activity);
        root.addView(preview, new LinearLayout.LayoutParams(-1, 40 * dp));
        GridLayout grid = new GridLayout(activity);
        grid.setColumnCount(6);
        // This stub offers only these twelve fixed swatches, whereas the library's dialog lets the
        // user pick from a continuous colour gradient.
        for (int i = 0; i < 12; i++) {
            int swatch = i < 3 ? new int[]{Color.BLACK, Color.GRAY, Color.WHITE}[i] : Color.HSVToColor(new float[]{(i - 3) * 40f, 1f, 1f});
            View view = new View(activity);
            view.setBackgroundColor(swatch);
            view.setOnClickListener(v -> setInitColor(swatch));
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = params.height = 36 * dp;
            params.setMargins(4 * dp, 8 * dp, 4 * dp, 0);
            grid.addView(view, params);
        }
        root.addView(grid);
        LinearLayout buttons = new LinearLayout(activity);
        buttons.setGravity(Gravity.END);
        buttons.addView(button("取消", v -> dismiss()));
        buttons.addView(button("确定", v -> {
            dismiss();
            if (listener != null) listener.onColorPicked(color);
        }));
        root.addView(buttons);
        setContentView(root);
    }

    private TextView button(String text, View.OnClickListener onClick) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextSize(16);
        button.setPadding(40, 30, 40, 20);
        button.setOnClickListener(onClick);
        return button;
    }

    public void setInitColor(int color) {
        this.color = color;
        preview.setBackgroundColor(color);
    }

    public void setOnColorPickListener(OnColorPickedListener listener) {
        this.listener = listener;
    }
}
