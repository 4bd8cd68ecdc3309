/*
 * Builds a fixed list of bands for the adventure library: a header and then three badge rows for
 * active, available and coming-soon adventures. Each badge row gets its own drawable, title string
 * and subtitle string. Each item is created with this container and the activity, then appended to
 * the inherited bands list, so the on-screen order follows the constructor's order. The fields are
 * public and final so callers can reach a specific row after construction.
 */
package adventure;

import android.app.Activity;

import com.soltator.wine_adventure.R;

import bands.BandContainer;

import library.HeaderLibraryItem;
import library.LibraryBadgeItem;

public class AdventureLibrarySections extends BandContainer {
    public final HeaderLibraryItem headerItem;
    public final LibraryBadgeItem activeAdventureItem;
    public final LibraryBadgeItem availableAdventureItem;
    public final LibraryBadgeItem comingSoonAdventureItem;

    public AdventureLibrarySections(Activity activity) {
        // The header is added before any badge row, so it always sits at the start of bands.
        headerItem = new HeaderLibraryItem(this, activity);
        bands.add(headerItem);

        activeAdventureItem = new LibraryBadgeItem(this, activity, R.drawable.ic_badge_wa_adventure_36dp, R.string.wine_adventure_library_active_adventure_title, R.string.wine_adventure_library_active_adventure_subtitle);
        bands.add(activeAdventureItem);

        availableAdventureItem = new LibraryBadgeItem(this, activity, R.drawable.ic_badge_wa_unlocked_36dp, R.string.wine_adventure_library_available_adventure_title, R.string.wine_adventure_library_available_adventure_subtitle);
        bands.add(availableAdventureItem);

        comingSoonAdventureItem = new LibraryBadgeItem(this, activity, R.drawable.ic_badge_wa_locked_36dp, R.string.wine_adventure_library_coming_soon_adventure_title, R.string.wine_adventure_library_coming_soon_adventure_subtitle);
        bands.add(comingSoonAdventureItem);
    }


}
