/*
 * Declares a fragment whose behaviour comes wholly from HiltSearchAllFragment.
 */
package com.soltator.fragments;

import app.click.HiltSearchAllFragment;

public class SearchAllSoltatorFragment extends HiltSearchAllFragment {
}
