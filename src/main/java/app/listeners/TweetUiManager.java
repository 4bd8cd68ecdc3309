/*
 * Lazily creates one shared instance. It holds a helper built on a main-looper Handler and the
 * settings store, plus an image loader made from the context the config registry returns for the
 * tweet UI key.
 */
package app.listeners;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import core.ConfigRegistry;
import core.CoreSettings;
import com.squareup.picasso.Picasso;

public class TweetUiManager {

    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    @SuppressLint("StaticFieldLeak")
    public static volatile TweetUiManager instance;

    public ProgressHideRunnable handler;
    public ImageLoader tweetUi;

    public TweetUiManager() {
        final CoreSettings coreSettings = CoreSettings.getInstance();
        ConfigRegistry.getInstance().getContext("com.twitter.sdk.android:tweet-ui");
        // Settings are initialized before their store is passed to the helper.
        coreSettings.ensureInitialized();
        handler = new ProgressHideRunnable(new Handler(Looper.getMainLooper()), coreSettings.store);
        tweetUi = ImageLoader.with(ConfigRegistry.getInstance().getContext("com.twitter.sdk.android:tweet-ui"));
    }

    public static TweetUiManager getInstance() {
        if (instance == null) {
            synchronized (TweetUiManager.class) {
                if (instance == null) {
                    instance = new TweetUiManager();
                }
            }
        }
        return instance;
    }

}
