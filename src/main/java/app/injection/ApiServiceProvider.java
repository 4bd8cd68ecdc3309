package app.injection;

import com.soltator.retrofit.SoltatorGoRestInterface;

/**
 * Gives the app's REST API.
 */
public interface ApiServiceProvider {
    SoltatorGoRestInterface getGoRestInterface();
}
