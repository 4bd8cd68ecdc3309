/*
 * Lets the generated component inject an AddEditPersonalNoteDialogFragmentSupport.
 */
package app.dialog;

import com.soltator.dialogfragments.AddEditPersonalNoteDialogFragmentSupport;

public interface SupportInjector {
    void injectSupport(AddEditPersonalNoteDialogFragmentSupport dialog);
}
