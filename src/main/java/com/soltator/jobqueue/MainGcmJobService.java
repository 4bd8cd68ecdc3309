/*
 * Gives the base job service its event poster by returning the gcmJobHandler field, which is null
 * until assigned.
 */
package com.soltator.jobqueue;

import app.jobs.BaseMainGcmJobService;

import jobqueue.EventPoster;

/**
 * A GCM job service.
 */
public class MainGcmJobService extends BaseMainGcmJobService {

    public EventPoster gcmJobHandler;

    @Override
    public EventPoster getEventPoster() {
        return gcmJobHandler;
    }
}
