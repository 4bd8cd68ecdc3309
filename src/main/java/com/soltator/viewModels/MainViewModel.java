/*
 * Holds main-screen state: the announcement, content widgets, settings state and dark-mode choice,
 * plus the REST interface and preferences it is built with. The three-argument constructor
 * immediately requests wine clubs for the session's state code and acquisition source. The
 * response is handled by IxdaTixListCallback, which receives this view model.
 */
package com.soltator.viewModels;

import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.soltator.jsonModels.Announcement;
import com.soltator.restmanager.vivinomodels.ContentWidget;
import com.soltator.retrofit.SoltatorGoRestInterface;

import app.viewmodel.tasks.IxdaTixListCallback;

import app.feed.ApiResult;
import app.feed.AppPreferences;
import app.feed.CampaignContract;

import app.checkout2.IxdaTixHelper;

import app.network2.SessionManager;

public class MainViewModel extends ViewModel {
    public final MutableLiveData<Announcement> announcement = new MutableLiveData<>();
    public final MutableLiveData<ApiResult<ContentWidget>> contentWidgets = new MutableLiveData<>();
    public SoltatorGoRestInterface restInterface;
    public SharedPreferences preferences;
    public AppPreferences filterContext;

    public CampaignContract settingsState;
    public int selectedDarkModeIndex;


    /**
     * The no-argument constructor leaves every dependency null and starts no request.
     */
    public MainViewModel() { }

    public MainViewModel(SoltatorGoRestInterface restInterface, SharedPreferences preferences, AppPreferences filterContext) {
        this.restInterface = restInterface;
        this.preferences = preferences;
        this.filterContext = filterContext;
        restInterface.getWineClubs(SessionManager.getStateCode(), IxdaTixHelper.acquisitionSource).enqueue(new IxdaTixListCallback(this));

    }
}
