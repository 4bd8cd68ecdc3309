package app.contract;

import app.feed.AppPreferences;

/**
 * Contract for any object that supplies an AppPreferences source.
 */
public interface SourceProvider {

    public AppPreferences getSource();

}
