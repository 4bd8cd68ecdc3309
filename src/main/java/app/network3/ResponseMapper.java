/*
 * Maps an HttpResponse to a promise: it submits a JsonDecoder job that reads the response as an
 * ArticleList with the service's Gson, through the service's client.
 */
package app.network3;

import app.functional.ValueTransformer;
import app.helpcenter.ArticleList;
import app.network5.HttpResponse;
import app.network5.JsonDecoder;

public class ResponseMapper implements ValueTransformer {
    public final HttpService service;

    public ResponseMapper(HttpService service) {
        this.service = service;
    }

    @Override
    public Object apply(Object o) {
        HttpResponse response = (HttpResponse) o;
        return service.client.submit(JsonDecoder.decode(response, ArticleList.class, service.gson));
    }
}
