package app.affinity;

import logging.Logger;

import eventtypes.EventType;
import eventtypes.EventTypes;

import events.Event;

import session.Affinity;

import java.io.IOException;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import connection.AffinityAware;

/**
 * Interceptor that rewrites the x-rendavan-affinity request header to the current affinity value
 * when the caller sent a different one.
 */
public class AffinityInterceptor implements Interceptor, AffinityAware {
    public static final Logger LOGGER;

    static {
        // Reading the set makes sure its class is initialized before the logger is created.
        Set<EventType> eventTypes = EventTypes.all;
        LOGGER = new Logger(AffinityInterceptor.class.getSimpleName(), null);
    }

    public Affinity affinity;

    @Override
    public void setAffinity(Affinity affinity) {
        this.affinity = affinity;
    }

    @Override
    public void onFailure(Throwable errors) {
        // no-op
    }

    @Override
    public void onEvent(Event event, Event errors) {
        // no-op
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        String sanctionedAffinity = chain.request().header("x-rendavan-affinity");

        // A missing header, an unset affinity, a matching value or the literal string "null" all
        // pass through unchanged; only a differing non-null value is replaced.
        boolean invalidToken = sanctionedAffinity != null && affinity != null
                && !(sanctionedAffinity.equals((String) affinity.value)
                || sanctionedAffinity.equals("null"));

        Request.Builder requestBuilder = chain.request().newBuilder();
        // The header is overwritten rather than added, so the request carries exactly one affinity
        // value.
        if (invalidToken) {
            LOGGER.log(1, "Affinity token {} is invalid. Sending {} instead to {}",
                    new Object[]{sanctionedAffinity, (String) affinity.value, chain.request().url()});

            // Replace the outdated token with the current one
            requestBuilder.header("x-rendavan-affinity", (String) affinity.value);
        }

        // The request is always rebuilt, even when nothing changed, so one path covers both cases.
        return chain.proceed(requestBuilder.build());
    }
}
