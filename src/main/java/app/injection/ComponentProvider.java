package app.injection;

import soltator.database.DatabaseHelper;

/**
 * Gives the app's database.
 */
public interface ComponentProvider {
    DatabaseHelper getComponent();
}
