package com.soltator;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.Set;

import app.feed.AppConfigManager;
import app.feed.AppPreferences;
import app.feed.ConfigStore;
import app.feed.SplitExperimentService;
import app.injection.ApiConfig;
import app.injection.TranslateRestInterface;
import app.injection.TranslateTokenRestInterface;
import app.network2.SessionManager;
import app.tracking.AnalyticsTracker;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import jobqueue.EventPoster;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import com.soltator.databasemanager.vivinomodels.DaoMaster;
import com.soltator.retrofit.SoltatorGoRestInterface;
import soltator.database.DatabaseHelper;

/**
 * The application's component, written out by hand: it creates each application-wide object once,
 * on first use, and hands it to whoever asks (ServiceLocator, the activity and service components,
 * and MyApplication's own fields).
 */
public class SingletonComponentImpl extends WineModuleBase {
    public static final String DATABASE_NAME = "soltator.db";

    public final Application application;

    private SharedPreferences preferences;
    private ConfigStore configStore;
    private SplitExperimentService experimentService;
    private AnalyticsTracker analyticsTracker;
    private EventPoster eventPoster;
    private DatabaseHelper databaseHelper;
    private OkHttpClient httpClient;
    private Retrofit translateRetrofit;

    public SingletonComponentImpl(Application application) {
        this.application = application;
    }

    @Override
    public void onApplicationCreated(MyApplication application) {
        application.userSessionManager = getSource();
        application.userManager = getAnalytics();
        application.eventDispatcher = getConfig();
    }

    /** The "wine_list" preferences, the same file CoreApplication.getPreferences() reads. */
    @Override
    public synchronized SharedPreferences getPreferences() {
        if (preferences == null) {
            preferences = application.getSharedPreferences("wine_list", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    @Override
    public synchronized ConfigStore getSettings() {
        if (configStore == null) {
            configStore = new ConfigStore(getPreferences());
        }
        return configStore;
    }

    @Override
    public synchronized AppPreferences getSource() {
        if (experimentService == null) {
            experimentService = new SplitExperimentService(getSettings());
        }
        return experimentService;
    }

    @Override
    public synchronized AnalyticsTracker getAnalytics() {
        if (analyticsTracker == null) {
            analyticsTracker = new AnalyticsTracker(application, getSource());
        }
        return analyticsTracker;
    }

    @Override
    public synchronized EventPoster getConfig() {
        if (eventPoster == null) {
            eventPoster = new EventPoster(application);
        }
        return eventPoster;
    }

    /** The database, opened on first use. */
    @Override
    public synchronized DatabaseHelper getComponent() {
        if (databaseHelper == null) {
            DatabaseHelper helper = new DatabaseHelper(false, application, DATABASE_NAME, null);
            helper.db = helper.getWritableDatabase();
            helper.daoSession = new DaoMaster(helper.db).newSession();
            databaseHelper = helper;
        }
        return databaseHelper;
    }

    /** The app's REST API, the one SessionManager keeps with the signed-in session. */
    @Override
    public SoltatorGoRestInterface getGoRestInterface() {
        return SessionManager.getInstance().getApi();
    }

    @Override
    public synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        return httpClient;
    }

    @Override
    public TranslateRestInterface getTranslateRestInterface() {
        return getTranslateRetrofit().create(TranslateRestInterface.class);
    }

    @Override
    public TranslateTokenRestInterface getTranslateTokenRestInterface() {
        return getTranslateRetrofit().create(TranslateTokenRestInterface.class);
    }

    /** The translation service's client: plain text answers as strings, the rest as JSON. */
    public synchronized Retrofit getTranslateRetrofit() {
        if (translateRetrofit == null) {
            translateRetrofit = new Retrofit.Builder()
                    .baseUrl(ApiConfig.getTranslateBaseUrl())
                    .client(getHttpClient())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(ApiConfig.gson))
                    .build();
        }
        return translateRetrofit;
    }

    public AppConfigManager getAppConfigManager() {
        return AppConfigManager.getInstance();
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
        return Collections.emptySet();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        return () -> new ActivityRetainedComponentImpl(this);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
        return new ServiceComponentBuilder() {
            private Service service;

            @Override
            public ServiceComponentBuilder service(Service service) {
                this.service = service;
                return this;
            }

            @Override
            public ServiceComponentImpl build() {
                return new ServiceComponentImpl(SingletonComponentImpl.this, service);
            }
        };
    }
}
