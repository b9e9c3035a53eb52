// Stand-in for the number picker dialog the app calls (no library is served under this package): a NumberPicker
// from min to max whose changes go to the listener, closed by 确定.
package lib.numberpicker.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.NumberPicker;

public class NumberPickerDialog extends AlertDialog {
    private final NumberPicker picker;

    public NumberPickerDialog(Context context, NumberPicker.OnValueChangeListener listener, int max, int min, int value) {
        super(context);
        picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setOnValueChangedListener(listener);
        setView(picker);
        setButton(BUTTON_POSITIVE, "确定", (dialog, which) -> dismiss());
    }

    public void setValue(int value) {
        picker.setValue(value);
    }
}
