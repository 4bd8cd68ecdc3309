package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

import java.util.Currency;

    /**
     * Entity stored in table DB_CURRENCY; code is kept as a Currency in memory and as text in the
     * column.
     */
    public class DbCurrency {

        private Long id;
        /** Not-null value. */
        private Currency code;

        /**
         * Transient so the session and DAO are never serialized with the entity; they are set
         * again on attach.
         */
        private transient DaoSession daoSession;
        private transient DbCurrencyDao myDao;

        public DbCurrency() {
        }

        public DbCurrency(Long id) {
            this.id = id;
        }

        public DbCurrency(Long id, Currency code) {
            this.id = id;
            this.code = code;
        }

        public void __setDaoSession(DaoSession daoSession) {
            this.daoSession = daoSession;
            // A null session detaches the entity, after which delete, update and refresh throw.
            myDao = daoSession != null ? daoSession.getDbCurrencyDao() : null;
        }

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        /** Not-null value. */
        public Currency getCode() {
            return code;
        }

        /** Not-null value; ensure this value is available before it is saved to the database. */
        public void setCode(Currency code) {
            this.code = code;
        }

        /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
        public void delete() {
            if (myDao == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            myDao.delete(this);
        }

        /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
        public void update() {
            if (myDao == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            myDao.update(this);
        }

        /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
        public void refresh() {
            if (myDao == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            myDao.refresh(this);
        }

    }
