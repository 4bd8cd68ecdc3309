package app.injection;

import com.google.gson.Gson;

/**
 * Where the app's API server is and the Gson that reads and writes its JSON. The server address is
 * a setting (the system property "soltator.api.url"), pointed at this machine by default.
 */
public class ApiConfig {
    public static final String BASE_URL_PROPERTY = "soltator.api.url";
    public static final String DEFAULT_BASE_URL = "http://localhost:8080";
    /** Where the user search's websocket is served (the setting "soltator.websocket.url"); the API server by default. */
    public static final String WEBSOCKET_URL_PROPERTY = "soltator.websocket.url";

    public static final Gson gson = new Gson();

    public static String getBaseUrl() {
        return System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
    }

    public static String getWebSocketBaseUrl() {
        return System.getProperty(WEBSOCKET_URL_PROPERTY, getBaseUrl());
    }

    /** The translation service, served on the same machine under /translator/. */
    public static String getTranslateBaseUrl() {
        return getBaseUrl() + "/translator/";
    }
}
