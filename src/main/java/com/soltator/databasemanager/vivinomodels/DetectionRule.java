/*
 * Holds one rule as an entity: an alias string paired with a FlavorGroup, plus the session link
 * greenDAO sets when the entity is loaded or attached. delete, update and refresh each forward to
 * the DetectionRuleDao taken from that session, and each throws DaoException when no session is
 * attached.
 */
package com.soltator.databasemanager.vivinomodels;

import com.soltator.databasemanager.othermodels.FlavorGroup;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

import java.io.Serializable;

    public class DetectionRule implements Serializable {

        /**
         * Fixed so that serialized instances stay readable while the serialized fields stay
         * compatible.
         */
        private static final long serialVersionUID = 2226472456722776147L;

        private String alias;
        private FlavorGroup flavor_group;

        /**
         * Both session fields are transient, so Java serialization skips them. A deserialized
         * instance comes back detached, and its delete, update and refresh throw until a session
         * is set again.
         */
        private transient DaoSession daoSession;
        private transient DetectionRuleDao myDao;

        public DetectionRule() {
        }

        public DetectionRule(String alias, FlavorGroup flavor_group) {
            this.alias = alias;
            this.flavor_group = flavor_group;
        }

        /**
         * Passing null detaches the entity, because myDao is cleared along with the session.
         */
        public void __setDaoSession(DaoSession daoSession) {
            this.daoSession = daoSession;
            myDao = daoSession != null ? daoSession.getDetectionRuleDao() : null;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public FlavorGroup getFlavor_group() {
            return flavor_group;
        }

        public void setFlavor_group(FlavorGroup flavor_group) {
            this.flavor_group = flavor_group;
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
