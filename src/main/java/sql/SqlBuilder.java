package sql;

/**
 * Joins the parts of an SQL statement into one builder, so callers can append more to it.
 */
public final class SqlBuilder {

    private SqlBuilder() {
    }

    public static StringBuilder concat(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder;
    }
}
