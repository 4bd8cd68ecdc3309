package app.viewmodel.tasks;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import app.config.AppConfig;
import app.dispatch2.Schedulers;
import app.users.LoadState;
import app.users.UserDataSourceFactory;
import com.soltator.databasemanager.vivinomodels.User;
import paging.PagedList;
import paging.PagedListLoader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UserListViewModel extends ViewModel {
    public final LiveData<PagedList<User>> users;
    public final LiveData<LoadState> status;

    public UserListViewModel() {
        // The same five-thread pool serves both as the fetch executor and the background executor
        // of the loader.
        ExecutorService executor = Executors.newFixedThreadPool(5);

        UserDataSourceFactory factory = new UserDataSourceFactory();
        // Load state follows whichever data source the factory currently exposes.
        status = Transformations.b(factory.sourceLiveData, Schedulers.LOAD_STATE_MAPPER);

        // Pages of ten items with placeholders off and no upper bound on items kept.
        PagedList.PagedListConfig config = new PagedList.PagedListConfig(10, 10, false, 10, Integer.MAX_VALUE);
        users = (LiveData<PagedList<User>>) (LiveData) new PagedListLoader(executor, null, factory, config, AppConfig.MAIN_THREAD_EXECUTOR, executor).liveData;
    }
}
