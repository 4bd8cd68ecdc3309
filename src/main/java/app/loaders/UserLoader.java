/*
 * Types AsyncLoader for User rows keyed by Long and passes null as the DAO.
 */
package app.loaders;

import com.soltator.databasemanager.vivinomodels.User;

public class UserLoader extends AsyncLoader<User, Long> {

    protected UserLoader() {
        super(null);
    }
}
