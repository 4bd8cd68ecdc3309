/*
 * Defines the SQL that creates the CaseCustomField table. The table holds one value per case and
 * key, and each row points at a CaseRecord id. Because the statement says IF NOT EXISTS, running
 * it again leaves an existing table unchanged.
 */
package app.norbedex;

import app.database.SqlUtils;

public final class CaseCustomFieldTable {
    public static final String CREATE_SQL;

    static {
        final StringBuilder builder = new StringBuilder("CREATE TABLE IF NOT EXISTS CaseCustomField (case_id_fk TEXT NOT NULL, key TEXT NOT NULL, value TEXT, cached_on TIMESTAMP DEFAULT CURRENT_TIMESTAMP, ")
                .append(SqlUtils.primaryKey("case_id_fk", "key")).append(",");
        final SqlUtils.ForeignKey caseKey = new SqlUtils.ForeignKey("case_id_fk");
        caseKey.referencedTable = "CaseRecord";
        caseKey.referencedColumn = "id";
        // The foreign key goes after the primary key, and the closing ");" ends the column list.
        CREATE_SQL = builder.append(caseKey).append(");").toString();
    }
}
