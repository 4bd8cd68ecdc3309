/*
 * Wraps a list of user vintages in a final field. The list is held by reference, so later changes
 * to it show through.
 */
package app.model2;

import com.soltator.databasemanager.vivinomodels.UserVintage;

import java.util.List;

public class UserVintageList {
    public final List<UserVintage> userVintages;

    public UserVintageList(List<UserVintage> userVintages) {
        this.userVintages = userVintages;
    }
}
