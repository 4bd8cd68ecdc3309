/*
 * Loads one greenDAO entity by key off the main thread and exposes it as LiveData.
 */
package app.loaders;

import androidx.lifecycle.LiveData;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.greendao.AbstractDao;

public class AsyncLoader<T, L> {

    /**
     * The pool is static, so every loader type shares it; it creates threads on demand and reuses
     * idle ones.
     */
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    public AbstractDao<T, L> loader;

    public AsyncLoader(AbstractDao dao) {
        this.loader = dao;
    }

    /**
     * Loads the value for the given key on a background thread and posts it.
     */
    public class LoadingLiveData extends LiveData<T> {

        public LoadingLiveData(final L key) {
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    // postValue is used because setValue may only be called on the main thread.
                    postValue(loader.load(key));
                }
            });
        }
    }
}
