/*
 * An empty subclass; all of its behaviour comes from HiltBaseDialogFragment.
 */
package com.soltator.dialogfragments;

import app.dialog.HiltBaseDialogFragment;

public class NetPromoterDialogFragment extends HiltBaseDialogFragment {

}
