/*
 * Builds the app's dependency component at startup by asking ServiceLocator for the
 * ComponentProvider and returning its component, with no other initializer required to run first.
 */
package com.soltator.startup;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import app.injection.ComponentProvider;

import locator.ServiceLocator;

import androidx.startup.Initializer;

public class DatabaseInitializer implements Initializer<Object> {

    @Override
    public Object create(Context context) {
        return ServiceLocator.get(context, ComponentProvider.class).getComponent();
    }

    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.emptyList();
    }
}
