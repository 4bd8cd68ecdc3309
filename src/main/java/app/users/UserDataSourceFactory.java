/*
 * Builds FeaturedUsersDataSource instances for the Paging library and publishes each new one
 * through sourceLiveData, so observers can follow the current source's load state.
 */
package app.users;

import androidx.lifecycle.MutableLiveData;

import com.soltator.databasemanager.vivinomodels.User;

import androidx.paging.DataSource;

public class UserDataSourceFactory extends DataSource.Factory<Long, User> {

    public final MutableLiveData<FeaturedUsersDataSource> sourceLiveData = new MutableLiveData<>();

    /** Each refresh gets a new source, which observers then follow. */
    @Override
    public DataSource<Long, User> create() {
        FeaturedUsersDataSource source = new FeaturedUsersDataSource();
        sourceLiveData.postValue(source);
        return source;
    }
}
