package com.soltator.winedetails;

import app.ui.wine.HiltFragmentBase;

/**
 * The wine actions bottom sheet as screens show it (WineActionsDialogFragment.newInstance), with
 * its dependencies injected by its Hilt base.
 */
public class WineActionsFragment extends HiltFragmentBase {
}
