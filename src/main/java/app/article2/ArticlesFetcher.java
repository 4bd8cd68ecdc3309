/*
 * Loads a page of knowledge articles as an offline operation. The database read, the network
 * refresh and the transactional write-back all work from the same PagedRequest. The refresh turns
 * request fields into query parameters and passes the call through a response mapper and an error
 * transformer. When localized, it also goes through a retry callback, and it ends in
 * ArticlesResultMapper.
 */
package app.article2;

import app.async.Deferred;
import app.async.Promise;
import app.database.DatabaseQuery;
import app.database.TransactionTask;
import app.errors.ErrorTransformer;
import app.helpcenter.ArticleList;
import app.http.HttpRequest;
import app.net.RequestWrapper;
import app.network3.HttpService;
import app.network3.ResponseMapper;
import app.network5.ArticlesCall;
import app.persistence.RequestContext;
import app.persistence.RequestParams;
import app.persistence.SearchFilter;
import app.query.OfflineOperation;
import app.request.PagedRequest;
import app.ui.options.Options;
import app.wine.model.WineGroup;

public class ArticlesFetcher extends OfflineOperation {

    public ArticlesFetcher(PagedRequest request, RequestContext requestContext, HttpService httpService) {

        super(request, requestContext, httpService, 1);
    }

    @Override
    public Promise buildRequest(RequestContext requestContext, Options request) {

        PagedRequest castRequest = (PagedRequest) request;

        DatabaseQuery.Builder query = new DatabaseQuery.Builder<>();
        query.operations.add(new RequestParams.ReadArticles(castRequest));
        return query.execute(requestContext.database);
    }

    @Override
    public Promise buildRefresh(HttpService httpService, Options request) {

        PagedRequest castRequest = (PagedRequest) request;

        HttpRequest networkRequest;
        HttpRequest.Builder urlBuilder = httpService.baseUrl.newBuilder();
        urlBuilder.path("knowledgeArticles");

        String query;
        if (castRequest.cursor != null) {
            // The cursor is sent as a one-entry JSON object keyed by the query, inserted verbatim.
            // For example, query topic with cursor faq gives {"topic":"faq"}.
            query = "{\"" + castRequest.query + "\":\"" + castRequest.cursor + "\"}";
            urlBuilder.queryParameter("categories", query);
        }

        // A maxItems of exactly 1 asks for ascending order; any other value, including 0, asks for
        // descending order.
        urlBuilder.queryParameter("order", castRequest.maxItems == 1 ? "ASC" : "DESC");
        // The wire pageNumber carries the request's offset, while the request's own pageNumber
        // selects the query method below.
        urlBuilder.queryParameter("pageNumber", Integer.toString(castRequest.offset));
        urlBuilder.queryParameter("pageSize", Integer.toString(castRequest.pageSize));

        if (castRequest.hint != null) {
            // The hint is trimmed and wrapped in asterisks, so a hint of " wine " is sent as
            // q=*wine*.
            String queryText = castRequest.hint.toString().trim();
            urlBuilder.queryParameter("q", "*" + queryText + "*");
        }

        final String queryMethod;
        // Only 1 and 2 are accepted; any other value throws before any network call is dispatched.
        switch (castRequest.pageNumber) {
            case 1:
                queryMethod = "BELOW";
                break;
            case 2:
                queryMethod = "ABOVE_OR_BELOW";
                break;
            default:
                throw new IllegalArgumentException("Unknown query method");
        }

        urlBuilder.queryParameter("queryMethod", queryMethod);
        networkRequest = urlBuilder.build();

        RequestWrapper.Builder requestBuilder = (RequestWrapper.Builder) httpService.buildRequest(networkRequest);
        ArticlesCall call = ArticlesCall.create(
                httpService.sessionProvider, new RequestWrapper(requestBuilder));

        Promise completion = httpService.dispatcher.dispatch(call);
        Deferred chained = new Deferred.Chained<>((Deferred) completion, new ResponseMapper(httpService));
        Deferred response = new Deferred.Mapped<>(chained, new ErrorTransformer(httpService));

        // When localized, the retry callback's result replaces the mapped chain, so the page
        // mapper sees the retried outcome.
        if (httpService.localized) {
            HttpService.RetryCallback<ArticleList> callback = httpService.new RetryCallback<ArticleList>(networkRequest,
                    ArticleList.class);
            response.addResultListener(callback);
            response.addErrorListener(callback);
            response.addCompleteListener(callback);
            response = callback.result;
        }

        return response.map(new ArticlesResultMapper(this, castRequest));
    }

    @Override
    public Promise buildRequestWith(RequestContext requestContext, Options request, Object o) {

        PagedRequest castRequest = (PagedRequest) request;
        WineGroup group = (WineGroup) o;
        TransactionTask.Builder transaction = new TransactionTask.Builder();
        transaction.operations.add(new RequestParams.WriteArticles(castRequest, group));

        // Only cursor requests also record the group under that cursor, and they do it in the same
        // transaction as the article write.
        if (castRequest.cursor != null) {
            transaction.operations.add(new SearchFilter.WriteCategory(castRequest.cursor, group));
        }

        return transaction.execute(requestContext.database);
    }

    @Override
    public String getOfflineMessage() {

        return "Could not fetch Articles";
    }
}
