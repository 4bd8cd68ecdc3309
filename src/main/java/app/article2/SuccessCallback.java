/*
 * When the awaited promise completes, settles the result with the response captured at
 * construction. The value is set before complete is called, so completion listeners can read it.
 */
package app.article2;

import app.async.Deferred;
import app.async.Promise;
import app.wine.model.Wine2;

public class SuccessCallback implements Promise.CompleteListener {

    public final Deferred result;

    public final Wine2 response;

    public SuccessCallback(ArticleDetailsMapper mapper, Deferred result, Wine2 response) {

        this.result = result;
        this.response = response;
    }

    @Override
    public void onComplete(Promise<?> promise) {

        result.setValue(response);
        result.complete();
    }
}
