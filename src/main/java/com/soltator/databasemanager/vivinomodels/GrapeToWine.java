/*
 * Links one grape to one wine as a GRAPE_TO_WINE row, with a nullable id and two primitive ids.
 * update, delete and refresh forward to the GrapeToWineDao that __setDaoSession obtains from the
 * session. They throw DaoException until a non-null session has been set.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.DaoException;

public class GrapeToWine
{
	private Long		id;

	private long		grapeId;
	private long		wineId;

	private transient GrapeToWineDao	myDao;

	private transient DaoSession	daoSession;

	public GrapeToWine() {}

	/**
	 * Leaves grapeId and wineId at 0, which an insert would store unless they are set first.
	 */
	public GrapeToWine(Long id)
	{
		this.id = id;
	}

	public GrapeToWine(Long id, long grapeId, long wineId)
	{
		this.id = id;
		this.grapeId = grapeId;
		this.wineId = wineId;
	}

	public void __setDaoSession(DaoSession daoSession)
	{
		this.daoSession = daoSession;
		myDao = daoSession != null ? daoSession.getGrapeToWineDao() : null;
	}

	public void delete()
	{
		if (myDao == null)
		{
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.delete(this);
	}

	public long getGrapeId()
	{
		return grapeId;
	}

	public Long getId()
	{
		return id;
	}

	public long getWineId()
	{
		return wineId;
	}

	public void refresh()
	{
		if (myDao == null)
		{
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh(this);
	}

	public void setGrapeId(long grapeId)
	{
		this.grapeId = grapeId;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public void setWineId(long wineId)
	{
		this.wineId = wineId;
	}

	public void update()
	{
		if (myDao == null)
		{
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update(this);
	}

}
