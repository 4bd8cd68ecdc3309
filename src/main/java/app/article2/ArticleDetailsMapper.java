/*
 * Final step of the details refresh. It passes the fetched response through either as an
 * already-resolved promise or, for expanded requests, through a fresh promise settled by
 * SuccessCallback or FailureCallback.
 */
package app.article2;

import java.util.Objects;

import app.async.Deferred;
import app.functional.ValueTransformer;
import app.request.SearchRequest;
import app.wine.model.Wine2;

public class ArticleDetailsMapper implements ValueTransformer {

    public final ArticleDetailsFetcher fetcher;

    public final SearchRequest request;

    public ArticleDetailsMapper(ArticleDetailsFetcher fetcher, SearchRequest request) {

        this.fetcher = fetcher;
        this.request = request;
    }

    @Override
    public Object apply(Object o) {

        Wine2 response = (Wine2) o;

        Deferred result;
        if (request.expanded) {
            result = new Deferred<>();
            // Expanded requests need the store's delegate to be set; otherwise a
            // NullPointerException is thrown before any listener is attached.
            Objects.requireNonNull(fetcher.store.delegate);
            Deferred promise = Deferred.empty();

            // The result gets the response once the inner step completes
            promise.addCompleteListener(new SuccessCallback(this, result, response));
            promise.addErrorListener(new FailureCallback(this, result));
        } else {
            result = Deferred.resolvedWith(response);
        }

        return result;
    }
}
