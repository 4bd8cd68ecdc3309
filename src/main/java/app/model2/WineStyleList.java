/*
 * Pairs a list of user wine styles, stored uncopied, with a long user id.
 */
package app.model2;

import com.soltator.databasemanager.vivinomodels.UserWineStyle;

import java.util.List;

public class WineStyleList {

    public final List<UserWineStyle> styles;
    public final long userId;

    public WineStyleList(List<UserWineStyle> styles, long userId) {
        this.styles = styles;
        this.userId = userId;
    }

}
