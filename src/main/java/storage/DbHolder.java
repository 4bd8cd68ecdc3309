package storage;

import java.util.List;

/**
 * A database whose statements are reported to a query callback (the SQL and its arguments) as
 * they run.
 */
public class DbHolder {

    public QueryCallback queryCallback;

    public interface QueryCallback {
        void onQuery(String sql, List<Object> args);
    }
}
