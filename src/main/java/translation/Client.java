/*
 * Declares a client contract: a model name, four asynchronous calls that each take a request
 * object and return a Promise of a result model, and an accessor for a CacheManager.
 */
package translation;

import app.async.Promise;
import app.request.PagedRequest;
import app.request.PairRequest;
import app.request.SearchRequest;
import app.request.SingleRequest;
import app.storage.CacheManager;
import app.wine.model.Category;
import app.wine.model.CategoryGroupList;
import app.wine.model.Wine2;
import app.wine.model.WineGroup;

public interface Client {

    String getModelName();

    Promise<WineGroup> translate(PagedRequest source);

    Promise<Wine2> detect(SearchRequest source);

    Promise<Category> downloadModels(SingleRequest source);

    Promise<CategoryGroupList> getTranslations(PairRequest source);

    CacheManager getOptions();
}
