/*
 * Handles a submit click only when view.c.isValid() returns true. It then toggles the soft
 * keyboard and calls view.q.complete(); otherwise the click is ignored.
 */
package dorveno;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class DorveNoSubmitListener implements View.OnClickListener {

    public final com.salesforce.android.chat.ui.internal.prechat.b_2 view;

    public DorveNoSubmitListener(com.salesforce.android.chat.ui.internal.prechat.b_2 view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.c.isValid()) {
            InputMethodManager imm = (InputMethodManager) view.a.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // getSystemService may return null, in which case the keyboard step is skipped but
            // completion still runs.
            if (imm != null) {
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
            view.q.complete();
        }
    }
}
