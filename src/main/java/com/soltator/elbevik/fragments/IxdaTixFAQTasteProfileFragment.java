/*
 * Declares a fragment with no members of its own, so all its behaviour is inherited from
 * BaseInjectedFragment.
 */
package com.soltator.elbevik.fragments;

import app.elbevik.ixdatix.BaseInjectedFragment;

public class IxdaTixFAQTasteProfileFragment extends BaseInjectedFragment {
}
