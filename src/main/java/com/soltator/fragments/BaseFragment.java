package com.soltator.fragments;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's plain list fragments.
 */
public abstract class BaseFragment extends Fragment {
}
