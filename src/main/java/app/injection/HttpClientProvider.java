package app.injection;

import okhttp3.OkHttpClient;

/**
 * Gives the app's shared HTTP client.
 */
public interface HttpClientProvider {
    OkHttpClient getHttpClient();
}
