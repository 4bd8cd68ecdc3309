/*
 * Editor-action listener that reports an action as handled only for Enter key events, whatever the
 * actionId.
 */
package app.dialog;

import android.view.KeyEvent;
import android.widget.TextView;

import com.soltator.dialogfragments.UserDataDialogFragment;

public class EnterKeyListener implements TextView.OnEditorActionListener {

    public EnterKeyListener(UserDataDialogFragment fragment) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId,
                                  KeyEvent event) {

        boolean handled = false;
        // A null event (a soft-keyboard action with no key event) is not consumed; an Enter key
        // event returns true, which tells the framework the action was handled.
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            handled = true;
        }
        return handled;
    }
}
