package com.soltator;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.soltator.viewModels.SettingsViewModel;
import com.soltator.viewModels.SplashViewModel;
import com.soltator.viewModels.TopListDetailsViewModel;
import com.soltator.viewModels.WineryDetailsViewModel;

import java.util.Arrays;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

/**
 * The component of one view model: it makes the app's injected view models, each from the saved
 * state handle and the application-wide objects it needs.
 */
public class ViewModelComponentImpl extends DialogComponents implements dagger.hilt.android.components.ViewModelComponent {
    /** The view models that this component makes; any other one is made by the default factory. */
    public static final Set<String> KEYS = new HashSet<>(Arrays.asList(SplashViewModel.class.getName(),
            TopListDetailsViewModel.class.getName(), WineryDetailsViewModel.class.getName(),
            SettingsViewModel.class.getName()));

    public final SingletonComponentImpl singleton;
    public final SavedStateHandle handle;

    public ViewModelComponentImpl(SingletonComponentImpl singleton, SavedStateHandle handle) {
        this.singleton = singleton;
        this.handle = handle;
    }

    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
        Map<String, Provider<ViewModel>> map = new HashMap<>();
        map.put(SplashViewModel.class.getName(), () -> new SplashViewModel(handle, singleton.getPreferences(),
                singleton.getConfig(), singleton.getAnalytics(), singleton.getGoRestInterface()));
        map.put(TopListDetailsViewModel.class.getName(), () -> new TopListDetailsViewModel(singleton.getGoRestInterface()));
        map.put(WineryDetailsViewModel.class.getName(), () -> new WineryDetailsViewModel(singleton.getGoRestInterface(), handle));
        map.put(SettingsViewModel.class.getName(), () -> new SettingsViewModel(singleton.getGoRestInterface()));
        return map;
    }
}
