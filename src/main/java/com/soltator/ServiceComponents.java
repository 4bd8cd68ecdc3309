/*
 * Abstract type combining the two job-service injector interfaces with Hilt's GeneratedComponent
 * marker.
 */
package com.soltator;

import dagger.hilt.internal.GeneratedComponent;
import app.jobs.GcmJobServiceInjector;
import app.jobs.JobServiceInjector;

public abstract class ServiceComponents implements GcmJobServiceInjector,
    JobServiceInjector  ,
    GeneratedComponent {}
