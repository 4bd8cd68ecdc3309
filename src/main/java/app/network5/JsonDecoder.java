package app.network5;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import app.async.Resolver;
import jobs.Job;

/**
 * Turns the JSON body of a response into an object of the given type; the body is read when the
 * returned job runs (ResultConverter.submit), and a read or parse failure rejects it.
 */
public final class JsonDecoder {
    private JsonDecoder() {
    }

    public static <T> Job<T> decode(final HttpResponse response, final Type type, final Gson gson) {
        return new Job<T>() {
            @Override
            public void execute(Resolver<T> resolver) {
                try {
                    T value = gson.fromJson(response.getBody().readString(), type);
                    resolver.setResult(value);
                    resolver.resolve();
                } catch (Exception e) {
                    resolver.reject(e);
                } finally {
                    try {
                        response.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        };
    }
}
