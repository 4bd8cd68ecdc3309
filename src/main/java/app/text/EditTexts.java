package app.text;

import android.widget.EditText;

/**
 * Reads the text typed into an edit field.
 */
public final class EditTexts {

    private EditTexts() {
    }

    public static String getText(EditText editText) {
        return editText.getText().toString();
    }
}
