/*
 * Declares a fragment whose behaviour comes wholly from HiltTopListsFragment.
 */
package com.soltator.fragments;

import app.click.HiltTopListsFragment;

public class TopListsDetailsFragment extends HiltTopListsFragment {}
