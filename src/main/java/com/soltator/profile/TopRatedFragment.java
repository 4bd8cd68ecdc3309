/*
 * Adds no members to WineListFragment; LatestFragment extends it directly.
 */
package com.soltator.profile;

import winelist.WineListFragment;

public class TopRatedFragment extends WineListFragment {


}
