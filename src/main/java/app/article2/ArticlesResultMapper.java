/*
 * Converts a network ArticleList into an ArticleBody for the paged request given at construction.
 * Every item is copied field by field into an ArticleSummary, in server order.
 */
package app.article2;

import java.util.ArrayList;
import java.util.List;

import app.article.ArticleBody;
import app.article.ArticleSummary;
import app.functional.ValueTransformer;
import app.helpcenter.ArticleList;
import app.request.PagedRequest;

public class ArticlesResultMapper implements ValueTransformer {

    public final PagedRequest query;

    public ArticlesResultMapper(ArticlesFetcher fetcher, PagedRequest query) {

        this.query = query;
    }

    @Override
    public Object apply(Object o) {

        ArticleList response = (ArticleList) o;
        final PagedRequest requestInfo = query;

        // An empty article list yields an empty page, but a null list fails on size().
        List<ArticleList.Item> results = response.articles;
        ArrayList<ArticleSummary> collection = new ArrayList<ArticleSummary>(
                results.size());

        for (ArticleList.Item array : results) {
            ArticleSummary object = new ArticleSummary(array.articleId, array.articleNumber, array.title,
                    array.summary, array.url, array.urlName, array.viewCount, array.viewScore,
                    array.lastPublishedDate);
            collection.add(object);
        }

        // More pages are signalled only by a non-null nextPageUrl; the URL itself is not kept.
        ArticleBody.PageInfo pageInfo = new ArticleBody.PageInfo(response.nextPageUrl != null);
        return new ArticleBody(requestInfo, collection, false, pageInfo);
    }
}
