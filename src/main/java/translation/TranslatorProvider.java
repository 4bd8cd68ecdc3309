/*
 * Turns TranslatorOptions into a Client delivered through a Promise. load builds a ClientImpl from
 * the options and context, checks that its cache configuration has storage, and resolves with that
 * client; a GeneralSecurityException during building becomes a failed Promise instead of a thrown
 * exception.
 */
package translation;

import android.content.Context;

import app.async.Deferred;
import app.async.Promise;
import impl.ClientImpl;
import app.storage.CacheConfig;

import java.security.GeneralSecurityException;
import java.util.Objects;

public final class TranslatorProvider {

    public final TranslatorOptions config;

    public TranslatorProvider(TranslatorOptions config) {
        this.config = config;
    }

    /**
     * Creates the client for these options.
     *
     * @param context application context
     */
    public Promise<Client> load(Context context) {

        try {
            ClientImpl component = new ClientImpl.Builder(this.config).build(context);
            Client client = component;
            CacheConfig cacheConfig = component.configuration.cacheConfig;
            // A null storage throws NullPointerException straight to the caller rather than
            // failing the Promise, since only GeneralSecurityException is caught.
            Objects.requireNonNull(cacheConfig.storage);
            // Maps an already-resolved cacheConfig to the client, discarding the mapped value.
            return new Deferred.Mapped<>(Deferred.resolvedWith(cacheConfig), cacheManager -> client);
        } catch (GeneralSecurityException e) {
            return Deferred.failed(e);
        }
    }
}
