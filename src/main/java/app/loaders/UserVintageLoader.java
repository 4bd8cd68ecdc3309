/*
 * Types AsyncLoader for UserVintage rows keyed by Long and passes null as the DAO.
 */
package app.loaders;

import com.soltator.databasemanager.vivinomodels.UserVintage;

public class UserVintageLoader extends AsyncLoader<UserVintage, Long> {

    protected UserVintageLoader() {
        super(null);
    }
}
