package com.soltator.profile;

import com.soltator.fragments.WineListFragment;

/**
 * Inherits all behaviour from WineListFragment. LatestFragment builds on it.
 */
public class TopRatedFragment extends WineListFragment {


}
