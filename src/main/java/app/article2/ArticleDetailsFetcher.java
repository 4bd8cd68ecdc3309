/*
 * Fetches one article's details as an offline operation. buildRequest reads cached details from
 * the local database, buildRefresh loads them from the knowledgeArticles endpoint, and
 * buildRequestWith writes a fetched Wine2 back inside a database transaction. The request's query
 * string serves as the article's path segment. The refreshed result is converted and then passed
 * to ArticleDetailsMapper, which reads this class's cache manager for expanded requests.
 */
package app.article2;

import app.async.Deferred;
import app.async.Promise;
import app.convert.ResponseConverter;
import app.database.DatabaseQuery;
import app.database.TransactionTask;
import app.helpcenter.Article;
import app.http.HttpRequest;
import app.net.RequestWrapper;
import app.network3.HttpService;
import app.network5.ArticleDetailsCall;
import app.persistence.RequestContext;
import app.persistence.RequestParams;
import app.query.OfflineOperation;
import app.request.SearchRequest;
import app.storage.CacheManager;
import app.ui.options.Options;
import app.wine.model.Wine2;

public class ArticleDetailsFetcher extends OfflineOperation {

    public final CacheManager store;

    public ArticleDetailsFetcher(SearchRequest request,
                                 RequestContext requestContext, HttpService httpService, CacheManager store) {

        super(request, requestContext, httpService, 1);
        this.store = store;
    }

    @Override
    public Promise buildRequest(RequestContext requestContext, Options request) {

        SearchRequest castRequest = (SearchRequest) request;
        DatabaseQuery.Builder query = new DatabaseQuery.Builder<>();
        query.operations.add(new RequestParams.ReadArticleDetails(castRequest));
        return query.execute(requestContext.database);
    }

    @Override
    public Promise buildRefresh(HttpService httpService, Options request) {

        SearchRequest castRequest = (SearchRequest) request;
        HttpRequest.Builder urlBuilder = httpService.baseUrl.newBuilder();
        urlBuilder.path("knowledgeArticles");
        // The query becomes a second path segment, so a query of abc targets
        // knowledgeArticles/abc.
        urlBuilder.path(castRequest.query);
        HttpRequest networkRequest = urlBuilder.build();

        RequestWrapper.Builder requestBuilder = (RequestWrapper.Builder) httpService.buildRequest(networkRequest);
        RequestWrapper networkWrapper = new RequestWrapper(requestBuilder);
        ResponseConverter converter = new ResponseConverter(httpService);
        Promise completion = httpService.dispatcher.dispatch(
                ArticleDetailsCall.create(httpService.sessionProvider, networkWrapper, Article.class,
                        httpService.gson));

        Promise response;
        // When localized, a retry callback listens for result, error and completion on the
        // dispatched call, and conversion runs on the callback's own result. Otherwise the
        // converter maps the dispatched promise directly. Both branches cast the dispatch result
        // to Deferred.
        if (httpService.localized) {
            HttpService.RetryCallback<Article> callback = httpService.new RetryCallback<Article>(networkRequest,
                    Article.class);
            Deferred deferred = (Deferred) completion;
            deferred.addResultListener(callback);
            deferred.addErrorListener(callback);
            deferred.addCompleteListener(callback);
            response = callback.result.map(converter);
        } else {
            Deferred deferred = (Deferred) completion;
            response = new Deferred.Mapped<>(deferred, converter);
        }

        // flatMap lets the mapper return its own promise, so the refresh settles only when that
        // inner promise does.
        return response.flatMap(new ArticleDetailsMapper(this, castRequest));
    }

    @Override
    public Promise buildRequestWith(RequestContext requestContext, Options request, Object response) {

        SearchRequest castRequest = (SearchRequest) request;
        // The response must be the Wine2 produced by the refresh chain; any other type fails the
        // cast.
        Wine2 result = (Wine2) response;

        TransactionTask.Builder transaction = new TransactionTask.Builder();
        transaction.operations.add(new RequestParams.WriteArticleDetails(result));
        return transaction.execute(requestContext.database);
    }

    @Override
    public String getOfflineMessage() {

        return "Could not fetch Article Details";
    }
}
