// Stand-in for RedMadRobot's input-mask-android (com.redmadrobot:input-mask-android, not served
// here): MaskedTextChangedListener keeps an EditText's text in the shape of a mask while it is
// typed. Only the notations the app's address masks use: [0] a digit, [_] any character; any other
// character is a literal put in by the mask.
package com.redmadrobot.inputmask;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class MaskedTextChangedListener implements TextWatcher, View.OnFocusChangeListener {
    private final List<String> slots = new ArrayList<>();
    private final EditText field;
    private boolean formatting;

    public MaskedTextChangedListener(String format, EditText field) {
        this.field = field;
        for (int i = 0; i < format.length(); i++) {
            if (format.startsWith("[0]", i) || format.startsWith("[_]", i)) {
                slots.add(format.substring(i + 1, i + 2));
                i += 2;
            } else {
                slots.add("'" + format.charAt(i));
            }
        }
    }

    /** The text put into the mask: digit slots skip non-digits, literals are filled in. */
    public String apply(String text) {
        StringBuilder out = new StringBuilder();
        int i = 0;
        for (String slot : slots) {
            if (i >= text.length()) {
                break;
            }
            if (slot.charAt(0) == '\'') {
                out.append(slot.charAt(1));
                if (text.charAt(i) == slot.charAt(1)) {
                    i++;
                }
                continue;
            }
            while (i < text.length() && slot.equals("0") && !Character.isDigit(text.charAt(i))) {
                i++;
            }
            if (i < text.length()) {
                out.append(text.charAt(i++));
            }
        }
        return out.toString();
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (formatting) {
            return;
        }
        formatting = true;
        String masked = apply(editable.toString());
        if (!masked.contentEquals(editable)) {
            editable.replace(0, editable.length(), masked);
        }
        formatting = false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
    }
}
