// Stand-in for the Split SDK's client configuration (see SplitClient).
package io.split.android.client;

public class SplitClientConfig {
    public final int featuresRefreshRate;
    public final int segmentsRefreshRate;
    public final boolean streamingEnabled;
    public final String trafficType;
    public final long eventFlushInterval;

    private SplitClientConfig(Builder builder) {
        featuresRefreshRate = builder.featuresRefreshRate;
        segmentsRefreshRate = builder.segmentsRefreshRate;
        streamingEnabled = builder.streamingEnabled;
        trafficType = builder.trafficType;
        eventFlushInterval = builder.eventFlushInterval;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private int featuresRefreshRate;
        private int segmentsRefreshRate;
        private boolean streamingEnabled;
        private String trafficType;
        private long eventFlushInterval;

        public Builder featuresRefreshRate(int seconds) {
            featuresRefreshRate = seconds;
            return this;
        }

        public Builder segmentsRefreshRate(int seconds) {
            segmentsRefreshRate = seconds;
            return this;
        }

        public Builder streamingEnabled(boolean enabled) {
            streamingEnabled = enabled;
            return this;
        }

        public Builder trafficType(String type) {
            trafficType = type;
            return this;
        }

        public Builder eventFlushInterval(long seconds) {
            eventFlushInterval = seconds;
            return this;
        }

        public SplitClientConfig build() {
            return new SplitClientConfig(this);
        }
    }
}
