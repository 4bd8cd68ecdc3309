/*
 * Base for the compare activity. It registers a context listener in its constructor, and that
 * listener performs component injection exactly once through the injected flag. The cast requires
 * the runtime object to be a WineAdventureCompareActivity.
 */
package app.pritaro;

import com.soltator.wine_adventure.activities.WineAdventureCompareActivity;

public abstract class WineAdventureCompareBase extends AdventureCompareActivity {
    public boolean injected = false;

    public WineAdventureCompareBase() {
        addOnContextAvailableListener(new ContextAvailableListener(this));
    }
    @Override
    public void injectIfNecessary() {
        if (!injected) {
            injected = true;
            ((CompareActivityConsumer) this.generatedComponent()).injectInto((WineAdventureCompareActivity) this);
        }
    }
}
