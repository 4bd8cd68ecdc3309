package com.soltator;

import android.app.Service;

import com.soltator.jobqueue.MainGcmJobService;
import com.soltator.jobqueue.MainJobService;

/**
 * The component of one service instance: it gives the job services the app's job queue.
 */
public class ServiceComponentImpl extends ServiceComponents implements dagger.hilt.android.components.ServiceComponent {
    public final SingletonComponentImpl singleton;
    public final Service service;

    public ServiceComponentImpl(SingletonComponentImpl singleton, Service service) {
        this.singleton = singleton;
        this.service = service;
    }

    @Override
    public void inject(MainJobService jobService) {
        jobService.jobHandler = singleton.getConfig();
    }

    @Override
    public void inject(MainGcmJobService jobService) {
        jobService.gcmJobHandler = singleton.getConfig();
    }
}
