package com.soltator.fragments;

import androidx.fragment.app.Fragment;

/**
 * Base of the search result pages.
 */
public abstract class BaseSearchFragment extends Fragment {
}
