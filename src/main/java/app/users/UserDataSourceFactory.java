package app.users;

import androidx.lifecycle.MutableLiveData;

import com.soltator.databasemanager.vivinomodels.User;

import i3.e_2;

/**
 * Holds the current featured-users source so observers can react when it changes.
 */
public class UserDataSourceFactory extends e_2.a_2<Long, User> {

    public final MutableLiveData<FeaturedUsersDataSource> sourceLiveData = new MutableLiveData<>();

}
