/*
 * Maps GrapeToWine rows to GRAPE_TO_WINE through greenDAO's AbstractDao, which calls these hooks
 * during insert, load, refresh and update. The column order in createTable, the Properties
 * ordinals, bind slots 1 to 3 and cursor offsets 0 to 2 all follow id, grape, wine and must stay
 * aligned. attachEntity gives each entity this DAO's session so that its own update, delete and
 * refresh work.
 */
package com.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class GrapeToWineDao extends AbstractDao<GrapeToWine, Long>
{
	public static final String TABLENAME = "GRAPE_TO_WINE";

	public static class Properties
	{

		public static final Property Id = new Property(0, Long.class, "id", true, "_id");
		public static final Property GrapeId = new Property(1, Long.TYPE, "grapeId", false, "GRAPE_ID");
		public static final Property WineId = new Property(2, Long.TYPE, "wineId", false, "WINE_ID");
	}

	/**
	 * Null when the one-argument constructor is used, in which case attached entities are left
	 * without a DAO.
	 */
	private DaoSession daoSession;
	
	
	public GrapeToWineDao(DaoConfig config)
	{
		super(config);
	}
	
	public GrapeToWineDao(DaoConfig config, DaoSession daoSession)
	{
		super(config, daoSession);
		this.daoSession = daoSession;
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists)
	{
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "\"GRAPE_TO_WINE\" (" +
				"\"_id\" INTEGER PRIMARY KEY ," + // 0: id
				"\"GRAPE_ID\" INTEGER NOT NULL ," + // 1: grapeId
				"\"WINE_ID\" INTEGER NOT NULL );"); // 2: wineId
		// Separate single-column indexes serve lookups by grape or by wine alone.
		db.execSQL("CREATE INDEX " + constraint + "IDX_GRAPE_TO_WINE_GRAPE_ID ON \"GRAPE_TO_WINE\"" +
				" (\"GRAPE_ID\" ASC);");
		db.execSQL("CREATE INDEX " + constraint + "IDX_GRAPE_TO_WINE_WINE_ID ON \"GRAPE_TO_WINE\"" +
				" (\"WINE_ID\" ASC);");
		// A second row with the same wine and grape pair fails on insert with a constraint error.
		db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_GRAPE_TO_WINE_WINE_ID_GRAPE_ID ON \"GRAPE_TO_WINE\"" +
				" (\"WINE_ID\" ASC,\"GRAPE_ID\" ASC);");
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db, boolean ifExists)
	{
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GRAPE_TO_WINE\"";
		db.execSQL(sql);
	}

	@Override
	public final void bindValues(DatabaseStatement statement, GrapeToWine entity)
	{
		// Clearing matters on a reused statement: a null id leaves slot 1 as NULL, so SQLite
		// assigns a fresh rowid.
		statement.clearBindings();
 
		Long id = entity.getId();
		if (id != null)
		{
			statement.bindLong(1, id);
		}

		statement.bindLong(2, entity.getGrapeId());
		statement.bindLong(3, entity.getWineId());
	}

	@Override
	public final void bindValues(SQLiteStatement statement, GrapeToWine entity)
	{
		statement.clearBindings();
 
		Long id = entity.getId();
		if (id != null)
		{
			statement.bindLong(1, id);
		}

		statement.bindLong(2, entity.getGrapeId());
		statement.bindLong(3, entity.getWineId());
	}

	@Override
	public Long readKey(Cursor cursor, int offset)
	{
		// A NULL _id at the given offset gives a null key.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	@Override
	public GrapeToWine readEntity(Cursor cursor, int offset)
	{
		// Builds a new instance with no session. The two ids are read without isNull checks
		// because their columns are NOT NULL.
		GrapeToWine entity = new GrapeToWine(//
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
				cursor.getLong(offset + 1), // grapeId
				cursor.getLong(offset + 2) // wineId
		);
		return entity;
	}
	 
	@Override
	public void readEntity(Cursor cursor, GrapeToWine entity, int offset)
	{
		// Overwrites the fields of an existing instance in place, so the caller's reference stays
		// valid.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setGrapeId(cursor.getLong(offset + 1));
		entity.setWineId(cursor.getLong(offset + 2));
	}
	 
	@Override
	public final Long updateKeyAfterInsert(GrapeToWine entity, long rowId)
	{
		// For example, inserting an entity with a null id that SQLite numbers 40 sets its id to
		// 40, so hasKey becomes true.
		entity.setId(rowId);
		return rowId;
	}
	
	@Override
	public Long getKey(GrapeToWine entity)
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
	public boolean hasKey(GrapeToWine entity)
	{
		// Throws NullPointerException for a null entity, whereas getKey returns null.
		return entity.getId() != null;
	}

	@Override
	public final boolean isEntityUpdateable()
	{
		return true;
	}

	@Override
	public final void attachEntity(GrapeToWine entity)
	{
		// The parent registers the entity first, and then the session is set on it. A null session
		// leaves the entity detached, so its update, delete and refresh throw DaoException.
		super.attachEntity(entity);
		entity.__setDaoSession(daoSession);
	}

}
