/*
 * Keeps one process-wide manager and lazily builds a single ActivityLauncher from it. createClient
 * fails at once unless configuration has been set first. Otherwise it returns the cached client,
 * or builds an ApiService from the configuration's session info and, once that resolves, creates a
 * CasePublisher with a logger over three providers. The new client is cached, and the returned
 * ResultTask is completed with it, or with the build error.
 */
package app.caseui;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.appcompat.app.n_2;

import app.apiclient.ApiClient;
import app.async.Deferred;
import app.async.Promise;
import app.boolbuffer.BoolBuffer;
import app.caseprovider.CaseProvider;
import app.registry.Logger2;
import app.support.ResultTask;
import casepublisher.CasePublisher;
import common.model.ApiService;
import common.model.SessionInfo;
import common.service.DefaultApiService;
import dispatch.Provider;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.List;

public class CaseUIManager {
    @SuppressLint({"StaticFieldLeak"})
    public static CaseUIManager instance;
    public n_2 configuration;
    public Context context;
    public ActivityLauncher client;

    public CaseUIManager(Context context) {
        // Stores the application context instead of the caller's, so the static instance does not
        // hold on to a shorter-lived context.
        this.context = context.getApplicationContext();
    }

    public static CaseUIManager getInstance(Context context) {
        // Only the first call's context is used; later calls ignore their argument and return the
        // existing instance.
        if (instance == null) {
            instance = new CaseUIManager(context);
        }
        return instance;
    }

    public Promise<ActivityLauncher> createClient() {
        if (configuration == null) {
            return Deferred.failed(new IllegalStateException("You must configure with a CaseUIConfiguration prior to retrieving a CaseUIClient."));
        }
        final ResultTask<ActivityLauncher> result = new ResultTask<>();
        // A client built by an earlier call is reused, so the ApiService is built only once per
        // manager.
        if (client != null) {
            result.setValue(client);
        } else {
            SessionInfo sessionInfo = (SessionInfo) configuration.a;
            Deferred apiService;
            try {
                DefaultApiService.Builder builder = new DefaultApiService.Builder(sessionInfo);
                builder.context = context;
                apiService = Deferred.succeeded(builder.build());
            } catch (GeneralSecurityException e) {
                // Security and state failures from the builder become a failed Deferred, so they
                // reach the caller through the error listener below rather than being thrown.
                apiService = Deferred.failed(e);
            } catch (IllegalStateException e) {
                apiService = Deferred.failed(e);
            }
            apiService.addValueListener(new Promise.ValueListener() {
                @Override
                public void onValue(Promise promise, Object value) {
                    ApiService service = (ApiService) value;
                    List providers = Arrays.asList(new Provider[]{new ApiClient(), new BoolBuffer(), new CaseProvider()});
                    // Caching here makes later createClient calls take the fast path above.
                    client = new CasePublisher(context,
                            configuration,
                            service,
                            new Logger2(providers)
                    );
                    result.setValue(client);
                }
            });
            apiService.addErrorListener(new Promise.ErrorListener() {
                @Override
                public void onError(Promise<?> promise, Throwable error) {
                    result.setError(error);
                }
            });
        }
        // The task may still be pending when returned and completes once the service promise
        // resolves.
        return result;
    }
}
