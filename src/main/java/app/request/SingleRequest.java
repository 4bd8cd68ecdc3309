package app.request;

/**
 * Request holding one string, fixed when its builder is created and copied unchanged into the
 * request.
 */
public class SingleRequest extends BaseRequest {

    public final String value;

    public SingleRequest(SingleRequestBuilder requestBuilder) {
        super(requestBuilder);
        this.value = requestBuilder.value;
    }

    public static class SingleRequestBuilder extends BaseRequestBuilder<SingleRequestBuilder> {
        public final String value;

        public SingleRequestBuilder(String value) {
            this.value = value;
        }

        @Override
        public SingleRequestBuilder self() {
            return this;
        }
    }
}
