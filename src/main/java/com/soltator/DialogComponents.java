/*
 * Abstract type joining Hilt's ViewModel-factories entry point with the GeneratedComponent marker.
 */
package com.soltator;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

public abstract class DialogComponents implements
    HiltViewModelFactory.ViewModelFactoriesEntryPoint,
    GeneratedComponent {}
