/*
 * Gathers Hilt's activity-retained component, its activity component builder entry point and its
 * retained-lifecycle entry point into one abstract type with no members of its own, marked as a
 * GeneratedComponent.
 */
package com.soltator;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ActivityComponents implements ActivityRetainedComponent ,
    ActivityComponentManager.ActivityComponentBuilderEntryPoint,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint ,
    GeneratedComponent {}
