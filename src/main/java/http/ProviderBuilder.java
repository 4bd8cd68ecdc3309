package http;

import app.network5.RequestProvider;

/**
 * Builder of a request URL: parse starts from a URL string, build gives the URL.
 */
public interface ProviderBuilder {
    RequestProvider build();

    ProviderBuilder parse(String url);
}
