/*
 * Profile screen; all of its behavior is inherited from the base class.
 */
package com.soltator.fragments;

import app.click.BaseHiltProfileFragment;

public class ProfileFragment extends BaseHiltProfileFragment {
}
