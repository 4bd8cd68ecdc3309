package soltator.database;

import app.injection.ComponentProvider;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.DaoMaster;

import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * The app's CoreApplication with the one component the database needs, opened the way the app's
 * singleton component opens it (SingletonComponentImpl.getComponent), until MyApplication is in
 * the build.
 */
public class DatabaseTestApplication extends CoreApplication implements GeneratedComponentManager<Object> {

    private final Component component = new Component();

    @Override
    public Object generatedComponent() {
        return component;
    }

    private final class Component implements ComponentProvider, GeneratedComponent {
        private DatabaseHelper databaseHelper;

        @Override
        public synchronized DatabaseHelper getComponent() {
            if (databaseHelper == null) {
                DatabaseHelper helper = new DatabaseHelper(false, DatabaseTestApplication.this, "soltator.db", null);
                helper.db = helper.getWritableDatabase();
                helper.daoSession = new DaoMaster(helper.db).newSession();
                databaseHelper = helper;
            }
            return databaseHelper;
        }
    }
}
