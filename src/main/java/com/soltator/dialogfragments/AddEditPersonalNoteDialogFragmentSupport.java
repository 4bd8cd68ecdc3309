/*
 * Inherits all behavior from HiltPersonalNoteDialogSupport and adds nothing of its own.
 */
package com.soltator.dialogfragments;

import app.dialog.HiltPersonalNoteDialogSupport;

public class AddEditPersonalNoteDialogFragmentSupport extends HiltPersonalNoteDialogSupport {

}
