package app.request;

/**
 * Search request built from a query string given to the builder.
 */
public class SearchRequest extends BaseRequest {

    public final String query;
    public final boolean expanded;

    public SearchRequest(SearchRequestBuilder requestBuilder) {
        super(requestBuilder);
        this.query = requestBuilder.query;
        // Always true; the builder has no way to set it.
        this.expanded = true;
    }

    public static class SearchRequestBuilder extends BaseRequestBuilder<SearchRequestBuilder> {
        public final String query;

        public SearchRequestBuilder(String query) {
            this.query = query;
        }

        @Override
        public SearchRequestBuilder self() {
            return this;
        }
    }
}
