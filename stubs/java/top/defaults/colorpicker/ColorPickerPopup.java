// Stand-in for the top.defaults ColorPicker popup (not served): a popup over the parent's window with a row of
// swatches (black, white and ten hues), an optional indicator of the current colour and its #RRGGBB value, and
// cancel/ok buttons; ok hands the current colour to the observer.
package top.defaults.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class ColorPickerPopup {
    private final Builder builder;
    private int color;

    private ColorPickerPopup(Builder builder) {
        this.builder = builder;
        // Without enableAlpha the colour is forced opaque. With enableAlpha there is no alpha
        // slider in this stub, unlike the real popup, so the initial colour's alpha survives only
        // until a swatch, which is always opaque, is tapped.
        color = builder.enableAlpha ? builder.initialColor : builder.initialColor | 0xFF000000;
    }

    public void show(View parent, ColorPickerObserver observer) {
        Context context = parent.getContext();
        int dp = (int) context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(12 * dp, 12 * dp, 12 * dp, 4 * dp);
        PopupWindow popup = new PopupWindow(root, 320 * dp, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        View indicator = new View(context);
        TextView value = new TextView(context);
        if (builder.showIndicator) root.addView(indicator, new LinearLayout.LayoutParams(-1, 32 * dp));
        if (builder.showValue) root.addView(value);
        Runnable refresh = () -> {
            indicator.setBackgroundColor(color);
            value.setText(String.format("#%06X", color & 0xFFFFFF));
        };
        refresh.run();
        LinearLayout swatches = new LinearLayout(context);
        // These twelve fixed swatches are the only way to choose here; the real popup offers a
        // colour wheel with a brightness slider instead.
        for (int i = 0; i < 12; i++) {
            int swatch = i < 2 ? (i == 0 ? Color.BLACK : Color.WHITE) : Color.HSVToColor(new float[]{(i - 2) * 36f, 1f, 1f});
            View view = new View(context);
            view.setBackgroundColor(swatch);
            view.setOnClickListener(v -> {
                color = swatch;
                refresh.run();
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 28 * dp, 1f);
            params.setMargins(dp, 8 * dp, dp, 0);
            swatches.addView(view, params);
        }
        root.addView(swatches);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        buttons.addView(button(context, builder.cancelTitle, v -> popup.dismiss()));
        buttons.addView(button(context, builder.okTitle, v -> {
            popup.dismiss();
            if (observer != null) observer.onColorPicked(color);
        }));
        root.addView(buttons);
        popup.showAtLocation(parent.getRootView(), Gravity.CENTER, 0, 0);
    }

    private static TextView button(Context context, String text, View.OnClickListener onClick) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(16);
        button.setPadding(40, 30, 40, 20);
        button.setOnClickListener(onClick);
        return button;
    }

    public abstract static class ColorPickerObserver {
        public abstract void onColorPicked(int color);
    }

    public static class Builder {
        private int initialColor = Color.MAGENTA;
        private boolean enableAlpha;
        private String okTitle = "OK";
        private String cancelTitle = "Cancel";
        private boolean showIndicator = true;
        private boolean showValue = true;

        public Builder(Context context) {
        }

        public Builder initialColor(int color) {
            initialColor = color;
            return this;
        }

        public Builder enableAlpha(boolean enable) {
            enableAlpha = enable;
            return this;
        }

        public Builder okTitle(String title) {
            okTitle = title;
            return this;
        }

        public Builder cancelTitle(String title) {
            cancelTitle = title;
            return this;
        }

        public Builder showIndicator(boolean show) {
            showIndicator = show;
            return this;
        }

        public Builder showValue(boolean show) {
            showValue = show;
            return this;
        }

        public ColorPickerPopup build() {
            return new ColorPickerPopup(this);
        }
    }
}
