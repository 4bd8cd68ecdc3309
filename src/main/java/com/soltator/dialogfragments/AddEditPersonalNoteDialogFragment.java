/*
 * Inherits all behavior from HiltPersonalNoteDialog and adds nothing of its own.
 */
package com.soltator.dialogfragments;

import app.dialog.HiltPersonalNoteDialog;

public class AddEditPersonalNoteDialogFragment extends HiltPersonalNoteDialog {

}
