package com.soltator;

import callbacks.ComponentsCallbacks;
import components.ComponentManager;

/**
 * This collects the activity-scoped component interfaces.
 */
public abstract class ActivityComponents implements ComponentsCallbacks ,
    dagger.hilt.android.internal.managers.a_2.a_3,
    dagger.hilt.android.internal.managers.c_2.c_3 ,
    ComponentManager {}
