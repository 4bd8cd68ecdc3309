/*
 * Injection entry point the fragment's component is cast to so that the library fragment's members
 * get filled.
 */
package adventure.library;

import com.soltator.wine_adventure.fragments.WineAdventureLibraryFragment;

public interface LibraryFragmentInjector {
    void inject(WineAdventureLibraryFragment fragment);
}
