/*
 * Builds, once at class load, the SQL for the CaseLayoutPickListOption table. Each row holds one
 * label/value choice for a layout field. It has two foreign keys: one to the layout and a
 * composite one to the field, whose text is passed to ForeignKeyClause as comma-separated column
 * lists.
 */
package app.norbedex;

import app.database.SqlUtils;

public final class CaseLayoutPickListOptionSchema
{
    public static final String createSql;

    static
    {
        SqlUtils.ForeignKeyClause layoutForeignKey = new SqlUtils.ForeignKeyClause("case_layout_quick_action_name_fk");
        layoutForeignKey.referencedTable = "CaseLayout";
        layoutForeignKey.referencedColumn = "quickActionName";
        // The field is keyed by its layout and name together, that table's full primary key.
        SqlUtils.ForeignKeyClause fieldForeignKey = new SqlUtils.ForeignKeyClause("case_layout_quick_action_name_fk, case_layout_field_name_fk");
        fieldForeignKey.referencedTable = "CaseLayoutField";
        fieldForeignKey.referencedColumn = "case_layout_quick_action_name_fk, name";

        // The four-column key allows each label/value pair only once per field. The same label
        // with a different value is still a separate row.
        createSql =
            "CREATE TABLE IF NOT EXISTS CaseLayoutPickListOption ("
            + "case_layout_quick_action_name_fk TEXT NOT NULL, "
            + "case_layout_field_name_fk TEXT NOT NULL, "
            + "label TEXT, "
            + "value TEXT, "
            + "cached_on TIMESTAMP DEFAULT CURRENT_TIMESTAMP,"
                + SqlUtils.primaryKeyClause(
                    "case_layout_quick_action_name_fk",
                    "case_layout_field_name_fk",
                    "label",
                    "value")
                + "," + layoutForeignKey
                + "," + fieldForeignKey
            + ");";
    }
}
