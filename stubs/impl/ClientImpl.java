// Stand-in for the Salesforce Knowledge SDK (Service SDK, not served): the knowledge client for a
// community URL. The knowledge service can't be reached here: every request fails at once.
package impl;

import android.content.Context;

import app.async.Deferred;
import app.async.Promise;
import app.request.PagedRequest;
import app.request.PairRequest;
import app.request.SearchRequest;
import app.request.SingleRequest;
import app.storage.CacheConfig;
import app.storage.CacheManager;
import app.storage.DefaultValues;
import app.wine.model.Category;
import app.wine.model.CategoryGroupList;
import app.wine.model.Wine2;
import app.wine.model.WineGroup;
import translation.Client;
import translation.TranslatorOptions;

import java.io.IOException;
import java.security.GeneralSecurityException;

public class ClientImpl implements Client {
    public final TranslatorOptions options;
    public final Configuration configuration;

    public ClientImpl(TranslatorOptions options, Configuration configuration) {
        this.options = options;
        this.configuration = configuration;
    }

    /** The client's settings: its cache. */
    public static class Configuration {
        public final CacheConfig cacheConfig;

        public Configuration(CacheConfig cacheConfig) {
            this.cacheConfig = cacheConfig;
        }
    }

    public static class Builder {
        public final TranslatorOptions options;

        public Builder(TranslatorOptions options) {
            this.options = options;
        }

        public ClientImpl build(Context context) throws GeneralSecurityException {
            CacheConfig.CacheConfigBuilder cache = new CacheConfig.CacheConfigBuilder();
            cache.context = context;
            cache.name = options.modelName;
            cache.storage = new DefaultValues();
            return new ClientImpl(options, new Configuration(new CacheConfig(cache)));
        }
    }

    private static <T> Promise<T> unavailable() {
        return Deferred.failed(new IOException("The knowledge service is not available"));
    }

    @Override
    public String getModelName() {
        return options.modelName;
    }

    @Override
    public Promise<WineGroup> translate(PagedRequest source) {
        return unavailable();
    }

    @Override
    public Promise<Wine2> detect(SearchRequest source) {
        return unavailable();
    }

    @Override
    public Promise<Category> downloadModels(SingleRequest source) {
        return unavailable();
    }

    @Override
    public Promise<CategoryGroupList> getTranslations(PairRequest source) {
        return unavailable();
    }

    @Override
    public CacheManager getOptions() {
        return null;
    }
}
