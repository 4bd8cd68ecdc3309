/*
 * Lets the generated component inject an AddEditPersonalNoteDialogFragment.
 */
package app.dialog;

import com.soltator.dialogfragments.AddEditPersonalNoteDialogFragment;

public interface DialogInjector {
    void injectDialog(AddEditPersonalNoteDialogFragment dialog);
}
