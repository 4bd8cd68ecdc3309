/*
 * Maps GrapeToVintage rows to GRAPE_TO_VINTAGE through greenDAO's AbstractDao hooks for binding,
 * reading and key handling. It also offers a lookup of all rows for one vintage id, built once and
 * rebound per call. The column order in createTable, the Properties ordinals, bind slots 1 to 4
 * and cursor offsets 0 to 3 must stay aligned. attachEntity hands the session to each entity so
 * that its own update, delete and refresh work.
 */
package com.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class GrapeToVintageDao extends AbstractDao<GrapeToVintage, Long>
{
	public static final String TABLENAME = "GRAPE_TO_VINTAGE";

	public static class Properties
	{

		public static final Property Id = new Property(0, Long.class, "id", true, "_id");
		public static final Property GrapeId = new Property(1, Long.TYPE, "grapeId", false, "GRAPE_ID");
		public static final Property VintageId = new Property(2, Long.TYPE, "vintageId", false, "VINTAGE_ID");
		public static final Property Percentage = new Property(3, Integer.class, "percentage", false, "PERCENTAGE");
	}

	private DaoSession daoSession;
	
	/**
	 * Built lazily by _queryVintage_GrapeCompositionList and then shared by every caller. It is
	 * only assigned while holding this DAO's lock.
	 */
	private Query<GrapeToVintage> vintage_GrapeCompositionListQuery;

	
	public GrapeToVintageDao(DaoConfig config)
	{
		super(config);
	}
	
	public GrapeToVintageDao(DaoConfig config, DaoSession daoSession)
	{
		super(config, daoSession);
		this.daoSession = daoSession;
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists)
	{
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "\"GRAPE_TO_VINTAGE\" (" +
				"\"_id\" INTEGER PRIMARY KEY ," +
				"\"GRAPE_ID\" INTEGER NOT NULL ," +
				"\"VINTAGE_ID\" INTEGER NOT NULL ," +
				"\"PERCENTAGE\" INTEGER);");
		// Separate single-column indexes serve lookups by grape or by vintage alone. The unique
		// composite index below rejects a second row for the same grape in the same vintage.
		db.execSQL("CREATE INDEX " + constraint + "IDX_GRAPE_TO_VINTAGE_GRAPE_ID ON \"GRAPE_TO_VINTAGE\"" +
				" (\"GRAPE_ID\" ASC);");
		db.execSQL("CREATE INDEX " + constraint + "IDX_GRAPE_TO_VINTAGE_VINTAGE_ID ON \"GRAPE_TO_VINTAGE\"" +
				" (\"VINTAGE_ID\" ASC);");
		db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_GRAPE_TO_VINTAGE_VINTAGE_ID_GRAPE_ID ON \"GRAPE_TO_VINTAGE\"" +
				" (\"VINTAGE_ID\" ASC,\"GRAPE_ID\" ASC);");
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db, boolean ifExists)
	{
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GRAPE_TO_VINTAGE\"";
		db.execSQL(sql);
	}

	/** The query is built once; the vintage id is bound as parameter 0 on every call. */
	public List<GrapeToVintage> _queryVintage_GrapeCompositionList(long vintageId)
	{
		// Only the build is locked, so two threads cannot both create the query. After that the
		// field is read without the lock.
		synchronized (this)
		{
			if (vintage_GrapeCompositionListQuery == null)
			{
				QueryBuilder<GrapeToVintage> queryBuilder = queryBuilder();
				// The vintage condition sits directly on this table's VINTAGE_ID column.
				// The vintageId used here is only the initial value; every call rebinds parameter
				// 0 below.
				queryBuilder.where(Properties.VintageId.eq(vintageId));
				vintage_GrapeCompositionListQuery = queryBuilder.build();
			}
		}
		// forCurrentThread gives each thread its own query instance, so setting the parameter here
		// does not change another thread's concurrent call. For example, a first call with 7
		// builds the query; a later call with 9 rebinds parameter 0 and lists only rows whose
		// VINTAGE_ID is 9.
		Query<GrapeToVintage> query = vintage_GrapeCompositionListQuery.forCurrentThread();
		query.setParameter(0, vintageId);
		return query.list();
	}

	@Override
	public final void bindValues(DatabaseStatement statement, GrapeToVintage entity)
	{
		// Clearing matters on a reused statement: any slot not bound below stays NULL instead of
		// keeping an earlier entity's value.
		statement.clearBindings();
 
		Long id = entity.getId();
		if (id != null)
		{
			statement.bindLong(1, id);
		}

		statement.bindLong(2, entity.getGrapeId());
		statement.bindLong(3, entity.getVintageId());

		// PERCENTAGE is the one nullable column. A null percentage leaves slot 4 unbound, so the
		// row stores NULL rather than 0.
		Integer percentage = entity.getPercentage();
		if (percentage != null)
		{
			statement.bindLong(4, (long)percentage);
		}
	}

	@Override
	public final void bindValues(SQLiteStatement statement, GrapeToVintage entity)
	{
		statement.clearBindings();
 
		Long id = entity.getId();
		if (id != null)
		{
			statement.bindLong(1, id);
		}

		statement.bindLong(2, entity.getGrapeId());
		statement.bindLong(3, entity.getVintageId());

		Integer percentage = entity.getPercentage();
		if (percentage != null)
		{
			statement.bindLong(4, (long)percentage);
		}
	}

	@Override
	public Long readKey(Cursor cursor, int offset)
	{
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	@Override
	public GrapeToVintage readEntity(Cursor cursor, int offset)
	{
		// The isNull check on offset 3 keeps a stored NULL percentage as null, which getInt alone
		// would not give. The two ids are read directly because their columns are NOT NULL.
		GrapeToVintage entity = new GrapeToVintage(//
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
				cursor.getLong(offset + 1), // grapeId
				cursor.getLong(offset + 2), // vintageId
				cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // percentage
		);
		return entity;
	}
	 
	@Override
	public void readEntity(Cursor cursor, GrapeToVintage entity, int offset)
	{
		// Overwrites every field of an existing instance in place rather than creating a new one.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setGrapeId(cursor.getLong(offset + 1));
		entity.setVintageId(cursor.getLong(offset + 2));
		entity.setPercentage(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
	}
	 
	@Override
	public final Long updateKeyAfterInsert(GrapeToVintage entity, long rowId)
	{
		// Writing the rowid back makes hasKey true, so later update and delete calls target this
		// row.
		entity.setId(rowId);
		return rowId;
	}
	
	@Override
	public Long getKey(GrapeToVintage entity)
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
	public boolean hasKey(GrapeToVintage entity)
	{
		return entity.getId() != null;
	}

	@Override
	public final boolean isEntityUpdateable()
	{
		return true;
	}
	
	@Override
	public final void attachEntity(GrapeToVintage entity)
	{
		// The parent registers the entity first, and then the session is stored on it. If this DAO
		// was built without a session, the entity stays detached and its update, delete and
		// refresh throw DaoException.
		super.attachEntity(entity);
		entity.__setDaoSession(daoSession);
	}

}
