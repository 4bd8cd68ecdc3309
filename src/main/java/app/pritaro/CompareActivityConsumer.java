/*
 * Declares one callback that receives a WineAdventureCompareActivity to inject into.
 */
package app.pritaro;

import com.soltator.wine_adventure.activities.WineAdventureCompareActivity;

public interface CompareActivityConsumer {
    void injectInto(WineAdventureCompareActivity activity);
}
