/*
 * Wraps one user vintage in a public field that callers may reassign.
 */
package app.model2;

import com.soltator.databasemanager.vivinomodels.UserVintage;

public class UserVintageHolder {
    public UserVintage userVintage;

    public UserVintageHolder(UserVintage userVintage) {
        this.userVintage = userVintage;
    }
}
