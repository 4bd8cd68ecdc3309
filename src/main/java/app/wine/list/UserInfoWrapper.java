/*
 * Presents a User through the SearchUser interface used by the user search list, so a profile can
 * be shown by the same rows as search results. Each getter reads straight from the wrapped user,
 * and the counts fall back to 0 when statistics are missing.
 */
package app.wine.list;

import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserRelationship;
import com.soltator.databasemanager.vivinomodels.UserStatistics;
import com.soltator.databasemanager.vivinomodels.WineImage;

import app.friends.SearchUserAdapter;

public class UserInfoWrapper implements SearchUserAdapter.SearchUser {

    public final User user;

    public UserInfoWrapper(ProfileSectionController parentController, User user) {
        this.user = user;
    }

    @Override
    public int getRatingsCount() {
        // Both the statistics object and its boxed count are checked, so a missing value yields 0
        // instead of an unboxing error.
        return user.getUserStatistics() != null && user.getUserStatistics().getRatings_count() != null ? user.getUserStatistics().getRatings_count() : 0;
    }

    @Override
    public String getName() {
        return user.getAlias();
    }

    @Override
    public UserRelationship getRelationship() {
        return user.getUserRelationship();
    }

    @Override
    public UserVisibility getVisibility() {
        return user.getVisibility();
    }

    @Override
    public WineImage getImage() {
        return user.getWineImage();
    }

    @Override
    public UserStatistics getStatistics() {
        return user.getUserStatistics();
    }

    @Override
    public int getFollowersCount() {
        return user.getUserStatistics() != null ? user.getUserStatistics().getFollowers_count() : 0;
    }

    @Override
    public Long getId() {
        return user.getId();
    }
}
