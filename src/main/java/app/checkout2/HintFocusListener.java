/*
 * Runs on every focus change of the attached view, whether focus is gained or lost, since hasFocus
 * is never read. It resets the hint text appearance of the layout, then asks the input method
 * service to hide the keyboard for the edit text's window.
 */
package app.checkout2;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

/**
 *
 * Listener (on EditText) that resets the TextInputLayout hint text appearance
 * and hides the input keyboard whenever the focus changes.
 *
 */

public final class HintFocusListener implements View.OnFocusChangeListener {

    public final TextInputLayout hintLayout;
    public final Context context;
    public final EditText editText;

    public HintFocusListener(TextInputLayout hintLayout, Context context, EditText editText) {
        this.hintLayout = hintLayout;
        this.context = context;
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Any exception from these steps is caught and dropped, so a focus change never propagates
        // an error.
        try {
            hintLayout.setHintTextAppearance(0);
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        } catch (Exception ignored) { }
    }
}
