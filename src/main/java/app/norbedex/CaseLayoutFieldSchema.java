/*
 * Builds, once at class load, the SQL that creates the CaseLayoutField table if it does not exist.
 * Each row describes one field of a case layout, linked by a foreign key to CaseLayout's
 * quickActionName.
 */
package app.norbedex;

import app.database.SqlUtils;

public final class CaseLayoutFieldSchema
{
    public static final String createSql;

    static
    {
        SqlUtils.ForeignKeyClause layoutForeignKey = new SqlUtils.ForeignKeyClause("case_layout_quick_action_name_fk");
        layoutForeignKey.referencedTable = "CaseLayout";
        layoutForeignKey.referencedColumn = "quickActionName";

        // The key is layout plus field name, so a field name only has to be unique within one
        // layout. The required, read-only and hidden flags default to 0.
        createSql =
            "CREATE TABLE IF NOT EXISTS CaseLayoutField ("
            + "case_layout_quick_action_name_fk TEXT NOT NULL, "
            + "name TEXT NOT NULL, "
            + "label TEXT, "
            + "type TEXT, "
            + "is_required INTEGER DEFAULT 0 NOT NULL,"
            + "is_read_only INTEGER DEFAULT 0 NOT NULL,"
            + "is_hidden INTEGER DEFAULT 0 NOT NULL,"
            + "max_length INTEGER,"
            + "default_value TEXT,"
            + "cached_on TIMESTAMP DEFAULT CURRENT_TIMESTAMP,"
                + SqlUtils.primaryKeyClause("case_layout_quick_action_name_fk", "name") + ","
                + layoutForeignKey
            + ");";
    }
}
