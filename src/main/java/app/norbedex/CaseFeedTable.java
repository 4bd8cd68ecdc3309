/*
 * Defines the SQL that creates the CaseFeed table. It holds one row of paging URLs per case and
 * community pair. Each row points at a CaseRecord id and a Community id. Because the statement
 * says IF NOT EXISTS, running it again leaves an existing table unchanged.
 */
package app.norbedex;

import app.database.SqlUtils;

public final class CaseFeedTable {
    public static final String CREATE_SQL;

    static {
        final StringBuilder builder = new StringBuilder("CREATE TABLE IF NOT EXISTS CaseFeed (case_id_fk TEXT NOT NULL, community_id_fk TEXT, current_page_url TEXT, next_page_url TEXT, updates_url TEXT, cached_on TIMESTAMP DEFAULT CURRENT_TIMESTAMP, ")
                .append(SqlUtils.primaryKey("case_id_fk", "community_id_fk")).append(",");
        final SqlUtils.ForeignKey caseKey = new SqlUtils.ForeignKey("case_id_fk");
        caseKey.referencedTable = "CaseRecord";
        caseKey.referencedColumn = "id";
        // Both foreign keys follow the primary key, separated by commas. Only the last one is
        // followed by ");", so adding another key means inserting a comma before it.
        final StringBuilder withCaseKey = builder.append(caseKey).append(",");
        final SqlUtils.ForeignKey communityKey = new SqlUtils.ForeignKey("community_id_fk");
        communityKey.referencedTable = "Community";
        communityKey.referencedColumn = "id";
        CREATE_SQL = withCaseKey.append(communityKey).append(");").toString();
    }
}
