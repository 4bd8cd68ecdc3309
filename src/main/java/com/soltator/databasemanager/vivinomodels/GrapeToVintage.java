/*
 * Holds one grape's share of a vintage as a GRAPE_TO_VINTAGE row; the percentage may be null,
 * while both ids are primitives that default to 0. update, delete and refresh forward to the
 * GrapeToVintageDao found through the session. They throw DaoException until __setDaoSession has
 * supplied a non-null session.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.DaoException;

public class GrapeToVintage
{
	private Long		id;
	private long		grapeId;
	private long		vintageId;
	private Integer		percentage;

	/**
	 * Null until __setDaoSession receives a non-null session. Passing null later detaches the
	 * entity again.
	 */
	private transient GrapeToVintageDao	myDao;

	private transient DaoSession	daoSession;

	public GrapeToVintage() {}

	public GrapeToVintage(Long id, long grapeId, long vintageId, Integer percentage)
	{
		this.id = id;
		this.grapeId = grapeId;
		this.vintageId = vintageId;
		this.percentage = percentage;
	}

	public void __setDaoSession(DaoSession daoSession)
	{
		this.daoSession = daoSession;
		myDao = daoSession != null ? daoSession.getGrapeToVintageDao() : null;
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

	public Integer getPercentage()
	{
		return percentage;
	}

	public long getVintageId()
	{
		return vintageId;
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

	public void setPercentage(Integer percentage)
	{
		this.percentage = percentage;
	}

	public void setVintageId(long vintageId)
	{
		this.vintageId = vintageId;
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
