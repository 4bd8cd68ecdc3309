package com.soltator;

import components.ComponentManager;
import viewmodel.ViewModelComponents;

/**
 * This combines the view-model component builder with component management.
 */
public abstract class DialogComponents implements
    ViewModelComponents.Builder,
    ComponentManager {}
