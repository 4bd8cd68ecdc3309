/*
 * Builds the CREATE TABLE IF NOT EXISTS statement for the CaseFeedElement table once, when the
 * class loads. Each row is a feed entry tied to a case and optionally to a community and an actor.
 * The static block sets up three foreign-key clauses and splices them into the string by
 * concatenation, so their SQL text comes from SqlUtils.ForeignKeyClause.
 */
package app.norbedex;

import app.database.SqlUtils;

public final class CaseFeedElementSchema
{
    public static final String createSql;

    static
    {
        // Each clause is named by its local column and points at the id column of the referenced
        // table.
        SqlUtils.ForeignKeyClause caseForeignKey = new SqlUtils.ForeignKeyClause("case_id_fk");
        caseForeignKey.referencedTable = "CaseRecord";
        caseForeignKey.referencedColumn = "id";
        SqlUtils.ForeignKeyClause communityForeignKey = new SqlUtils.ForeignKeyClause("community_id_fk");
        communityForeignKey.referencedTable = "Community";
        communityForeignKey.referencedColumn = "id";
        SqlUtils.ForeignKeyClause actorForeignKey = new SqlUtils.ForeignKeyClause("actor_id_fk");
        actorForeignKey.referencedTable = "Actor";
        actorForeignKey.referencedColumn = "id";

        // The primary key covers id, case and community, so one id can be stored once for each
        // case and community pair. is_rich_text defaults to 0, and cached_on defaults to the time
        // the row is inserted.
        createSql =
            "CREATE TABLE IF NOT EXISTS CaseFeedElement ("
            + "id TEXT NOT NULL, "
            + "case_id_fk TEXT NOT NULL, "
            + "community_id_fk TEXT, "
            + "actor_id_fk TEXT, "
            + "type TEXT, "
            + "body_text TEXT, "
            + "is_rich_text INTEGER DEFAULT 0 NOT NULL,"
            + "visibility TEXT, "
            + "url TEXT, "
            + "photo_url TEXT, "
            + "created_on INTEGER, "
            + "last_modified_on INTEGER, "
            + "cached_on TIMESTAMP DEFAULT CURRENT_TIMESTAMP, "
                + SqlUtils.primaryKeyClause("id", "case_id_fk", "community_id_fk") + ","
                + caseForeignKey + ","
                + communityForeignKey + ","
                + actorForeignKey
            + ");";
    }
}
