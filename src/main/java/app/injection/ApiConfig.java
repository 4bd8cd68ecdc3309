package app.injection;

import com.google.gson.Gson;

/**
 * Where the app's API server is and the Gson that reads and writes its JSON. The server address is
 * a setting (the system property "soltator.api.url"), pointed at this machine by default.
 */
public class ApiConfig {
    public static final String BASE_URL_PROPERTY = "soltator.api.url";
    public static final String DEFAULT_BASE_URL = "http://localhost:8080";

    public static final Gson gson = new Gson();

    public static String getBaseUrl() {
        return System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
    }

    /** The translation service, served on the same machine under /translator/. */
    public static String getTranslateBaseUrl() {
        return getBaseUrl() + "/translator/";
    }
}
