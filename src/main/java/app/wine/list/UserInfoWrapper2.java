/*
 * Adapts a BasicUser to the search-user interface so that user-search lists can show it, with each
 * getter reading one field of the wrapped user. The two count getters return 0 when the user has
 * no statistics object, so callers always get a number.
 */
package app.wine.list;

import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.UserRelationship;
import com.soltator.databasemanager.vivinomodels.UserStatistics;
import com.soltator.databasemanager.vivinomodels.WineImage;
import com.soltator.jsonModels.BasicUser;
import com.soltator.jsonModels.UserStatisticsBasic;

import app.friends.SearchUserAdapter;

public class UserInfoWrapper2 implements SearchUserAdapter.SearchUser {

    /**
     * Fixed at construction; the getters read its fields on each call rather than copying them.
     */
    public final BasicUser user;

    public UserInfoWrapper2(ProfileSectionController controller, BasicUser user) {
        this.user = user;
    }

    @Override
    public int getRatingsCount() {
        UserStatisticsBasic userStatistics = user.userStatistics;
        // A user without statistics reports 0 ratings instead of failing on a null dereference.
        if(userStatistics != null){
            return userStatistics.ratingsCount;
        }

        else return 0;
    }

    @Override
    public String getName() {
        return user.alias;
    }

    @Override
    public UserRelationship getRelationship() {
        return user.userRelationship;
    }

    @Override
    public UserVisibility getVisibility() {
        return user.visibility;
    }

    @Override
    public WineImage getImage() {
        return user.image;
    }

    @Override
    public UserStatistics getStatistics() {
        return null;
    }

    @Override
    public int getFollowersCount() {

        UserStatisticsBasic userStatistics = user.userStatistics;
        // The same fallback applies here: no statistics object means 0 followers.
        if(userStatistics != null){
            return userStatistics.followersCount;
        }

        else return 0;
    }

    @Override
    public Long getId() {
        return user.id;
    }
}
