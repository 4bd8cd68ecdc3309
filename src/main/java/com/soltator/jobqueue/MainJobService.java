/*
 * Gives the base job service its event poster by returning the jobHandler field, null until
 * assigned.
 */
package com.soltator.jobqueue;

import app.jobs.HiltJobService;

import jobqueue.EventPoster;

/**
 * A job service.
 */
public class MainJobService extends HiltJobService {

    public EventPoster jobHandler;

    @Override
    public EventPoster getEventPoster() {
        return jobHandler;
    }
}
