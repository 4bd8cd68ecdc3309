package workdata;

import androidx.work.Data;

import java.util.Map;

/**
 * Builds a worker's input Data from a map of keys and values (numbers, booleans, strings, byte
 * arrays and their arrays).
 */
public final class WorkDataBuilder {

    private WorkDataBuilder() {
    }

    @SuppressWarnings("unchecked")
    public static Data build(Map<String, ?> values) {
        return new Data.Builder().putAll((Map<String, Object>) values).build();
    }

    public static Data fromMap(Map<String, ?> values) {
        return build(values);
    }
}
