package draw.dkqoir.qiao.view

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.widget.doAfterTextChanged

/**
 * Input of the six-digit SMS code. The listener hears the text on every change; isComplete is true once all six
 * digits are in.
 */
class CodeInputView(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs) {
    private var listener: ((CodeInputView, String) -> Unit)? = null

    val isComplete: Boolean
        get() = length() == CODE_LENGTH

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        filters = arrayOf(InputFilter.LengthFilter(CODE_LENGTH))
        doAfterTextChanged { listener?.invoke(this, it.toString()) }
    }

    fun setListener(listener: (CodeInputView, String) -> Unit) {
        this.listener = listener
    }

    fun showKeyboard() {
        requestFocus()
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(this, 0)
    }

    private companion object {
        const val CODE_LENGTH = 6
    }
}
