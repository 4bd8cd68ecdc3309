/*
 * Maps GrapeToRegion entities to the GRAPE_TO_REGION table through greenDAO's AbstractDao, which
 * calls these hooks when it inserts, loads and updates rows. Several things follow the same id,
 * grape, region order: the columns in createTable, the Properties ordinals, the 1-based bind slots
 * and the 0-based cursor offsets. A new column has to go in the same position in all four.
 * Entities passing through attachEntity receive this DAO's session through __setDaoSession.
 */
package com.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class GrapeToRegionDao extends AbstractDao<GrapeToRegion, Long>
{
	public static final String TABLENAME = "GRAPE_TO_REGION";

	/**
	 * Ordinals 0 to 2 match the cursor offsets used by readKey and readEntity. The last argument
	 * is the SQL column name that query conditions use.
	 */
	public static class Properties
	{

		public static final Property Id = new Property(0, Long.class, "id", true, "_id");
		public static final Property GrapeId = new Property(1, Long.TYPE, "grapeId", false, "GRAPE_ID");
		public static final Property RegionId = new Property(2, Long.TYPE, "regionId", false, "REGION_ID");
	}

	/**
	 * Stays null when the one-argument constructor is used, and attachEntity then passes that null
	 * on to entities.
	 */
	private DaoSession daoSession;
	
	
	public GrapeToRegionDao(DaoConfig config)
	{
		super(config);
	}
	
	public GrapeToRegionDao(DaoConfig config, DaoSession daoSession)
	{
		super(config, daoSession);
		this.daoSession = daoSession;
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists)
	{
		// With ifNotExists true, both the table and the index statement get IF NOT EXISTS, so
		// running this against an existing schema does not raise an error.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "\"GRAPE_TO_REGION\" (" +
				"\"_id\" INTEGER PRIMARY KEY ," +
				"\"GRAPE_ID\" INTEGER NOT NULL ," +
				"\"REGION_ID\" INTEGER NOT NULL );");
		// The unique index allows each grape/region pair at most once, so inserting a second row
		// with the same pair fails with a constraint error.
		db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_GRAPE_TO_REGION_GRAPE_ID_REGION_ID ON \"GRAPE_TO_REGION\"" +
				" (\"GRAPE_ID\" ASC,\"REGION_ID\" ASC);");
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db, boolean ifExists)
	{
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GRAPE_TO_REGION\"";
		db.execSQL(sql);
	}

	@Override
	public final void bindValues(DatabaseStatement statement, GrapeToRegion entity)
	{
		// A statement may be reused across entities, so old bindings are cleared first. A null id
		// then leaves slot 1 unbound, which means NULL, and SQLite assigns the next rowid to the
		// INTEGER PRIMARY KEY.
		statement.clearBindings();
 
		Long id = entity.getId();
		if (id != null)
		{
			statement.bindLong(1, id);
		}

		statement.bindLong(2, entity.getGrapeId());
		statement.bindLong(3, entity.getRegionId());
	}

	@Override
	public final void bindValues(SQLiteStatement statement, GrapeToRegion entity)
	{
		statement.clearBindings();
 
		Long id = entity.getId();
		if (id != null)
		{
			statement.bindLong(1, id);
		}

		statement.bindLong(2, entity.getGrapeId());
		statement.bindLong(3, entity.getRegionId());
	}

	@Override
	public Long readKey(Cursor cursor, int offset)
	{
		// The offset is where this entity's columns start in the cursor row, and a NULL _id gives
		// a null key.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	@Override
	public GrapeToRegion readEntity(Cursor cursor, int offset)
	{
		GrapeToRegion entity = new GrapeToRegion(//
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
				cursor.getLong(offset + 1), // grapeId
				cursor.getLong(offset + 2) // regionId
		);
		return entity;
	}
	 
	@Override
	public void readEntity(Cursor cursor, GrapeToRegion entity, int offset)
	{
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setGrapeId(cursor.getLong(offset + 1));
		entity.setRegionId(cursor.getLong(offset + 2));
	}
	 
	@Override
	public final Long updateKeyAfterInsert(GrapeToRegion entity, long rowId)
	{
		// The _id column is SQLite's rowid, so the inserted row's rowid is written back. For
		// example, inserting with a null id that the database numbers 12 leaves getId() returning
		// 12.
		entity.setId(rowId);
		return rowId;
	}
	
	@Override
	public Long getKey(GrapeToRegion entity)
	{
		if (entity != null)
		{
			return entity.getId();
		}
		else
		{
			return null;
		}
	}

	@Override
	public boolean hasKey(GrapeToRegion entity)
	{
		// Unlike getKey, this throws NullPointerException for a null entity.
		return entity.getId() != null;
	}

	@Override
	public final boolean isEntityUpdateable()
	{
		return true;
	}
	
	@Override
	public final void attachEntity(GrapeToRegion entity)
	{
		super.attachEntity(entity);
		entity.__setDaoSession(daoSession);
	}

}
