/*
 * Links a grape to a wine style, with an optional typically value, and can load its Grape lazily
 * through the session. getGrape compares grape__resolvedKey with grapeId and reloads through
 * GrapeDao whenever they differ. setGrape sets the object, grapeId and the resolved key together.
 * The session, DAO and resolved key are transient, so a deserialized instance needs a new session
 * before getGrape, update, delete or refresh will work.
 */
package com.soltator.databasemanager.vivinomodels;

import java.io.Serializable;
import org.greenrobot.greendao.DaoException;

public class GrapeToWineStyle implements Serializable
{
	private Long		id;

	private Integer		typically;

	/** Not-null value. */
	private long		grapeId;
	private long		wineStyleId;

	private transient GrapeToWineStyleDao	myDao;

	private transient DaoSession	daoSession;

	/**
	 * The key the cached grape was loaded for. Null means nothing has been resolved yet, so even a
	 * grapeId of 0 triggers a load.
	 */
	private transient Long	grape__resolvedKey;

	private Grape	grape;

	public GrapeToWineStyle() {}

	public GrapeToWineStyle(Long id)
	{
		this.id = id;
	}

	public GrapeToWineStyle(Long id, Integer typically, long grapeId, long wineStyleId)
	{
		this.id = id;
		this.typically = typically;
		this.grapeId = grapeId;
		this.wineStyleId = wineStyleId;
	}

	public void __setDaoSession(DaoSession daoSession)
	{
		this.daoSession = daoSession;
		myDao = daoSession != null ? daoSession.getGrapeToWineStyleDao() : null;
	}

	public void delete()
	{
		if (myDao == null)
		{
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.delete(this);
	}

	/** To-one relationship, resolved on first access. */
	public Grape getGrape()
	{
		long __key = this.grapeId;
		// Example: with grape loaded for key 3, setGrapeId(5) makes the keys differ, so the next
		// call loads grape 5. A further call with 5 reuses the cached object without a query.
		if (grape__resolvedKey == null || !grape__resolvedKey.equals(__key))
		{
			if (daoSession == null)
			{
				throw new DaoException("Entity is detached from DAO context");
			}
			GrapeDao targetDao = daoSession.getGrapeDao();
			Grape grapeNew = targetDao.load(__key);
			// The load runs outside the lock; only the two fields are updated under it, so grape
			// and its resolved key change together.
			synchronized (this)
			{
				grape = grapeNew;
				grape__resolvedKey = __key;
			}
		}
		return grape;
	}

	public long getGrapeId()
	{
		return grapeId;
	}

	public Long getId()
	{
		return id;
	}

	public Integer getTypically()
	{
		return typically;
	}

	public long getWineStyleId()
	{
		return wineStyleId;
	}

	public void refresh()
	{
		if (myDao == null)
		{
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh(this);
	}

	/** Sets the to-one relationship and its key; the grape must not be null. */
	public void setGrape(Grape grape)
	{
		if (grape == null)
		{
			throw new DaoException("To-one property 'grapeId' has not-null constraint; cannot set to-one to null");
		}
		synchronized (this)
		{
			this.grape = grape;
			// grapeId follows the given grape's id, and the resolved key matches it, so a later
			// getGrape returns this object without loading.
			grapeId = grape.getId();
			grape__resolvedKey = grapeId;
		}
	}

	public void setGrapeId(long grapeId)
	{
		this.grapeId = grapeId;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public void setTypically(Integer typically)
	{
		this.typically = typically;
	}

	public void setWineStyleId(long wineStyleId)
	{
		this.wineStyleId = wineStyleId;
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
