/*
 * Common base for the request types, which pass their builder up to Options. The builders use a
 * self-typed generic parameter so chained setters return the concrete builder.
 */
package app.request;

import app.ui.options.Options;

public abstract class BaseRequest extends Options {

    public BaseRequest(BaseRequestBuilder requestBuilder) {
        super(requestBuilder);
    }

    public static abstract class BaseRequestBuilder<BuilderT extends BaseRequestBuilder<BuilderT>> extends Options.Builder<BuilderT> {
    }
}
