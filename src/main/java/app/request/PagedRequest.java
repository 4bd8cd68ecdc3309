/*
 * Paged query request built from PagedRequestBuilder, whose fields start at preset defaults.
 * execute snapshots the builder into a new request and hands it to Client.translate for a Promise
 * of a WineGroup. requestHash gives a key that ignores offset and page size.
 */
package app.request;

import app.async.Promise;
import app.wine.model.WineGroup;
import translation.Client;
import validation.Patterns2;

public class PagedRequest extends BaseRequest {

    public final String query;
    public final String cursor;
    public final int offset;
    public final int pageSize;
    public final int pageNumber;
    public final CharSequence hint;

    public final int version;
    public final int maxItems;

    public PagedRequest(PagedRequestBuilder requestBuilder) {
        super(requestBuilder);
        this.query = requestBuilder.query;
        this.cursor = requestBuilder.cursor;
        this.offset = requestBuilder.offset;
        this.pageSize = requestBuilder.pageSize;
        this.pageNumber = requestBuilder.pageNumber;
        this.hint = requestBuilder.hint;
        // Both are fixed constants rather than builder fields, so every request hashes them the
        // same way.
        this.version = 1;
        this.maxItems = 2;
    }

    // Hash over the request fields, leaving out offset and page size.
    public int requestHash() {
        // Folds fields with the usual 31 multiplier, wrapping silently on int overflow; with all
        // strings null and pageNumber 1 the steps are 0, 0, 1, 31, 962, 29824.
        int result = query != null ? query.hashCode() : 0;
        result = 31 * result + (cursor != null ? cursor.hashCode() : 0);
        result = 31 * result + pageNumber;
        result = 31 * result + (hint != null ? hint.hashCode() : 0);
        result = 31 * result + version;
        result = 31 * result + maxItems;
        return result;
    }

    public static class PagedRequestBuilder extends BaseRequestBuilder<PagedRequestBuilder> {
        public String query;
        public String cursor;
        /**
         * Defaults used when a caller sets nothing: offset 1, pageSize 3, pageNumber 1.
         */
        public int offset = 1;
        public int pageSize = 3;
        public int pageNumber = 1;
        public CharSequence hint;

        public PagedRequestBuilder pageSize(int pageSize) {
            // 0 or a negative size fails this check with the given message before the field
            // changes.
            Patterns2.checkArgument(pageSize >= 1, "Page size must be greater than zero.");
            this.pageSize = pageSize;
            return this;
        }

        public Promise<WineGroup> execute(Client client) {
            // Each call builds a fresh request from the builder's current field values.
            return client.translate(new PagedRequest(this));
        }

        @Override
        public PagedRequestBuilder self() {
            return this;
        }
    }
}
