package com.soltator;

import components.ComponentManagerHolder;

public abstract class Hilt_MyApplication extends BaseApplication implements ComponentManagerHolder {
    public final dagger.hilt.android.internal.managers.d_2 componentManager = new dagger.hilt.android.internal.managers.d_2(new dagger.hilt.android.internal.managers.e_2() {
    });

    @Override
    public final Object getComponent() {
        return componentManager.t();
    }

    @Override
    public void onCreate() {
        ((AppInitializer) getComponent()).onApplicationCreated((MyApplication) this);
        super.onCreate();
    }
}
