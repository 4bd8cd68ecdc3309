package app.request;

/**
 * Request carrying two strings that are fixed when its builder is created.
 */
public class PairRequest extends BaseRequest {

    public final String second;
    public final String first;

    public PairRequest(PairRequestBuilder requestBuilder) {
        super(requestBuilder);
        this.second = requestBuilder.second;
        this.first = requestBuilder.first;
    }

    public static class PairRequestBuilder extends BaseRequestBuilder<PairRequestBuilder> {
        public final String second;
        public final String first;

        /**
         * Parameters come in first, second order, while the fields are declared second first;
         * values are copied by name, so the order does not matter.
         */
        public PairRequestBuilder(String first, String second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public PairRequestBuilder self() {
            return this;
        }
    }
}
