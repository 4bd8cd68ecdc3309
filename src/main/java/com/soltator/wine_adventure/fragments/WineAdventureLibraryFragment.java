package com.soltator.wine_adventure.fragments;

import adventure.library.InjectableFragment;

/**
 * The wine adventure library list (AdventureLibraryFragmentBase) as a Hilt fragment: injected
 * through adventure.library.LibraryFragmentInjector by its InjectableFragment base.
 */
public class WineAdventureLibraryFragment extends InjectableFragment {
}
