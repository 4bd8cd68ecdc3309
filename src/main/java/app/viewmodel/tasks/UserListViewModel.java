/*
 * Provides a paged list of users and their load state from UserDataSourceFactory. Pages are
 * fetched on a private thread pool that is shut down when the view model is cleared.
 */
package app.viewmodel.tasks;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import app.users.LoadState;
import app.users.UserDataSourceFactory;
import com.soltator.databasemanager.vivinomodels.User;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UserListViewModel extends ViewModel {
    public final LiveData<PagedList<User>> users;
    public final LiveData<LoadState> status;
    private final ExecutorService executor;

    public UserListViewModel() {
        // Up to five threads fetch pages at the same time.
        executor = Executors.newFixedThreadPool(5);

        UserDataSourceFactory factory = new UserDataSourceFactory();
        // switchMap follows the data source the factory most recently published, so status tracks
        // the current source.
        status = Transformations.switchMap(factory.sourceLiveData, source -> source.loadStateLiveData);

        // Pages of 10 with a prefetch distance of 10 and no placeholders. A max size of
        // Integer.MAX_VALUE means loaded pages are never dropped.
        PagedList.Config config = new PagedList.Config.Builder().setPageSize(10).setPrefetchDistance(10)
                .setEnablePlaceholders(false).setInitialLoadSizeHint(10).setMaxSize(Integer.MAX_VALUE).build();
        users = new LivePagedListBuilder<>(factory, config).setFetchExecutor(executor).build();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // shutdown() lets fetches already running finish but accepts no new ones.
        executor.shutdown();
    }
}
