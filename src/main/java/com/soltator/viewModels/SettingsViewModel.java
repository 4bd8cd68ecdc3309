/*
 * Holds the user's notification settings as LiveData. The constructor that takes a REST interface
 * immediately requests them for the current user, and NotificationsCallback receives this view
 * model to handle the response. The no-argument constructor requests nothing.
 */
package com.soltator.viewModels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.soltator.CoreApplication;
import com.soltator.jsonModels.Notification;
import com.soltator.retrofit.SoltatorGoRestInterface;

import app.viewmodel.tasks.NotificationsCallback;

import java.util.List;

public class SettingsViewModel extends ViewModel {

    public SoltatorGoRestInterface restInterface;
    public MutableLiveData<List<Notification>> notifications = new MutableLiveData<>();

    public SettingsViewModel() { }

    public SettingsViewModel(SoltatorGoRestInterface restInterface) {
        this.restInterface = restInterface;
        restInterface.getUserNotificationsSettings(CoreApplication.getUserId()).enqueue(new NotificationsCallback(this));
    }
}
